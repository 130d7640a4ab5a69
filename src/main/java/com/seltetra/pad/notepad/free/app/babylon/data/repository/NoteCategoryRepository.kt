/*
 * Thin wrapper over NoteCategoriesDao for the note_categories rows that link notes to categories.
 * Every method forwards its arguments unchanged and returns the DAO's result. deleteCate picks a
 * link by its note and category ids, not its row id, which matches how NoteCategories defines
 * equality.
 */
package com.seltetra.pad.notepad.free.app.babylon.data.repository

import com.seltetra.pad.notepad.free.app.babylon.data.dao.NoteCategoriesDao
import com.seltetra.pad.notepad.free.app.babylon.data.model.NoteCategories

class NoteCategoryRepository(var noteCategoriesDao: NoteCategoriesDao) {

    fun saveNoteCategory(notes: NoteCategories) {
        noteCategoriesDao.saveNoteCategory(notes)
    }

    fun saveNoteCategoryList(notes: List<NoteCategories>) {
        noteCategoriesDao.saveNoteCategoryList(notes)
    }

    fun updateNoteCategory(notes: NoteCategories) {
        noteCategoriesDao.updateNoteCategory(notes)
    }

    fun deleteCate(noteId: Int, cateId: Int) {
        noteCategoriesDao.deleteCate(noteId, cateId)
    }

    fun noteCategories(noteId: Int): List<NoteCategories> {
        return noteCategoriesDao.noteCategories(noteId)
    }
}
