/*
 * Delegates every note query and write to NoteDao and adds no logic of its own. allNotes and
 * allTrash are fetched once, at construction. The sorting and per-category queries go to the DAO
 * on every call rather than being cached, so a screen that switches order must observe the newly
 * returned LiveData. The C-suffixed variants take a category id and mirror newestFirst, AtoZ and
 * ZtoA.
 */
package com.seltetra.pad.notepad.free.app.babylon.data.repository

import androidx.lifecycle.LiveData
import com.seltetra.pad.notepad.free.app.babylon.data.dao.NoteDao
import com.seltetra.pad.notepad.free.app.babylon.data.model.Note

class NoteRepository(var noteDao: NoteDao) {

    var allNotes: LiveData<List<Note>> = noteDao.allNotes()
    var allTrash: LiveData<List<Note>> = noteDao.allTrash()

    fun saveNote(note: Note): Long {
        return noteDao.saveNote(note)
    }

    fun categoryNote(cateID: Int): LiveData<List<Note>> {
        return noteDao.categoryNote(cateID)
    }

    fun newestFirst(): LiveData<List<Note>> {
        return noteDao.newestFirst()
    }

    fun ZtoA(): LiveData<List<Note>> {
        return noteDao.ZtoA()
    }

    fun AtoZ(): LiveData<List<Note>> {
        return noteDao.AtoZ()
    }

    fun updateNote(note: Note) {
        noteDao.updateNote(note)
    }

    /**
     * The newest row, null when there is none.
     */
    fun getNote(): Note? {
        return noteDao.getNote()
    }

    /**
     * The result is declared nullable, so callers must handle a null result.
     */
    fun findById(note: Int): Note? {
        return noteDao.findById(note)
    }

    fun deleteAll(note: List<Note>) {
        noteDao.deleteAll(note)
    }

    fun updateStatusList(note: List<Note>) {
        noteDao.updateStatusList(note)
    }

    /**
     * Takes no argument, so which notes it affects is decided entirely by the DAO.
     */
    fun goToAllTrash() {
        noteDao.goToAllTrash()
    }

    fun newestFirstC(cateID: Int): LiveData<List<Note>> {
        return noteDao.newestFirstC(cateID)
    }

    fun AtoZC(cateID: Int): LiveData<List<Note>> {
        return noteDao.AtoZC(cateID)
    }

    fun ZtoAC(cateID: Int): LiveData<List<Note>> {
        return noteDao.ZtoAC(cateID)
    }
}
