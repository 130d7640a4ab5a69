// Stand-in for the kotlinx.android.synthetic view properties, whose compiler plugin cannot run
// in this build: just the properties the app reads, each finding its view by id.
package kotlinx.android.synthetic.main.fragment_category_notes

import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.seltetra.pad.notepad.free.app.babylon.R

val Fragment.add_floating_btn: ExtendedFloatingActionButton get() = requireView().findViewById(R.id.add_floating_btn)
