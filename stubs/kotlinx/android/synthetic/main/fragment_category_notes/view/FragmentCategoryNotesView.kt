// Stand-in for the kotlinx.android.synthetic view properties, whose compiler plugin cannot run
// in this build: just the properties the app reads, each finding its view by id.
package kotlinx.android.synthetic.main.fragment_category_notes.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.seltetra.pad.notepad.free.app.babylon.R

val View.cate_note_list: RecyclerView get() = findViewById(R.id.cate_note_list)
