/*
 * Passes category reads and writes straight through to CategoryDao. allCategories is fetched once,
 * at construction, and that same LiveData object is handed to every reader.
 */
package com.seltetra.pad.notepad.free.app.babylon.data.repository

import androidx.lifecycle.LiveData
import com.seltetra.pad.notepad.free.app.babylon.data.dao.CategoryDao
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category

class CategoryRepository(var cateDao: CategoryDao) {

    var allCategories: LiveData<List<Category>> = cateDao.getAllCategories()

    fun saveCategory(category: Category) {
        cateDao.saveCategory(category)
    }

    fun updateCategory(category: Category) {
        cateDao.updateCategory(category)
    }

    fun deleteCategory(category: Category) {
        cateDao.deleteCategory(category)
    }
}
