/*
 * Exposes stored categories to the UI. init gets the DAO from SetupRoomDB, wraps it in a
 * CategoryRepository and republishes the repository's LiveData as allCategories. Each write method
 * launches a coroutine on the IO dispatcher inside viewModelScope, so pending writes are cancelled
 * when the view model is cleared. The returned Job lets a caller wait for the write or cancel it.
 */
package com.seltetra.pad.notepad.free.app.babylon.ui.fragment.category

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.cyrazo.mylivestreaming.roomdb.SetupRoomDB
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category
import com.seltetra.pad.notepad.free.app.babylon.data.repository.CategoryRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CategoryViewModel(application: Application) : AndroidViewModel(application) {


    var cateRepo: CategoryRepository
    var allCategories: LiveData<List<Category>>


    init {
        val categoryDao = SetupRoomDB.getDatabase(application, viewModelScope).accessCategory()
        cateRepo = CategoryRepository(categoryDao)
        allCategories = cateRepo.allCategories
    }

    /**
     * Callers don't block. Observers of allCategories see the new row once the repository write
     * finishes.
     */
    fun saveCategory(category: Category): Job = viewModelScope.launch(Dispatchers.IO) {
        cateRepo.saveCategory(category)
    }

    fun updateCategory(category: Category): Job = viewModelScope.launch(Dispatchers.IO) {
        cateRepo.updateCategory(category)
    }

    fun deleteCategory(category: Category): Job = viewModelScope.launch(Dispatchers.IO) {
        cateRepo.deleteCategory(category)
    }
}
