package com.seltetra.pad.notepad.free.app.babylon.ui.fragment.mian

import android.content.Intent
import androidx.lifecycle.LiveData
import com.seltetra.pad.notepad.free.app.babylon.data.model.Note
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.main.MainActivity
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.add.AddNoteActivity
import com.seltetra.pad.notepad.free.app.babylon.ui.fragment.notes.categorynotes.CategoryNotes
import kotlinx.android.synthetic.main.fragment_category_notes.*

/**
 * The All-notes screen: a category page for the notes of no category, except that deleted notes go
 * to the trash.
 */
class HomeFragment : CategoryNotes() {

    override fun setXML() {
        showNotes(noteViewModel.allNotes)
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
        noteViewModel.updateStatusList(ArrayList(tempNote))
        tempNote.clear()
        (activity as MainActivity).supportActionBar!!.title = "0"
    }
}
