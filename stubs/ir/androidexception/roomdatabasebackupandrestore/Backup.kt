// Stand-in for the room backup library (ir.androidexception.roomdatabasebackupandrestore), which no
// registry reached here serves: a small working replacement with the members the app calls. A backup
// file holds every table of the Room database as JSON, AES-GCM encrypted with a key made from the
// secret key, in Base64 text.
package ir.androidexception.roomdatabasebackupandrestore

import android.database.Cursor
import androidx.room.RoomDatabase
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class Backup {
    class Init {
        private var database: RoomDatabase? = null
        private var path: String? = null
        private var fileName: String? = null
        private var secretKey: String? = null
        private var listener: OnWorkFinishListener? = null

        fun database(database: RoomDatabase) = apply { this.database = database }
        fun path(path: String) = apply { this.path = path }
        fun fileName(fileName: String) = apply { this.fileName = fileName }
        fun secretKey(secretKey: String) = apply { this.secretKey = secretKey }
        fun onWorkFinishListener(listener: OnWorkFinishListener) = apply { this.listener = listener }

        /** Writes every table into path/fileName. */
        fun execute() {
            try {
                val db = database!!.openHelper.writableDatabase
                val backup = JSONObject()
                for (table in BackupFile.tables(db)) {
                    val rows = JSONArray()
                    db.query("SELECT * FROM `$table`").use { cursor ->
                        while (cursor.moveToNext()) {
                            val row = JSONObject()
                            for (i in 0 until cursor.columnCount) {
                                row.put(cursor.getColumnName(i), when (cursor.getType(i)) {
                                    Cursor.FIELD_TYPE_NULL -> JSONObject.NULL
                                    Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
                                    Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(i)
                                    else -> cursor.getString(i)
                                })
                            }
                            rows.put(row)
                        }
                    }
                    backup.put(table, rows)
                }
                val file = File(path, fileName!!)
                file.writeText(BackupFile.encrypt(backup.toString(), secretKey!!))
                listener?.onFinished(true, file.absolutePath)
            } catch (e: Exception) {
                listener?.onFinished(false, e.toString())
            }
        }
    }
}
