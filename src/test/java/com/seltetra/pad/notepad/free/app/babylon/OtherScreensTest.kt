/*
 * Checks three screens through Robolectric: the privacy policy page opened from the main screen,
 * the backup that fires when the alarm pending after startup goes off, and the selection screen.
 * Each test checks only visible results: the web view's state, a database copy in Downloads, and a
 * content view.
 */
package com.seltetra.pad.notepad.free.app.babylon

import android.app.AlarmManager
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.selection.SelectionNoteActivity
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.privacy.PrivacyPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class OtherScreensTest : AppTest() {

    @Test
    fun privacyPolicyLoadsThePageHidesItOnAnErrorAndUpGoesBack() {
        val main = startMain()
        main.findViewById<View>(R.id.privacy).performClick()
        // The activity is built from the intent the click started, so it gets whatever extras the
        // main screen put in.
        val policy = Robolectric.buildActivity(PrivacyPolicy::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val page = policy.findViewById<WebView>(R.id.wv1)
        assertEquals("https://privacy-policy.example/home", shadowOf(page).lastLoadedUrl)

        // Only the URL and the main-frame flag vary, so the client sees one failure as a
        // sub-resource and the other as the page itself.
        fun request(url: String, mainFrame: Boolean) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "no network"
        }
        // an image that fails to load leaves the page shown
        shadowOf(page).webViewClient.onReceivedError(page, request("https://privacy-policy.example/logo.png", false), error)
        assertEquals(View.VISIBLE, page.visibility)
        // The same host-lookup error on the main frame hides the whole web view.
        shadowOf(page).webViewClient.onReceivedError(page, request("https://privacy-policy.example/home", true), error)
        assertEquals(View.GONE, page.visibility)

        // Up navigation finishes the activity rather than starting another one.
        policy.onSupportNavigateUp()
        assertTrue(policy.isFinishing)
    }

    @Test
    fun dailyAlarmCopiesTheDatabaseIntoDownloads() {
        note("Kept safe")
        val main = startMain()
        // Waiting until the note is listed makes sure its row is in the database before the alarm
        // copies the file.
        waitForTitles(main.findViewById(R.id.cate_note_list), listOf("Kept safe"))
        // The alarm is expected to be scheduled by the time the main screen has started; the !!
        // fails the test if none is pending.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!

        alarm.operation!!.send()
        // The intent the alarm sends is only handled once the main looper runs.
        idle()

        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // single fails if there is no copy or more than one, so this also checks that exactly one
        // backup is written.
        val copy = downloads.listFiles()!!.single { it.name.startsWith("memoo") }
        SQLiteDatabase.openDatabase(copy.path, null, SQLiteDatabase.OPEN_READONLY).use { copied ->
            copied.rawQuery("select title from note", null).use { assertTrue(it.moveToNext()); assertEquals("Kept safe", it.getString(0)) }
        }
    }

    @Test
    fun selectionScreenOpensItsLayout() {
        val screen = Robolectric.buildActivity(SelectionNoteActivity::class.java).setup().get()
        // One child under the content frame shows that setContentView ran.
        assertEquals(1, screen.findViewById<android.view.ViewGroup>(android.R.id.content).childCount)
    }
}
