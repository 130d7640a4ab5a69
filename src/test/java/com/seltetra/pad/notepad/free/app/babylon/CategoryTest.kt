/*
 * Checks the categories screen and a category's page, both reached from the main screen. On the
 * screen, categories are added, renamed and deleted, with empty names ignored and the drawer
 * following each change. A page shows the category's name as subtitle, lists its notes, links new
 * notes to it, sorts, links and deletes. Categories go into a fresh database, so Work, saved
 * first, has id 1, which the notes' category ids and the expected links use.
 */
package com.seltetra.pad.notepad.free.app.babylon

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.main.MainActivity
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.add.AddNoteActivity
import com.seltetra.pad.notepad.free.app.babylon.ui.fragment.category.CategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

class CategoryTest : AppTest() {

    private fun headings(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.heading).text.toString() }

    @Test
    fun categoriesScreenAddsRenamesAndDeletesIgnoringEmptyNamesAndTheDrawerFollows() {
        val activity = startMain()
        activity.findViewById<View>(R.id.edit_category).performClick()
        idle()
        // to a category's page and back: the screen's view is made again
        activity.onSelected(Category().also { it.id = 9; it.name = "Other" })
        idle()
        activity.onBackPressed()
        idle()
        // Back pops the category page and leaves the categories screen in the content area.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.activity_main_content_id) is CategoryFragment)
        val name = activity.findViewById<EditText>(R.id.cate_name)
        val add = activity.findViewById<Button>(R.id.add_category)
        val list = activity.findViewById<RecyclerView>(R.id.list_category)
        val drawer = activity.findViewById<RecyclerView>(R.id.navigation_rv)

        // With the name still empty, add makes no category: the lists below end with Work alone.
        add.performClick()
        name.setText("Work")
        add.performClick()
        assertEquals("", name.text.toString())
        waitUntil("the new category") { headings(list) == listOf("Work") && headings(drawer) == listOf("Work") }

        // Renames the first row through its edit dialog, whose add button confirms.
        fun editDialog(newName: String) {
            rows(list)[0].findViewById<View>(R.id.edit).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.item_name).setText(newName)
            dialog.findViewById<Button>(R.id.add).performClick()
        }
        // An empty new name leaves the category as it was; only Office reaches the database.
        editDialog("")
        editDialog("Office")
        waitUntil("the renamed category") { headings(drawer) == listOf("Office") }
        assertEquals(listOf("Office"), column("select name from category"))

        // the list made again is told of a change once, not once more for each earlier view
        var changes = 0
        // Counts the whole-list change notices the adapter sends from here on.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { changes++ }
        })
        rows(list)[0].findViewById<View>(R.id.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.add).performClick()
        waitUntil("the deleted category") { headings(drawer).isEmpty() && headings(list).isEmpty() }
        idle()
        // One notice only, though the screen's view has been made twice.
        assertEquals(1, changes)
    }

    /**
     * Saves Work, starts the main screen, waits for the drawer to list it and taps it, which puts
     * its page on the back stack; the controller is returned so a test can recreate the activity.
     */
    private fun openCategoryPage(): ActivityController<MainActivity> {
        offMain { db.accessCategory().saveCategory(Category().also { it.name = "Work" }) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main.get()
        val drawer = activity.findViewById<RecyclerView>(R.id.navigation_rv)
        waitUntil("the drawer's category") { rows(drawer).size == 1 }
        rows(drawer)[0].performClick()
        idle()
        return main
    }

    @Test
    fun categoryPageShowsItsNameAndNotesAndPlusMakesANoteInIt() {
        note("All-notes note", createdAt = 1000)
        note("Work note", categoryId = 1, createdAt = 2000)
        // turned, the screen is made again and keeps the category's page
        val activity = openCategoryPage().recreate().get()
        idle()
        // After recreate the category page is still the one entry on the back stack.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        // The subtitle carries the category's name, which the All-notes page clears.
        assertEquals("Work", activity.supportActionBar!!.subtitle)
        val list = activity.findViewById<RecyclerView>(R.id.cate_note_list)
        // Only the note with category id 1 shows; the All-notes note stays off this page.
        waitForTitles(list, listOf("Work note"))

        activity.findViewById<View>(R.id.add_floating_btn).performClick()
        waitUntil("the editor to open") { shadowOf(activity).peekNextStartedActivity() != null }
        val editor = Robolectric.buildActivity(AddNoteActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        // The editor's note id is set once its row exists off the main thread; until then reading
        // it may throw or give 0.
        waitUntil("the editor's note") { runCatching { editor.get().tempNote.id }.getOrDefault(0) != 0 }
        editor.get().findViewById<EditText>(R.id.note_title).setText("Plan")
        // Pausing and stopping the editor saves the typed title.
        editor.pause().stop()

        waitForTitles(list, listOf("Work note", "Plan"))
        val plan = column("select id from note where title = 'Plan'").single()
        // A note made from the page is tied to the category through note_categories.
        assertEquals(listOf("1"), column("select category_id from note_categories where note_id = ?", plan))
    }

    @Test
    fun categoryPageSortsItsNotesLinksAndDeletesTheSelectedOnes() {
        note("First", categoryId = 1, createdAt = 1000)
        note("Second", categoryId = 1, createdAt = 2000)
        note("Apple", categoryId = 1, createdAt = 3000)
        val activity = openCategoryPage().get()
        val list = activity.findViewById<RecyclerView>(R.id.cate_note_list)
        // Before any sort the page lists the notes in the order they were written, created at
        // 1000, 2000 and 3000.
        waitForTitles(list, listOf("First", "Second", "Apple"))

        // First lists newest created first (3000, 2000, 1000), third A to Z and four Z to A.
        sort(activity, list, R.id.first, listOf("Apple", "Second", "First"))
        sort(activity, list, R.id.third, listOf("Apple", "First", "Second"))
        sort(activity, list, R.id.four, listOf("Second", "First", "Apple"))

        // After the Z-to-A sort row 0 is Second, and the long press selects it.
        rows(list)[0].performLongClick()
        menu(activity, R.id.categories)
        val categories = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.cate_list)
        waitUntil("the dialog's categories") { rows(categories).size == 1 }
        rows(categories)[0].findViewById<CheckBox>(R.id.checkbox).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.ok).performClick()
        val second = column("select id from note where title = 'Second'").single()
        // Only the selected note is linked, to Work's id 1.
        waitUntil("the link") { column("select note_id || '-' || category_id from note_categories") == listOf("$second-1") }

        menu(activity, R.id.delete)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.add).performClick()
        // Here delete takes the note's row out of the table, whereas All notes only gives its
        // notes status 3.
        waitUntil("the note deleted") { column("select title from note") == listOf("First", "Apple") }
    }
}
