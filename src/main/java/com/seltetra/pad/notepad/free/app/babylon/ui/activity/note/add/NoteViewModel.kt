/*
 * Gives the note screens access to notes through a NoteRepository that is built once from the Room
 * database in init, where allNotes is also read from it. Queries and saveNote pass straight
 * through on the caller's thread, while deleteAll, updateStatusList and updateNote are launched on
 * Dispatchers.IO in viewModelScope and return their Job.
 */
package com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.add

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.cyrazo.mylivestreaming.roomdb.SetupRoomDB
import com.seltetra.pad.notepad.free.app.babylon.data.model.Note
import com.seltetra.pad.notepad.free.app.babylon.data.repository.NoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoteViewModel(application: Application) : AndroidViewModel(application) {
    var noteRepo: NoteRepository
    var allNotes: LiveData<List<Note>>
    init {
        val noteDb = SetupRoomDB.getDatabase(application, viewModelScope)
        noteRepo  = NoteRepository(noteDb.accessNote())
        allNotes  = noteRepo.allNotes
    }

    /**
     * Unlike updateNote, saving is not wrapped in a coroutine, so any threading is left to the
     * repository.
     */
    fun saveNote(note: Note) = noteRepo.saveNote(note)
    fun getNote() = noteRepo.getNote()
    fun categoryNote(id: Int) = noteRepo.categoryNote(id)

    /**
     * Reads the repository property on every call, whereas allNotes is read only once in init.
     */
    fun allTrash() = noteRepo.allTrash
    fun newestFirst() = noteRepo.newestFirst()
    fun  ZtoA() = noteRepo.ZtoA()
    fun AtoZ() = noteRepo.AtoZ()
    fun findById(id: Int) = noteRepo.findById(id)
    fun newestFirstC(id: Int) = noteRepo.newestFirstC(id)
    fun AtoZC(id: Int) = noteRepo.AtoZC(id)
    fun ZtoAC(id: Int) = noteRepo.ZtoAC(id)

    fun deleteAll(note: List<Note>) = viewModelScope.launch(Dispatchers.IO) { noteRepo.deleteAll(note) }
    fun updateStatusList(note: List<Note>) = viewModelScope.launch(Dispatchers.IO) {
        noteRepo.updateStatusList(note)
    }
    fun updateNote(note: Note) = viewModelScope.launch(Dispatchers.IO) { noteRepo.updateNote(note) }
}
