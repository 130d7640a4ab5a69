// Stand-in for the room backup library (ir.androidexception.roomdatabasebackupandrestore), which no
// registry reached here serves: a small working replacement with the members the app calls. A backup
// file holds every table of the Room database as JSON, AES-GCM encrypted with a key made from the
// secret key, in Base64 text.
package ir.androidexception.roomdatabasebackupandrestore

import android.util.Base64
import androidx.sqlite.db.SupportSQLiteDatabase
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Told when a backup or a restore ends: success, and the file or what went wrong. */
fun interface OnWorkFinishListener {
    fun onFinished(success: Boolean, message: String)
}

internal object BackupFile {
    private const val IV_SIZE = 12

    /** The app's tables, Room's and SQLite's own bookkeeping aside. */
    fun tables(db: SupportSQLiteDatabase): List<String> {
        val tables = ArrayList<String>()
        db.query("SELECT name FROM sqlite_master WHERE type = 'table'").use { cursor ->
            while (cursor.moveToNext()) tables.add(cursor.getString(0))
        }
        return tables - listOf("android_metadata", "room_master_table", "sqlite_sequence")
    }

    fun encrypt(text: String, secretKey: String): String {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val sealed = cipher(Cipher.ENCRYPT_MODE, secretKey, iv).doFinal(text.toByteArray())
        return Base64.encodeToString(iv + sealed, Base64.NO_WRAP)
    }

    fun decrypt(text: String, secretKey: String): String {
        val bytes = Base64.decode(text.trim(), Base64.NO_WRAP)
        val cipher = cipher(Cipher.DECRYPT_MODE, secretKey, bytes.copyOf(IV_SIZE))
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE))
    }

    private fun cipher(mode: Int, secretKey: String, iv: ByteArray): Cipher {
        val key = MessageDigest.getInstance("SHA-256").digest(secretKey.toByteArray())
        return Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        }
    }
}
