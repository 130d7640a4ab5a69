/*
 * Shows categories with a checkbox each for a selection dialog and reports toggles through
 * SelectCategoryDialogHandler. insert replaces the list and rebinds all rows. Each bind sets the
 * name and replaces the checkbox listener with one tied to that row's Category. The handler is
 * lateinit and must be set before the first toggle.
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

class CategoryDialogAdapter : RecyclerView.Adapter<CategoryDialogAdapter.CateHolder> (){
    var categoryList : List<Category> = emptyList()
    lateinit var selectCategoryDialogHandler : SelectCategoryDialogHandler
    internal fun insert(categoryList : List<Category>){
        this.categoryList = categoryList
        notifyDataSetChanged()
    }
    inner class CateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView
        var checkbox: CheckBox
        init {
            name = itemView.findViewById(R.id.category)
            checkbox = itemView.findViewById(R.id.checkbox)
        }
    }
    interface SelectCategoryDialogHandler {
        fun onChecked(category: Category)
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

        // The lambda ignores the new state, so onChecked fires both when the box is checked and
        // when it is unchecked.
        holder.checkbox.setOnCheckedChangeListener { _, _ ->
            selectCategoryDialogHandler.onChecked(category)
        }

    }
}
