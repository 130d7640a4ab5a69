/*
 * Checks the trash screen, opened from the main screen, against notes seeded with status 3: which
 * notes it lists and in what order, and what restore, delete and text export do to them. Results
 * are read back from the note table and the Downloads folder, or from the toast when an export
 * fails.
 */
package com.seltetra.pad.notepad.free.app.babylon

import android.Manifest
import android.os.Environment
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.trash.TrashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class TrashTest : AppTest() {

    /**
     * The trash activity is built from the intent the click started, so it gets the same extras it
     * would get in the app.
     */
    private fun openTrash(): TrashActivity {
        val main = startMain()
        main.findViewById<View>(R.id.trash).performClick()
        return Robolectric.buildActivity(TrashActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun trashListsTrashedNotesAndSelectAllThenRestoreBringsThemBack() {
        note("Kept", createdAt = 1000)
        note("Trashed", status = 3, createdAt = 3000)
        note("Trashed earlier", status = 3, createdAt = 2000)
        note("Trashed in a category", status = 3, categoryId = 1, createdAt = 4000)
        val trash = openTrash()
        val list = trash.findViewById<RecyclerView>(R.id.note_list)
        // Newest first: createdAt 3000 comes before 2000. The kept note and the trashed note with
        // category 1 are not listed.
        waitForTitles(list, listOf("Trashed", "Trashed earlier"))

        menu(trash, R.id.select)
        rows(list)
        // The title counts the selected rows, so 2 means select-all picked every listed note.
        assertEquals("2", trash.supportActionBar!!.title)
        menu(trash, R.id.restore)
        // The add button confirms the restore dialog.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.add).performClick()

        waitUntil("the notes restored") {
            // After restoring, both notes have status 1 in category 0 beside the kept note, and
            // the note in category 1 is not among them.
            column("select title from note where status = 1 and category_id = 0 order by title") == listOf("Kept", "Trashed", "Trashed earlier")
        }
    }

    @Test
    fun exportWritesTheLastTrashedNoteAndDeleteRemovesTheSelectedOneForGood() {
        note("Trashed", "newer text", status = 3, createdAt = 2000)
        note("Trashed earlier", "older text", status = 3, createdAt = 1000)
        note("Restored", status = 3, createdAt = 3000)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Downloads must exist before the export writes its memo-pad folder into it.
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        val trash = openTrash()
        val list = trash.findViewById<RecyclerView>(R.id.note_list)
        waitForTitles(list, listOf("Restored", "Trashed", "Trashed earlier"))

        menu(trash, R.id.export_text)
        // With nothing selected, the export writes only the last listed note, the oldest
        // (createdAt 1000), named after its title.
        assertEquals(listOf("Trashed earlier.txt"), File(downloads, "memo-pad").list()!!.toList())
        assertEquals("older text", File(downloads, "memo-pad/Trashed earlier.txt").readText())

        // a restored note leaves the selection, so the delete that follows keeps it
        rows(list)[0].performLongClick()
        menu(trash, R.id.restore)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.add).performClick()
        waitForTitles(list, listOf("Trashed", "Trashed earlier"))
        // Row 0 is now Trashed, so the delete removes that note's row from the table.
        rows(list)[0].performClick()
        menu(trash, R.id.delete)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.add).performClick()
        waitUntil("the note deleted") { column("select title from note order by title") == listOf("Restored", "Trashed earlier") }

        // a title that is no file name can't be written, and the toast says so
        note("1/2 cup", status = 3, createdAt = 500)
        // 1/2 cup has createdAt 500, the oldest, so it is listed after Trashed earlier at index 1.
        waitForTitles(list, listOf("Trashed earlier", "1/2 cup"))
        rows(list)[1].performClick()
        menu(trash, R.id.export_text)
        // The slash makes the title a path into a folder that does not exist, so the write fails
        // and the toast appears.
        assertEquals("Could not save into Downloads/MemoPad", ShadowToast.getTextOfLatestToast())
    }
}
