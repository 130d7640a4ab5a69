package com.seltetra.pad.notepad.free.app.babylon.ui.fragment.mian

import android.app.Dialog
import android.content.Intent
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltetra.pad.notepad.free.app.babylon.R
import com.seltetra.pad.notepad.free.app.babylon.adapter.category.CategoryDialogAdapter
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category
import com.seltetra.pad.notepad.free.app.babylon.data.model.Note
import com.seltetra.pad.notepad.free.app.babylon.data.model.NoteCategories
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.main.MainActivity
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.add.AddNoteActivity
import com.seltetra.pad.notepad.free.app.babylon.ui.fragment.category.CategoryViewModel
import com.seltetra.pad.notepad.free.app.babylon.ui.fragment.notes.categorynotes.CategoryNotes
import kotlinx.android.synthetic.main.fragment_category_notes.*

/**
 * The All-notes screen: a category page for the notes of no category, except that deleted notes go
 * to the trash and selected notes can be linked to categories.
 */
class HomeFragment : CategoryNotes(), CategoryDialogAdapter.SelectCategoryDialogHandler {

    var checkedCategories = arrayListOf<Category>()

    override fun setXML() {
        categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModel::class.java)

        noteViewModel.allNotes.observe(this, Observer {
            noteAdapter.insert(it)
            tempNoteOlD = it as ArrayList<Note>
        })
        (activity as MainActivity).supportActionBar?.subtitle = null
        // No extras: the editor makes a new note.
        add_floating_btn.setOnClickListener {
            startActivity(Intent(context!!, AddNoteActivity::class.java))
        }
    }

    override fun sortedNotes(sort: Int): LiveData<List<Note>>? {
        return when (sort) {
            1 -> noteViewModel.newestFirst()
            2 -> noteViewModel.allNotes
            3 -> noteViewModel.AtoZ()
            4 -> noteViewModel.ZtoA()
            else -> null
        }
    }

    /**
     * The selected notes go to the trash, which lists status 3.
     */
    override fun onDeleted() {
        for (note in tempNote) note.status = 3
        noteViewModel.updateStatusList(tempNote)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.categories) categoryDialog()
        return super.onOptionsItemSelected(item)
    }

    /**
     * On OK every selected note is linked to every checked category.
     */
    fun categoryDialog() {
        val dialog = Dialog(context!!)
        dialog.setContentView(R.layout.cate_dialog)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val cateList = dialog.findViewById<RecyclerView>(R.id.cate_list)
        cateList.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        val categoryDialogAdapter = CategoryDialogAdapter()
        categoryDialogAdapter.selectCategoryDialogHandler = this
        cateList.adapter = categoryDialogAdapter
        categoryViewModel.allCategories.observe(this, Observer { categoryDialogAdapter.insert(it) })
        checkedCategories.clear()

        dialog.findViewById<Button>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.ok).setOnClickListener {
            val links = ArrayList<NoteCategories>()
            for (note in tempNote) {
                for (category in checkedCategories) {
                    val link = NoteCategories()
                    link.note_id = note.id
                    link.category_id = category.id
                    links.add(link)
                }
            }
            noteCategoryViewModel.saveNoteCategoryList(links)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Called on both checking and unchecking, so each call flips the category.
     */
    override fun onChecked(category: Category) {
        if (!checkedCategories.remove(category)) checkedCategories.add(category)
    }
}
