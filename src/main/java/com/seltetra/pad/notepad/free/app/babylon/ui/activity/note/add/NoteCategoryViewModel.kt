/*
 * Manages the links between notes and categories for the UI through a NoteCategoryRepository built
 * from the Room database when the view model is created. Each write is launched on Dispatchers.IO
 * in viewModelScope and returns its Job, so a caller can join or cancel it. Separate calls start
 * separate coroutines, so their relative order is not guaranteed.
 */
package com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.add

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cyrazo.mylivestreaming.roomdb.SetupRoomDB
import com.seltetra.pad.notepad.free.app.babylon.data.model.NoteCategories
import com.seltetra.pad.notepad.free.app.babylon.data.repository.NoteCategoryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NoteCategoryViewModel(application: Application) : AndroidViewModel(application) {
    var noteCateRepo: NoteCategoryRepository
    init {
        val noteDb = SetupRoomDB.getDatabase(application, viewModelScope)
        noteCateRepo = NoteCategoryRepository(noteDb.accessNoteCategory())
    }

    fun saveNoteCategory(noteCate: NoteCategories) = viewModelScope.launch(Dispatchers.IO) {
        noteCateRepo.saveNoteCategory(noteCate)
    }

    fun updateNoteCategory(noteCate: NoteCategories) = viewModelScope.launch(Dispatchers.IO){
        noteCateRepo.updateNoteCategory(noteCate)
    }

    fun deleteCate(noteId: Int, cateId: Int) = viewModelScope.launch(Dispatchers.IO){
        noteCateRepo.deleteCate(noteId,cateId)
    }

    /**
     * Unlike the writes, this is not launched in a coroutine: it returns the repository's result
     * as is, so threading is left to the repository.
     */
    fun noteCategories(noteId: Int) = noteCateRepo.noteCategories(noteId)

    fun saveNoteCategoryList(cate: List<NoteCategories>) = viewModelScope.launch(Dispatchers.IO) {
        noteCateRepo.saveNoteCategoryList(cate)
    }

    /**
     * Stores the checked links and removes the unchecked ones. The lists are copied first, since
     * the caller clears them as soon as this returns.
     */
    fun addOrDelete(checkList: List<NoteCategories>, unCheckList: List<NoteCategories>): Job {
        val add = checkList.toList()
        val delete = unCheckList.toList()
        // The saves and deletions run in this one coroutine, saves first, so a link present in
        // both lists is stored and then removed again.
        return viewModelScope.launch(Dispatchers.IO) {
            noteCateRepo.saveNoteCategoryList(add)
            for (link in delete) noteCateRepo.deleteCate(link.note_id, link.category_id)
        }
    }
}
