package com.seltetra.pad.notepad.free.app.babylon.host

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltetra.pad.notepad.free.app.babylon.R
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.main.MainActivity
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.add.AddNoteActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start command's host, not a test: launches MainActivity under Robolectric (the Android host
 * here), types each title given in -Dnotepad.notes (comma-separated) as a new note through the +
 * button and the editor, as a person would, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        } while (!until() && System.currentTimeMillis() < end)
    }

    /** The list's rows, laid out as the screen would. */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return List(list.childCount) { list.getChildAt(it) }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun launch() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val titles = System.getProperty("notepad.notes", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
        for (title in titles) {
            main.findViewById<View>(R.id.add_floating_btn).performClick()
            val editor = Robolectric.buildActivity(AddNoteActivity::class.java, shadowOf(main).nextStartedActivity).setup()
            settle { runCatching { editor.get().tempNote.id }.getOrDefault(0) != 0 }
            editor.get().findViewById<EditText>(R.id.note_title).setText(title)
            editor.pause().stop()
        }
        val notes = main.findViewById<RecyclerView>(R.id.cate_note_list)
        settle { rows(notes).map { text(it, R.id.title) }.containsAll(titles) }

        println("Toolbar: " + main.supportActionBar!!.title)
        println("Drawer:")
        for (id in listOf(R.id.all_notes, R.id.navigation_rv, R.id.edit_category, R.id.backup, R.id.trash, R.id.privacy)) {
            val entry = main.findViewById<ViewGroup>(id)
            if (entry is RecyclerView) rows(entry).forEach { println("  " + text(it, R.id.heading)) }
            else println("  " + (entry.getChildAt(0) as TextView).text)
        }
        println("All notes:")
        if (rows(notes).isEmpty()) println("  (none)")
        rows(notes).forEach { println("  " + text(it, R.id.title) + "  " + text(it, R.id.date_time)) }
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
