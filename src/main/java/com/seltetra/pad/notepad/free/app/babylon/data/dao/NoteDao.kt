/*
 * Room queries on the note table. Listing queries take rows with status 1, filtered by
 * category_id, where 0 is the value used for notes without a category. goToAllTrash moves rows to
 * status 3, which allTrash reads back. Sorted variants differ only in their ORDER BY clause.
 */
package com.seltetra.pad.notepad.free.app.babylon.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.seltetra.pad.notepad.free.app.babylon.data.model.Note

@Dao
interface NoteDao {
    @Query("Select * from note where status=1 and category_id=0 order by created_at desc")
    fun allNotes():LiveData<List<Note>>

    /**
     * Returns the row id of the new note.
     */
    @Insert
    fun saveNote(note: Note):Long

    @Update
    fun updateNote(note: Note)

    /**
     * Returns the note with the highest id, or null when the table is empty.
     */
    @Query("Select * from note order by id desc limit 1")
    fun getNote(): Note?

    @Query("Select * from note where id=:id")
    fun findById(id:Int):Note

    @Query("Select * from note where category_id=:cateId and status =1")
    fun categoryNote(cateId:Int):LiveData<List<Note>>

    /**
     * Deletes the row only when both status and id match; if the status differs, nothing is
     * removed.
     */
    @Query("DELETE from note where status=:status and id=:id")
    fun updateStatus(status:Int,id:Int)

    /**
     * Changes every status 1 note with category_id 0 to status 3 in one statement. Notes in a
     * category are left as they are.
     */
    @Query("UPDATE note set status=3 where status=1 and category_id=0")
    fun goToAllTrash()

    @Update
    fun updateStatusList(note:List<Note>)
    @Query("Select * from note where status=3 and category_id=0 order by created_at desc")
    fun allTrash(): LiveData<List<Note>>

    @Query("Select * from note where status =1 and category_id=:cateId  order by created_at DESC")
    fun newestFirstC(cateId:Int): LiveData<List<Note>>
    /**
     * Sorts by created_at oldest first, not by title.
     */
    @Query("Select * from note  where status =1 and category_id=:cateId  order by created_at ASC")
    fun ZtoAC(cateId:Int): LiveData<List<Note>>
    @Query("Select * from note  where status =1 and category_id=:cateId  order by created_at DESC")
    fun AtoZC(cateId:Int): LiveData<List<Note>>

    /**
     * Unlike newestFirstC, this sorts by updated_at rather than created_at.
     */
    @Query("Select * from note  where status =1 and category_id=0 order by updated_at DESC")
    fun newestFirst(): LiveData<List<Note>>
    @Query("Select * from note  where status =1 and category_id=0 order by title ASC")
    fun AtoZ(): LiveData<List<Note>>
    @Query("Select * from note where status =1 and category_id=0 order by title DESC")
    fun ZtoA(): LiveData<List<Note>>

    /**
     * Deletes each given note, matched by its primary key.
     */
    @Delete
    fun deleteAll(note:List<Note>)
}
