/*
 * Checks the main screen: what All notes, the drawer and the toolbar show at start, the daily
 * backup alarm and the order in which back acts. It also covers search, sorting, and selecting
 * notes to trash them or link them to categories. Exporting and importing notes as text files in
 * Downloads are checked too. Each test saves notes into a fresh database with set creation times,
 * so expected orders follow from those numbers, then waits for the lists the app loads off the
 * main thread.
 */
package com.seltetra.pad.notepad.free.app.babylon

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.widget.SearchView
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.main.MainActivity
import java.io.File
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.content.Context
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyrazo.notepad.receiver.DailyAlarmReceiver
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category
import com.seltetra.pad.notepad.free.app.babylon.ui.fragment.mian.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainScreenTest : AppTest() {

    @Test
    fun startShowsTheDrawerAndAllNotesAndSchedulesTheDailyAlarm() {
        note("Older", "text", createdAt = 1000)
        // A blank title is shown as Untitled.
        note("", "text", createdAt = 2000)
        // Status 3 marks a note as trashed and the next note has a category, so All notes lists
        // neither.
        note("Trashed", status = 3, createdAt = 3000)
        note("In a category", categoryId = 7, createdAt = 4000)
        offMain { db.accessCategory().saveCategory(Category().also { it.name = "Work" }) }

        val activity = startMain()

        assertEquals("Notepad", activity.supportActionBar!!.title)
        assertTrue(notesPage(activity) is HomeFragment)
        val list = activity.findViewById<RecyclerView>(R.id.cate_note_list)
        // Newest created first: the untitled note at 2000, then Older at 1000.
        waitForTitles(list, listOf("Untitled", "Older"))
        assertTrue(rows(list)[1].findViewById<TextView>(R.id.date_time).text.startsWith("Last Edit: "))
        val drawer = activity.findViewById<RecyclerView>(R.id.navigation_rv)
        waitUntil("the drawer's categories") { rows(drawer).map { it.findViewById<TextView>(R.id.heading).text } == listOf("Work") }
        // The drawer's fixed entries each have a click listener; the category list is checked
        // above.
        for (id in listOf(R.id.all_notes, R.id.edit_category, R.id.backup, R.id.trash, R.id.privacy)) {
            assertTrue(activity.findViewById<android.view.View>(id).hasOnClickListeners())
        }

        // Starting the screen schedules the alarm that fires DailyAlarmReceiver, which copies the
        // database into Downloads.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // A day ahead, with a minute's slack for the time the test itself takes.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + AlarmManager.INTERVAL_DAY - 60_000)
        assertEquals(DailyAlarmReceiver::class.java.name, shadowOf(alarm.operation!!).savedIntent.component!!.className)
    }

    @Test
    fun backClosesTheDrawerThenPopsTheCategoryPageThenLeaves() {
        val activity = startMain()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Opened at once, without the slide, so the drawer is fully open before back.
        drawer.openDrawer(GravityCompat.START, false)
        activity.onBackPressed()
        // the host draws no frames: run the drawer's slide by hand
        waitUntil("the drawer to close") { drawer.computeScroll(); !drawer.isDrawerOpen(GravityCompat.START) }

        activity.onSelected(Category().also { it.id = 1; it.name = "Work" })
        idle()
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        activity.onBackPressed()
        idle()
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        // The back after the drawer closed pops the page and keeps the activity.
        assertTrue(!activity.isFinishing)

        activity.onBackPressed()
        // With nothing left to close or pop, back finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun searchKeepsTheNotesWhoseTitleHasTheText() {
        note("Shopping list", createdAt = 1000)
        note("Work", createdAt = 2000)
        val activity = startMain()
        val list = activity.findViewById<RecyclerView>(R.id.cate_note_list)
        waitForTitles(list, listOf("Work", "Shopping list"))

        (MainActivity.toolBar.menu.findItem(R.id.search).actionView as SearchView).setQuery("shop", false)

        // Lower-case "shop" still keeps "Shopping list", so the match ignores case, and "Work"
        // drops out.
        waitForTitles(list, listOf("Shopping list"))
    }

    @Test
    fun sortDialogLoadsThePickedOrder() {
        // Only this note's updated_at differs from its created_at (9000 against 1000), as note()
        // sets both to the same time.
        note("Created first, edited last", createdAt = 1000).also { id ->
            offMain { db.accessNote().updateNote(db.accessNote().findById(id).also { it.updated_at = 9000 }) }
        }
        note("Another", createdAt = 1500)
        note("Created last", createdAt = 2000)
        val activity = startMain()
        val list = activity.findViewById<RecyclerView>(R.id.cate_note_list)
        // Default order, newest created first: 2000, 1500, 1000.
        waitForTitles(list, listOf("Created last", "Another", "Created first, edited last"))

        // First orders by last edit, newest first: 9000, 2000, 1500; third then orders A to Z by
        // title.
        sort(activity, list, R.id.first, listOf("Created first, edited last", "Created last", "Another"))
        sort(activity, list, R.id.third, listOf("Another", "Created first, edited last", "Created last"))
        // back to the first order: a note added later takes its place there, and no earlier pick answers
        sort(activity, list, R.id.second, listOf("Created last", "Another", "Created first, edited last"))
        note("Zebra", createdAt = 3000)
        waitUntil("the new note") { titles(list).size == 4 }
        // Extra time and another run of the looper, for any late result of an earlier sort to
        // reach the list.
        Thread.sleep(200)
        idle()
        // Zebra, created at 3000, heads the list: A to Z would put it last and last-edit order
        // second, behind 9000.
        assertEquals(listOf("Zebra", "Created last", "Another", "Created first, edited last"), titles(list))
    }

    @Test
    fun selectAllThenDeleteMovesTheNotesToTheTrash() {
        val written = ('A'..'H').map { it.toString() }
        // Created at 1000 to 1007, so the list shows H first and A last.
        written.forEachIndexed { i, title -> note(title, createdAt = 1000L + i) }
        val activity = startMain()
        val list = activity.findViewById<RecyclerView>(R.id.cate_note_list)
        waitForTitles(list, written.reversed())

        // on a screen two rows high, rows scrolled away and back keep their marks, and select all
        // takes the notes out of view too
        val twoRows = 2 * rows(list)[0].height
        // A list two rows high binds only two rows, so most notes are out of view; the long press
        // starts selection with H marked.
        rows(list, twoRows)[0].performLongClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.add_floating_btn).visibility)
        fun scrollAwayAndBack() = list.run { scrollBy(0, 5 * twoRows); scrollBy(0, -5 * twoRows) }
        scrollAwayAndBack()
        // The marked row still has the doted_border background after being scrolled out and bound
        // again.
        assertEquals(R.drawable.doted_border, shadowOf(rows(list, twoRows)[0].background).createdFromResId)
        menu(activity, R.id.select)
        scrollAwayAndBack()
        // The title counts the selected notes: all eight, though only two rows are bound.
        assertEquals("8", activity.supportActionBar!!.title)
        menu(activity, R.id.delete)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.add).performClick()

        // Deleting from All notes gives the notes status 3, the trash, rather than removing their
        // rows.
        waitUntil("every note in the trash") { column("select title from note where status = 3").size == 8 }
        // All notes leaves trashed notes out, so the list ends empty.
        waitForTitles(list, emptyList())
    }

    @Test
    fun categoriesActionLinksEachSelectedNoteToEachCheckedCategory() {
        val a = note("A", createdAt = 1000)
        val b = note("B", createdAt = 2000)
        note("C", createdAt = 3000)
        offMain { listOf("Home", "Work").forEach { name -> db.accessCategory().saveCategory(Category().also { it.name = name }) } }
        val activity = startMain()
        val list = activity.findViewById<RecyclerView>(R.id.cate_note_list)
        waitForTitles(list, listOf("C", "B", "A"))

        // Rows show C, B, A: the long press on B starts selection and the tap on A adds it, while
        // C stays unselected.
        rows(list)[1].performLongClick()
        rows(list)[2].performClick()
        menu(activity, R.id.categories)
        val dialog = ShadowDialog.getLatestDialog()
        val categories = dialog.findViewById<RecyclerView>(R.id.cate_list)
        waitUntil("the dialog's categories") { rows(categories).size == 2 }
        // Row 1 of the dialog is Work, saved second.
        rows(categories)[1].findViewById<CheckBox>(R.id.checkbox).performClick()
        dialog.findViewById<Button>(R.id.ok).performClick()

        val work = column("select id from category where name = 'Work'").single()
        waitUntil("the links") {
            // Each selected note gets one link to Work, and C gets none.
            column("select note_id || '-' || category_id from note_categories order by note_id").toSet() == setOf("$a-$work", "$b-$work")
        }
    }

    @Test
    fun exportWritesTheNoteAsATextFileInDownloads() {
        val activity = startMain()
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }

        menu(activity, R.id.export_text)
        // Without the write permission, the first export only asks for it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])

        // an empty page exports nothing
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        menu(activity, R.id.export_text)
        // The folder's absence shows that no file was written.
        assertFalse(File(downloads, "memo-pad").exists())

        note("Recipe", "flour, water", createdAt = 1000)
        waitForTitles(activity.findViewById(R.id.cate_note_list), listOf("Recipe"))
        menu(activity, R.id.export_text)
        // The file is named after the note's title and holds its details.
        assertEquals("flour, water", File(downloads, "memo-pad/Recipe.txt").readText())
    }

    @Test
    fun importReadsThePickedTextFilesAsNotes() {
        // the picker hands back documents of the storage and downloads providers, which serve the text
        val picked = listOf("primary:Download/Trip.txt" to "day one\nday two", "primary:Download/Books.txt" to "a novel",
            "raw:/storage/emulated/0/Download/todo" to "milk", "primary:Download/memo" to "call back").map { (id, text) ->
            val provider = if (id.startsWith("raw:")) "com.android.providers.downloads.documents" else "com.android.externalstorage.documents"
            // Each document id is encoded into its URI, and the resolver serves the text paired
            // with it.
            Uri.parse("content://$provider/document/" + Uri.encode(id)).also { shadowOf(app.contentResolver).registerInputStream(it, text.byteInputStream()) }
        }
        val activity = startMain()
        menu(activity, R.id.import_text)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)

        // Several picks come as ClipData, here the first three documents, one note each.
        val result = Intent().apply { clipData = ClipData.newRawUri("", picked[0]).apply { picked.slice(1..2).forEach { addItem(ClipData.Item(it)) } } }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
        assertEquals("3 note(s) added", ShadowToast.getTextOfLatestToast())
        // a name without a '.' is the title whole; a single pick comes as the intent's data
        menu(activity, R.id.import_text)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked[3]))

        assertEquals("1 note(s) added", ShadowToast.getTextOfLatestToast())
        waitUntil("the imported notes") {
            column("select title || ':' || details from note order by title") == listOf("Books:a novel", "Trip:day one\nday two", "memo:call back", "todo:milk")
        }
    }
}
