package com.seltetra.pad.notepad.free.app.babylon

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cyrazo.mylivestreaming.roomdb.SetupRoomDB
import com.seltetra.pad.notepad.free.app.babylon.data.model.Note
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.main.MainActivity
import com.seltetra.pad.notepad.free.app.babylon.ui.fragment.notes.categorynotes.CategoryNotes
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** What the tests share: the app's database, waiting for its threads, and reading its lists. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val db: SetupRoomDB get() = SetupRoomDB.SimpleDatabase(app)

    /**
     * The database and the view-model factory (which holds the first Application) are process-wide
     * singletons: each test starts with new ones.
     */
    @After
    fun closeDatabase() {
        idle()
        val instance = SetupRoomDB::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (instance.get(null) as SetupRoomDB?)?.close()
        instance.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** Runs the main looper until the app's worker threads have done what the test waits for. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /** Room refuses queries on the main thread, which is the test's. */
    fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        val thread = Thread { result = runCatching(block) }
        thread.start()
        thread.join()
        return result!!.getOrThrow()
    }

    fun note(title: String, details: String = "", status: Int = 1, categoryId: Int = 0, createdAt: Long = 0): Int {
        val note = Note()
        note.title = title
        note.details = details
        note.status = status
        note.category_id = categoryId
        note.created_at = createdAt
        note.updated_at = createdAt
        return offMain { db.accessNote().saveNote(note).toInt() }
    }

    /** The first column of each row a query returns, as text. */
    fun column(sql: String, vararg args: Any): List<String> = offMain {
        db.query(sql, args).use { cursor -> List(cursor.count) { cursor.moveToNext(); cursor.getString(0) } }
    }

    fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    fun notesPage(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.activity_main_content_id) as CategoryNotes

    fun menu(activity: Activity, id: Int) =
        activity.findViewById<Toolbar>(R.id.activity_main_toolbar).menu.performIdentifierAction(id, 0)

    /** The list's rows, laid out `height` pixels high so that the adapter binds those that fit. */
    fun rows(list: RecyclerView, height: Int = 5000): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
        return List(list.childCount) { list.getChildAt(it) }
    }

    fun titles(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.title).text.toString() }

    fun waitForTitles(list: RecyclerView, expected: List<String>) {
        waitUntil("the list to show $expected") { titles(list) == expected }
    }

    /** Picks a sort option in the page's sort dialog and waits for the list to show it. */
    fun sort(activity: Activity, list: RecyclerView, option: Int, expected: List<String>) {
        menu(activity, R.id.sort)
        ShadowDialog.getLatestDialog().findViewById<RadioButton>(option).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.ok).performClick()
        waitForTitles(list, expected)
    }
}
