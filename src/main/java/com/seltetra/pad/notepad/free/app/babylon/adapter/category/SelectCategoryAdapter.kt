/*
 * Shows every category with a checkbox that is ticked when a NoteCategories link exists for it,
 * and reports user toggles as onChecked or onUnChecked. Categories fix the rows and links fix the
 * ticks: insert sets both lists, insertCat replaces only the links, and either call rebinds every
 * row. getCheckBoxStateList derives the same ticks without touching any views.
 * selectCategoryHandler is lateinit and must be set before the first toggle.
 */
package com.seltetra.pad.notepad.free.app.babylon.adapter.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltetra.pad.notepad.free.app.babylon.R
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category
import com.seltetra.pad.notepad.free.app.babylon.data.model.NoteCategories

class SelectCategoryAdapter : RecyclerView.Adapter<SelectCategoryAdapter.CateHolder> (){
    var categoryList : List<Category> = emptyList()
    var noteCategories : List<NoteCategories> = emptyList()
    lateinit var selectCategoryHandler : SelectCategoryHandler

    internal fun insert(categoryList : List<Category>, noteCategories : List<NoteCategories> ){
        this.categoryList = categoryList
        this.noteCategories = noteCategories
        notifyDataSetChanged()
    }

    /**
     * Used when only the links change; the rows stay as they are and the ticks are recomputed on
     * rebind.
     */
    internal fun insertCat(noteCategories: List<NoteCategories>){
        this.noteCategories = noteCategories
        notifyDataSetChanged()
    }
    /**
     * One entry per category row: whether the note was linked to it when the dialog opened.
     */
    fun getCheckBoxStateList(): List<Boolean> {
        // A category is ticked if any link has a category_id equal to its id. For example,
        // categories with ids 1, 3 and 5 plus links to 3 and 5 give false, true, true, in row
        // order.
        return categoryList.map { category -> noteCategories.any { it.category_id == category.id } }
    }

    inner class CateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView
        var checkbox: CheckBox
        init {
            name = itemView.findViewById(R.id.category)
            checkbox = itemView.findViewById(R.id.checkbox)
        }
    }
    interface SelectCategoryHandler {
        fun onChecked(category: Category)
        fun onUnChecked(category: Category)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CateHolder {
        return CateHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.select_categories, parent, false))
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onBindViewHolder(holder: CateHolder, position: Int) {
        val category = categoryList[position]
        holder.name.text = category.name

                // reset a recycled holder without firing the previous item's listener
                holder.checkbox.setOnCheckedChangeListener(null)
                holder.checkbox.isChecked = false
                // Every link is scanned for each row, so duplicate links for one category still
                // just leave its box ticked.
                for (categories in noteCategories) {
                    if (categories.category_id == category.id) {
                        holder.checkbox.isChecked = true
                    }
                }

            // This listener is attached only after the tick is restored, so setting isChecked
            // above never reaches the handler. Later user taps pass the new state, which chooses
            // between onChecked and onUnChecked.
            holder.checkbox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectCategoryHandler.onChecked(category)
                } else {
                    selectCategoryHandler.onUnChecked(category)
                }

            }


    }

}
