/*
 * Screen that writes the database built by SetupRoomDB.SimpleDatabase to a timestamped file under
 * Downloads/memo-pad-backup, and restores it from a file the user picks. Storage permission is
 * requested on open and checked again before each backup. A denial is only reported, in
 * onRequestPermissionsResult. A restore starts from the system picker, and its result returns
 * through onActivityResult. There the picked content is copied into the cache directory, and that
 * path is handed to the Restore builder.
 */
package com.seltetra.pad.notepad.free.app.babylon.ui.activity.backup

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.cyrazo.mylivestreaming.roomdb.SetupRoomDB
import com.seltetra.pad.notepad.free.app.babylon.R
import com.seltetra.pad.notepad.free.app.babylon.utils.DialogHandler
import ir.androidexception.roomdatabasebackupandrestore.Backup
import ir.androidexception.roomdatabasebackupandrestore.Restore
import java.io.File

class BackupActivity : AppCompatActivity() {
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult reacts only to
     * this value.
     */
    private val PERMISSION_REQUEST_CODE = 100
    /**
     * Empty until the first backup; set just before each backup starts and read by the finish
     * listener to name the written file.
     */
    var backupFileName: String = ""
    /**
     * Request code for the picker started by add_backup; onActivityResult restores only for this
     * value.
     */
    private val PICKFILE_REQUEST_CODE = 2000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup)
        setXML()
    }

    /**
     * The permission request is asynchronous, so the rest of the setup runs whatever the user
     * answers.
     */
    private fun setXML() {
        if (!checkPermission()) {
            requestPermission()
        }
        setSupportActionBar(findViewById(R.id.activity_main_toolbar))
        // setSupportActionBar on the line above must run first, or supportActionBar is null and
        // these calls throw.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Backup"

        findViewById<Button>(R.id.save_backup).setOnClickListener {
            // Checks again on every tap, since permission may have been denied or revoked since
            // onCreate. When it is missing, the tap only re-requests it, and the user must tap
            // again after granting.
            if (!checkPermission()) {
                requestPermission()
            } else {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val appDirectoryName = "memo-pad-backup"
                val folder = File(dir.absolutePath + "/$appDirectoryName/")
                // mkdir returns false when the folder already exists; the result is ignored, so
                // repeated backups reuse the folder.
                folder.mkdir()
                // The millisecond timestamp gives each tap a distinct name, so a new backup does
                // not overwrite an older one.
                backupFileName = "Memo_note_pad_" + System.currentTimeMillis() + ".txt"
                Backup.Init()
                    .database(SetupRoomDB.SimpleDatabase(applicationContext))
                    .path(folder.absolutePath)
                    .fileName(backupFileName)
                    .secretKey("your-secret-key")
                    .onWorkFinishListener { success, _ ->
                        // The dialog names the file only once it is written.
                        if (success) DialogHandler(this).backupMessage(backupFileName)
                        else Toast.makeText(applicationContext, "Backup failed", Toast.LENGTH_SHORT).show()
                    }
                    .execute()
            }
        }

        // Asks the system picker for openable text/plain content, matching the .txt extension
        // given to backups.
        findViewById<Button>(R.id.add_backup).setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "text/plain"
            startActivityForResult(intent, PICKFILE_REQUEST_CODE)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Leaves this screen as if back were pressed, then lets the superclass finish handling the
        // up action.
        super.onBackPressed()
        return super.onSupportNavigateUp()
    }

    fun checkPermission(): Boolean {
        val result = ContextCompat.checkSelfPermission(
            applicationContext,
            WRITE_EXTERNAL_STORAGE
        )
        // Permission is judged by WRITE_EXTERNAL_STORAGE alone.
        return result == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission() {
        // After an earlier refusal, no prompt is shown; the toast sends the user to App Settings
        // instead.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(
                applicationContext,
                "Write External Storage permission allows us to create files. Please allow this permission in App Settings.",
                Toast.LENGTH_LONG
            ).show()
        } else {
            // Asks for both storage permissions in one dialog; the answers arrive under
            // PERMISSION_REQUEST_CODE.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    WRITE_EXTERNAL_STORAGE,
                    READ_EXTERNAL_STORAGE
                ),
                PERMISSION_REQUEST_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // An empty result means the request was interrupted, and it is treated like a denial.
            PERMISSION_REQUEST_CODE -> if (grantResults.isNotEmpty()) {
                // Only the first entry, WRITE_EXTERNAL_STORAGE as ordered in requestPermissions,
                // is examined.
                val permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (!permissionGranted) {
                    Toast.makeText(
                        applicationContext,
                        "Permission Denied, You cannot use local drive .", Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                Toast.makeText(
                    applicationContext,
                    "Permission Denied, You cannot use local drive .", Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PICKFILE_REQUEST_CODE) {
            // Only a non-null data intent starts a restore; resultCode is not consulted.
            if (data != null) {
                // Throws if the returned intent carries no URI. The picker hands back a content URI,
                // whose file has no path of its own, so its bytes are copied into the cache first.
                val extractedFilePath = File(cacheDir, "picked_backup").apply {
                    // use closes both streams even if copying throws; the fixed name means each
                    // restore overwrites the previous copy.
                    contentResolver.openInputStream(data.data!!)!!.use { input -> outputStream().use { input.copyTo(it) } }
                }.absolutePath
                // Uses the same database source and key string as the backup builder.
                Restore.Init()
                    .database(SetupRoomDB.SimpleDatabase(applicationContext))
                    .backupFilePath(extractedFilePath)
                    .secretKey("your-secret-key")
                    .onWorkFinishListener { success, _ ->
                        // Restore overwrites the live database; the toast reports the outcome.
                        Toast.makeText(
                            applicationContext,
                            if (success) "Restart application for loading backup" else "Restore failed",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    .execute()
            }
        }
        // Runs for every request code, so the superclass still receives results this screen does
        // not handle.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
