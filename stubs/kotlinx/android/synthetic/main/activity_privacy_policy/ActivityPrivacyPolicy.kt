// Stand-in for the kotlinx.android.synthetic view properties, whose compiler plugin cannot run
// in this build: just the properties the app reads, each finding its view by id.
package kotlinx.android.synthetic.main.activity_privacy_policy

import android.app.Activity
import android.webkit.WebView
import com.seltetra.pad.notepad.free.app.babylon.R

val Activity.wv1: WebView get() = findViewById(R.id.wv1)
