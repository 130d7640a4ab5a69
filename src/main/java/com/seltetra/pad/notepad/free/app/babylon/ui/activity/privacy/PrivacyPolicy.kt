/*
 * Shows a privacy policy web page in a WebView under a toolbar that has an up arrow. onCreate sets
 * the layout and then calls setXML, which sets up the toolbar and the WebView. setXML then starts
 * loading the page and installs a client that hides the WebView if the main page fails to load.
 */
package com.seltetra.pad.notepad.free.app.babylon.ui.activity.privacy

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.seltetra.pad.notepad.free.app.babylon.R
import kotlinx.android.synthetic.main.activity_privacy_policy.*

class PrivacyPolicy : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        setXML()
    }

    private fun setXML() {
        setSupportActionBar(findViewById(R.id.activity_main_toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Privacy Policy"
        wv1.settings.loadsImagesAutomatically = true
        // JavaScript and automatic image loading are switched on before loadUrl, so the first load
        // already uses them.
        wv1.settings.javaScriptEnabled = true
        wv1.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        wv1.loadUrl("https://privacy-policy.example/home")

        // When the page itself fails to load, the WebView is hidden instead of showing its own
        // error page; a failed image or other part of the page leaves it shown.
        wv1.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                if (request?.isForMainFrame == true) wv1.visibility = View.GONE
                super.onReceivedError(view, request, error)

            }
        }
    }

    // The up arrow runs the normal back handling, which closes this screen, and then returns the
    // superclass result.
    override fun onSupportNavigateUp(): Boolean {
        super.onBackPressed()
        return super.onSupportNavigateUp()
    }


}
