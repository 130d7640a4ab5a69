package com.seltetra.pad.notepad.free.app.babylon.host

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltetra.pad.notepad.free.app.babylon.AppTest
import com.seltetra.pad.notepad.free.app.babylon.R
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.add.AddNoteActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/**
 * The start command's host, not a test (the test run leaves it out): launches MainActivity under
 * Robolectric, the Android host here, types each title given in -Dnotepad.notes (comma-separated)
 * as a new note through the + button and the editor, as a person would, and prints what the main
 * screen shows.
 */
class Start : AppTest() {

    @Test
    fun launch() {
        val main = startMain()
        val titles = System.getProperty("notepad.notes", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
        for (title in titles) {
            main.findViewById<View>(R.id.add_floating_btn).performClick()
            val editor = Robolectric.buildActivity(AddNoteActivity::class.java, shadowOf(main).nextStartedActivity).setup()
            waitUntil("the editor's note") { runCatching { editor.get().tempNote.id }.getOrDefault(0) != 0 }
            editor.get().findViewById<EditText>(R.id.note_title).setText(title)
            editor.pause().stop()
        }
        val notes = main.findViewById<RecyclerView>(R.id.cate_note_list)
        waitUntil("the typed notes") { titles(notes).containsAll(titles) }

        println("Toolbar: " + main.supportActionBar!!.title)
        println("Drawer:")
        for (id in listOf(R.id.all_notes, R.id.navigation_rv, R.id.edit_category, R.id.backup, R.id.trash, R.id.privacy)) {
            val entry = main.findViewById<ViewGroup>(id)
            if (entry is RecyclerView) rows(entry).forEach { println("  " + it.findViewById<TextView>(R.id.heading).text) }
            else println("  " + (entry.getChildAt(0) as TextView).text)
        }
        println("All notes:")
        if (rows(notes).isEmpty()) println("  (none)")
        rows(notes).forEach { println("  " + it.findViewById<TextView>(R.id.title).text + "  " + it.findViewById<TextView>(R.id.date_time).text) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
