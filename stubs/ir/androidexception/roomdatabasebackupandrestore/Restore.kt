// Stand-in for the room backup library (ir.androidexception.roomdatabasebackupandrestore), which no
// registry reached here serves: a small working replacement with the members the app calls. A backup
// file holds every table of the Room database as JSON, AES-GCM encrypted with a key made from the
// secret key, in Base64 text.
package ir.androidexception.roomdatabasebackupandrestore

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import org.json.JSONObject
import java.io.File

class Restore {
    class Init {
        private var database: RoomDatabase? = null
        private var backupFilePath: String? = null
        private var secretKey: String? = null
        private var listener: OnWorkFinishListener? = null

        fun database(database: RoomDatabase) = apply { this.database = database }
        fun backupFilePath(backupFilePath: String) = apply { this.backupFilePath = backupFilePath }
        fun secretKey(secretKey: String) = apply { this.secretKey = secretKey }
        fun onWorkFinishListener(listener: OnWorkFinishListener) = apply { this.listener = listener }

        /** Puts the rows of the backup file in place of the rows of each table it holds. */
        fun execute() {
            try {
                val backup = JSONObject(BackupFile.decrypt(File(backupFilePath!!).readText(), secretKey!!))
                val db = database!!.openHelper.writableDatabase
                db.beginTransaction()
                try {
                    for (table in BackupFile.tables(db)) {
                        val rows = backup.optJSONArray(table) ?: continue
                        db.delete(table, null, null)
                        for (i in 0 until rows.length()) {
                            val row = rows.getJSONObject(i)
                            val values = ContentValues()
                            for (column in row.keys()) {
                                when (val value = row.get(column)) {
                                    JSONObject.NULL -> values.putNull(column)
                                    is Double -> values.put(column, value)
                                    is Number -> values.put(column, value.toLong())
                                    else -> values.put(column, value.toString())
                                }
                            }
                            db.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values)
                        }
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                listener?.onFinished(true, backupFilePath!!)
            } catch (e: Exception) {
                listener?.onFinished(false, e.toString())
            }
        }
    }
}
