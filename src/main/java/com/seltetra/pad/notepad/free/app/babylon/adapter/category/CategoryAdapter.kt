/*
 * Shows categories as rows with a name, an edit icon and a delete icon, and forwards taps to a
 * handler set from outside. insert swaps in a whole new list, and onBindViewHolder reads each
 * row's Category from it by position and wires both icons to that Category. The handler is
 * lateinit, so it must be assigned before the first tap or the click throws
 * UninitializedPropertyAccessException.
 */
package com.seltetra.pad.notepad.free.app.babylon.adapter.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltetra.pad.notepad.free.app.babylon.R
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category

class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.CategoryHolder>() {
    var categoryList : List<Category> = emptyList()
    lateinit var categoryAdapterHandler: CategoryAdapterHandler
    inner class CategoryHolder(view : View) : RecyclerView.ViewHolder(view) {
        var heading : TextView
        var edit : ImageView
        var delete : ImageView
        init {
            heading = view.findViewById(R.id.heading)
            edit = view.findViewById(R.id.edit)
            delete = view.findViewById(R.id.delete)
        }
    }

    interface CategoryAdapterHandler {
        fun onSelected(category: Category)
        fun onSelectedDeleted(category: Category)
    }
    internal fun insert(categoryList : List<Category>) {
        this.categoryList = categoryList

        // No diff is computed, so every visible row is rebound even when only one category
        // changed.
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        return CategoryHolder(LayoutInflater.from(parent.context).inflate(R.layout.category_item,parent,false))
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {

        val category = categoryList[position]
        holder.heading.text = category.name
        // Each bind replaces both listeners, so a recycled holder reports the Category it shows
        // now, not the one it showed before.
        holder.edit.setOnClickListener {
            categoryAdapterHandler.onSelected(category)
        }
        holder.delete.setOnClickListener {
            categoryAdapterHandler.onSelectedDeleted(category)
        }
    }
}
