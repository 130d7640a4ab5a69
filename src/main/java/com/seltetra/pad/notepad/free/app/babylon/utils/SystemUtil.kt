/*
 * Copies the "momo_notes" database file into the public Downloads directory under a timestamped
 * name. It can also delete the oldest file in a directory and format epoch milliseconds as display
 * text. The backup and pruning methods do not call each other.
 */
package com.seltetra.pad.notepad.free.app.babylon.utils

import android.content.Context
import android.os.Environment
import com.cyrazo.mylivestreaming.roomdb.SetupRoomDB
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

class SystemUtil {
    fun backupDatabase(context: Context){
        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Closes the handle returned by SetupRoomDB.SimpleDatabase before the database file is
        // copied byte for byte.
        SetupRoomDB.SimpleDatabase(context).close()
        val backupDBPath = "memoo${System.currentTimeMillis()}"
        val backupDB = File(downloadDir.path + File.separator + backupDBPath)
        if (!downloadDir.exists()){
            downloadDir.mkdirs()
        }
        if (backupDB.exists()){
            backupDB.delete()
        }

        try {
            // createNewFile returns false if the file already exists, and in that case nothing is
            // copied.
            if(backupDB.createNewFile()){
                val fileOutputStream = FileOutputStream(backupDB.path)
                val fileInputStream = FileInputStream(context.getDatabasePath("momo_notes"))
                val buf = ByteArray(DEFAULT_BUFFER_SIZE)
                var len: Int
                // Reads up to DEFAULT_BUFFER_SIZE bytes at a time. len holds the latest read
                // count, and the loop stops when read returns -1 at end of stream.
                while (fileInputStream
                        .read(buf, 0, buf.size).also { len = it } > 0
                ) {
                    fileOutputStream.write(buf, 0, len)
                }
                fileOutputStream.flush()
                fileInputStream.close()
                fileOutputStream.close()
            }

        }catch (e: Exception){
            // Any exception, such as a missing database file, is printed and swallowed, so the
            // caller gets no sign of failure.
            e.printStackTrace()
        }
    }

    // When nothing exists at path, deletes the least recently modified file in the directory.
    fun checkAndDeleteBackupFile(directory: File, path: String?){
        val file = File(path)
        // The search starts at the current time, so only files modified strictly earlier qualify.
        // An index of -1 means no candidate was found.
        var old = System.currentTimeMillis()
        var index = -1
        if (!file.exists()){
            // listFiles returns null when the directory cannot be listed, and then nothing is
            // deleted.
            val listing = directory.listFiles()
            if (listing != null ){
                listing.forEachIndexed { i, it ->
                    val fileCreatedAt = it.lastModified()
                    // The strict comparison keeps the first of several equal timestamps. For
                    // lastModified values 500, 300, 300, index ends at 1.
                    if (fileCreatedAt < old){
                        old = fileCreatedAt
                        index = i
                    }
                }
                if (index != -1){
                    val item = listing[index]
                    if (item.exists()){
                        item.delete()
                    }
                }
            }

        }
    }

    companion object{
        fun convertToRealDate(dateInMillis: Long): String{
            // Uses a two-digit year and a 12-hour clock with an AM/PM marker, formatted in the
            // default locale and time zone.
            val simpleDateFormat = SimpleDateFormat("MM/dd/yy hh:mm a")
            return  simpleDateFormat.format(Date(dateInMillis))
        }
    }

}
