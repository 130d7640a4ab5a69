/*
 * Checks the note editor, opened from All notes. A new note is a row the editor inserts on opening
 * and then fills, an existing note loads into the fields, and leaving, sharing or the save action
 * write the text back to that same row. It also covers undo and undo all, the categories dialog's
 * checks against note_categories, and the exit counter behind the interstitial.
 */
package com.seltetra.pad.notepad.free.app.babylon

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category
import com.seltetra.pad.notepad.free.app.babylon.data.model.NoteCategories
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.main.MainActivity
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.add.AddNoteActivity
import com.seltetra.pad.notepad.free.app.babylon.utils.SharPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class EditorTest : AppTest() {

    /** Opens the editor the way All notes does: + for a new note, a tap for an existing one. */
    private fun openEditor(tapRow: Int? = null, main: MainActivity = startMain()): ActivityController<AddNoteActivity> {
        val list = main.findViewById<RecyclerView>(R.id.cate_note_list)
        if (tapRow == null) {
            main.findViewById<View>(R.id.add_floating_btn).performClick()
        } else {
            // The rows load off the main thread, so the tapped row is waited for before the click.
            waitUntil("the notes") { rows(list).size > tapRow }
            rows(list)[tapRow].performClick()
        }
        // The editor is built from the intent the main screen started, so it gets the same extras
        // a real launch would.
        val editor = Robolectric.buildActivity(AddNoteActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // tempNote gets its id once the editor has loaded or inserted its row off the main thread;
        // until then reading it may throw or give 0.
        waitUntil("the editor's note") { runCatching { editor.get().tempNote.id }.getOrDefault(0) != 0 }
        idle()
        return editor
    }

    private fun AddNoteActivity.field(id: Int) = findViewById<EditText>(id)

    @Test
    fun newNoteIsSavedIntoTheRowTheEditorInsertedAndListed() {
        val main = startMain()
        val editor = openEditor(main = main)
        assertNull(editor.get().intent.extras)
        // Opening alone inserted the row the note will be saved to: it is the table's only row and
        // carries tempNote's id.
        val id = column("select id from note").single()
        assertEquals(id, editor.get().tempNote.id.toString())

        editor.get().field(R.id.note_title).setText("Groceries")
        editor.get().field(R.id.details).setText("milk")
        menu(editor.get(), R.id.save)
        // The save action confirms with a toast; the write itself ends off the main thread, hence
        // the wait.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        waitUntil("the saved note") { column("select title || ':' || details from note") == listOf("Groceries:milk") }

        editor.get().field(R.id.details).append(" and eggs")
        // The toast count before leaving, so it can be shown that leaving saves without one.
        val toasts = ShadowToast.shownToastCount()
        editor.pause().stop()
        assertEquals(toasts, ShadowToast.shownToastCount())
        // The same id as before: the edit updates the row the editor inserted and adds none.
        waitUntil("the silent save") { column("select id || ':' || details from note") == listOf("$id:milk and eggs") }
        waitForTitles(main.findViewById(R.id.cate_note_list), listOf("Groceries"))
    }

    @Test
    fun tappedNoteOpensInTheEditorAndIsSavedToItsRow() {
        val id = note("Old title", "old text")
        val editor = openEditor(tapRow = 0)
        assertEquals("Old title", editor.get().field(R.id.note_title).text.toString())
        assertEquals("old text", editor.get().field(R.id.details).text.toString())
        // on a phone-sized screen the banner that shows no ad leaves the text its room
        editor.get().window.decorView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        assertTrue(editor.get().field(R.id.details).height > 0)

        editor.get().field(R.id.note_title).setText("New title")
        editor.pause().stop()

        // Leaving writes to the tapped note's row, keeping its id.
        waitUntil("the edit saved") { column("select id || ':' || title from note") == listOf("$id:New title") }
    }

    @Test
    fun undoTakesBackTheLastEditAndUndoAllGoesBackToTheSavedText() {
        note("Note", "abc")
        val editor = openEditor(tapRow = 0).get()
        val details = editor.field(R.id.details)

        // Each append is recorded as its own edit, so one undo takes back only "f".
        details.append("de")
        details.append("f")
        menu(editor, R.id.undo)
        assertEquals("abcde", details.text.toString())

        details.append("xyz")
        // Undo all returns to the text the note had when opened, "abc", not to the text just
        // before "xyz".
        menu(editor, R.id.undo_all)
        assertEquals("abc", details.text.toString())
    }

    @Test
    fun shareSendsTheTextAndSavesIt() {
        val id = note("Note", "abc")
        val editor = openEditor(tapRow = 0).get()
        editor.field(R.id.details).setText("shared text")

        // Share also saves, so the new text reaches the row without the editor being left.
        menu(editor, R.id.share)

        val chooser = shadowOf(editor).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, which carries the details text.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("shared text", send.getStringExtra(Intent.EXTRA_TEXT))
        waitUntil("the shared text saved") { column("select details from note where id = ?", id) == listOf("shared text") }
    }

    @Test
    fun categoriesDialogShowsTheLinksCheckedAndOkAppliesChecksAndUnchecksWhileCancelDropsThem() {
        val id = note("Note", "abc")
        // Home and Work get ids 1 and 2 in the fresh database, and the note starts linked to Home
        // alone.
        offMain {
            listOf("Home", "Work").forEach { name -> db.accessCategory().saveCategory(Category().also { it.name = name }) }
            db.accessNoteCategory().saveNoteCategory(NoteCategories().also { it.note_id = id; it.category_id = 1 })
        }
        val editor = openEditor(tapRow = 0).get()
        // The editor loads the note's links off the main thread, and the dialog checks its boxes
        // from them.
        waitUntil("the note's links") { editor.noteCategories.isNotEmpty() }

        fun openDialog(): List<CheckBox> {
            menu(editor, R.id.categories)
            val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.cate_list)
            waitUntil("the categories") { rows(list).size == 2 }
            return rows(list).map { it.findViewById(R.id.checkbox) }
        }
        fun links() = column("select category_id from note_categories where note_id = ?", id)

        openDialog().let { boxes ->
            assertEquals(listOf(true, false), boxes.map { it.isChecked })
            // Boxes follow the category rows, Home then Work; Work is checked here, then cancelled
            // below.
            boxes[1].performClick()
        }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.cancel).performClick()
        idle()
        // Cancel threw away the check of Work, so the stored links are still Home alone.
        assertEquals(listOf("1"), links())

        openDialog().let { boxes ->
            // a check cancels the uncheck before it of the same category, and the other way round
            repeat(3) { boxes[1].performClick() }
            // Three clicks leave Work checked and this click unchecks Home, so OK should store
            // Work alone.
            boxes[0].performClick()
        }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.ok).performClick()
        waitUntil("the links changed") { links() == listOf("2") }

        // reopened, the dialog checks the links just stored
        waitUntil("the stored links loaded") { editor.noteCategories.map { it.category_id } == listOf(2) }
        assertEquals(listOf(false, true), openDialog().map { it.isChecked })
    }

    @Test
    fun everyFifthExitAsksForAnInterstitialAndTheCounterStartsAgain() {
        val counter = SharPref(app)
        // The counter stands at 3, so this exit is the fourth and only raises it.
        counter.saveCount(3)
        openEditor().get().onBackPressed()
        assertEquals(4, counter.getCount())

        openEditor().get().onBackPressed()
        idle()
        // The fifth exit brings the counter back to 0.
        assertEquals(0, counter.getCount())
    }
}
