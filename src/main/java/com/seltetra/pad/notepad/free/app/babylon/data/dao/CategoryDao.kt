/*
 * Room access to the category table: a LiveData list of all categories, plus insert, update and
 * delete of one category at a time.
 */
package com.seltetra.pad.notepad.free.app.babylon.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category

@Dao
interface CategoryDao {
    /**
     * Observers receive the list again whenever the category table changes.
     */
    @Query("Select * from category")
    fun getAllCategories():LiveData<List<Category>>

    @Insert
    fun saveCategory(category: Category)

    @Update
    fun updateCategory(category: Category)

    @Delete
    fun deleteCategory(category:Category)
}
