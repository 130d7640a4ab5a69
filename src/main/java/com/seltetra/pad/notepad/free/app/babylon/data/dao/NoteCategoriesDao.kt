/*
 * Writes links between notes and categories into note_categories, one at a time or as a list, and
 * removes or reads links by note id.
 */
package com.seltetra.pad.notepad.free.app.babylon.data.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.seltetra.pad.notepad.free.app.babylon.data.model.NoteCategories

interface NoteCategoriesDao {
    @Insert
    fun saveNoteCategory(notes: NoteCategories)

    @Insert
    fun saveNoteCategoryList(notes: List<NoteCategories>)

    @Update
    fun updateNoteCategory(notes: NoteCategories)

    /**
     * Removes only the link that matches both the note id and the category id.
     */
    @Query("delete from note_categories where note_id=:noteId and category_id=:cateId")
    fun deleteCate(noteId: Int,cateId:Int)

    /**
     * Returns a plain List snapshot rather than LiveData, so it does not update when links change.
     */
    @Query("Select * from note_categories where note_id=:noteId")
    fun noteCategories(noteId:Int):List<NoteCategories>
}
