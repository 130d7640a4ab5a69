/*
 * Shows categories as navigation rows and reports a tap on a row through NavHandler.onSelected.
 * insert replaces the list and redraws every row. Each bind sets the heading and gives the row's
 * RelativeLayout a listener holding that row's Category. navHandler is lateinit and must be set
 * before the first tap.
 */
package com.seltetra.pad.notepad.free.app.babylon.adapter.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltetra.pad.notepad.free.app.babylon.R
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category

class NavAdapter : RecyclerView.Adapter<NavAdapter.NavHolder> (){
    var categoryList : List<Category> = emptyList()
    lateinit var navHandler: NavHandler
    inner class NavHolder(view : View) : RecyclerView.ViewHolder(view) {
        var heading : TextView
        var parent : RelativeLayout
        init {
            heading = view.findViewById(R.id.heading)
            parent = view.findViewById(R.id.parent)
        }
    }

    interface NavHandler {
        fun onSelected(category: Category)
    }
    internal fun insert(categoryList : List<Category>){
        this.categoryList = categoryList
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavHolder {
        return NavHolder(LayoutInflater.from(parent.context).inflate(R.layout.nav_items,parent,false))
    }

    /**
     * An empty list yields zero rows, so nothing is bound and no listener is set.
     */
    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onBindViewHolder(holder: NavHolder, position: Int) {
        val category = categoryList[position]
        holder.heading.text = category.name
        // The listener sits on the row container rather than on the heading TextView.
        holder.parent.setOnClickListener {
            navHandler.onSelected(category)
        }
    }
}
