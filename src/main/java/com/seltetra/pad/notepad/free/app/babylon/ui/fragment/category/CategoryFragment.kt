/*
 * Shows the category list and lets the user add, edit and delete categories. onViewCreated calls
 * setXML, which builds the dialog handler, view model and adapter, and registers this fragment as
 * the listener for both. Taps on adapter rows open dialogs through DialogHandler. Its confirm
 * callbacks, onEdit and onDeleted, pass the category to the view model, which writes to the
 * database. The changed list then comes back through allCategories into the adapter. setXML must
 * run after the view is inflated, because it reaches the layout's views directly.
 */
package com.seltetra.pad.notepad.free.app.babylon.ui.fragment.category

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.seltetra.pad.notepad.free.app.babylon.R
import com.seltetra.pad.notepad.free.app.babylon.adapter.category.CategoryAdapter
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category
import com.seltetra.pad.notepad.free.app.babylon.utils.DialogHandler

import kotlinx.android.synthetic.main.fragment_category.*

class CategoryFragment : Fragment(), CategoryAdapter.CategoryAdapterHandler, DialogHandler.EditCategoryListener {

    lateinit var categoryViewModel: CategoryViewModel
    lateinit var adapter: CategoryAdapter
    lateinit var dialogHandler: DialogHandler
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setXML()
    }


    private fun setXML() {
        // context!! throws if the fragment is not attached, but onViewCreated only runs while it
        // is.
        dialogHandler = DialogHandler(context!!)
        dialogHandler.editCategoryListener = this

        // The view model is scoped to the fragment, so it outlives view recreation. setXML runs on
        // each onViewCreated, and tying the observer to viewLifecycleOwner keeps old views from
        // piling up observers.
        categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModel::class.java)
        adapter = CategoryAdapter()
        adapter.categoryAdapterHandler = this
        list_category.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        list_category.adapter = adapter

        //set liveData observer, which goes with the view when the fragment waits on the back stack
        categoryViewModel.allCategories.observe(viewLifecycleOwner, Observer { itCate ->
            adapter.insert(itCate)
        })


        add_category.setOnClickListener {
            // Empty input is ignored. Whitespace-only text still passes this check. After saving,
            // the field is cleared and the keyboard hidden.
            if (cate_name.text.toString().isNotEmpty()) {
                val category = Category()
                category.name = cate_name.text.toString()
                categoryViewModel.saveCategory(category)
                cate_name.setText("")
                hideKeyboard(activity!!)
            }
        }

    }

    // Only opens the dialog. Nothing is stored until DialogHandler calls back onEdit.
    override fun onSelected(category: Category) {
        dialogHandler.editCategory(category)
    }

    override fun onSelectedDeleted(category: Category) {
        dialogHandler.deleteCategory(category)
    }

    override fun onEdit(category: Category) {
        // An edit that empties the name is dropped, so the stored name stays as it was.
        if (category.name.isNotEmpty()) {
            categoryViewModel.updateCategory(category)
        }
    }

    override fun onDeleted(category: Category) {
        categoryViewModel.deleteCategory(category)
    }

    fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view: View? = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }


}
