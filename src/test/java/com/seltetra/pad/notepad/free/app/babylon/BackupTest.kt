/*
 * Drives the backup screen opened from the main screen's drawer. A save that cannot make its
 * folder in Downloads fails with a toast and no dialog, and a save that can names its file in a
 * dialog. Restoring that file through the picker brings back the notes it holds in place of those
 * written since.
 */
package com.seltetra.pad.notepad.free.app.babylon

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.backup.BackupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class BackupTest : AppTest() {

    @Test
    fun savedBackupIsRestoredFromThePickedFile() {
        val kept = note("Backed up", "text", createdAt = 1000)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val main = startMain()
        main.findViewById<View>(R.id.backup).performClick()
        val screen = Robolectric.buildActivity(BackupActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // a file in Downloads under the backup folder's name leaves no folder to write in: the
        // backup fails and says so
        val blocking = File(downloads.apply { mkdirs() }, "memo-pad-backup").apply { writeText("") }
        screen.findViewById<Button>(R.id.save_backup).performClick()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("Backup failed", ShadowToast.getTextOfLatestToast())

        blocking.delete()
        screen.findViewById<Button>(R.id.save_backup).performClick()
        // The dialog's message is the file's name inside memo-pad-backup, so the restore below can
        // be served that very file.
        val backup = File(downloads, "memo-pad-backup/" + ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text)

        // With the backed-up note deleted, its return can only come from the file.
        offMain { db.accessNote().run { deleteAll(listOf(findById(kept))) } }
        note("Written after the backup")
        screen.findViewById<Button>(R.id.add_backup).performClick()
        // Add backup asks for a file with ACTION_GET_CONTENT, and the test answers that request
        // itself with the picked document.
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // the picker hands back a document of the downloads provider, which serves the file
        val picked = Uri.parse("content://com.android.providers.downloads.documents/document/msf%3A31")
        shadowOf(app.contentResolver).registerInputStream(picked, backup.inputStream())
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))

        assertEquals("Restart application for loading backup", ShadowToast.getTextOfLatestToast())
        // Only the backed-up row remains, with its old id, title and details, and the note written
        // after the backup is gone.
        assertEquals(listOf("$kept:Backed up:text"), column("select id || ':' || title || ':' || details from note"))
    }
}
