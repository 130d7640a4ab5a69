// Stand-in for the kotlinx.android.synthetic view properties, whose compiler plugin cannot run
// in this build: just the properties the app reads, each finding its view by id.
package kotlinx.android.synthetic.main.fragment_category

import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.seltetra.pad.notepad.free.app.babylon.R

val Fragment.list_category: RecyclerView get() = requireView().findViewById(R.id.list_category)
val Fragment.add_category: Button get() = requireView().findViewById(R.id.add_category)
val Fragment.cate_name: EditText get() = requireView().findViewById(R.id.cate_name)
