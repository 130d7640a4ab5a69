// Stand-in for the kotlinx.android.synthetic view properties, whose compiler plugin cannot run
// in this build: just the properties the app reads, each finding its view by id.
package kotlinx.android.synthetic.main.activity_trash

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.seltetra.pad.notepad.free.app.babylon.R

val Activity.note_list: RecyclerView get() = findViewById(R.id.note_list)
