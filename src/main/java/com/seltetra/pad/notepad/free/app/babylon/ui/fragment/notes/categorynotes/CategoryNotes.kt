/*
 * Lists the notes of one category, named by the arguments "id" and "name", through a NoteAdapter
 * fed by whichever LiveData showNotes currently follows; the sort dialog swaps that LiveData for
 * one built by sortedNotes. Taps open AddNoteActivity, while the adapter's selection callbacks
 * build tempNote, which the delete, category-link and export actions then read. The options menu
 * must exist before onDoubleSelected or the toolbar navigation click runs, since both read
 * lateinit menu items. Export writes text files to the public Downloads folder after a storage
 * permission check, and import turns picked text files into new notes on worker threads.
 */
package com.seltetra.pad.notepad.free.app.babylon.ui.fragment.notes.categorynotes

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.seltetra.pad.notepad.free.app.babylon.R
import com.seltetra.pad.notepad.free.app.babylon.adapter.category.CategoryAdapter
import com.seltetra.pad.notepad.free.app.babylon.adapter.category.CategoryDialogAdapter
import com.seltetra.pad.notepad.free.app.babylon.adapter.note.NoteAdapter
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category
import com.seltetra.pad.notepad.free.app.babylon.data.model.Note
import com.seltetra.pad.notepad.free.app.babylon.data.model.NoteCategories
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.main.MainActivity
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.add.AddNoteActivity
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.add.NoteCategoryViewModel
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.add.NoteViewModel
import com.seltetra.pad.notepad.free.app.babylon.ui.fragment.category.CategoryViewModel
import com.seltetra.pad.notepad.free.app.babylon.utils.Constant
import com.seltetra.pad.notepad.free.app.babylon.utils.DialogHandler

import kotlinx.android.synthetic.main.fragment_category_notes.*
import kotlinx.android.synthetic.main.fragment_category_notes.view.*

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 * Shows the notes of the category given in the arguments as "id" and "name", and handles note
 * taps, multi-selection, linking the selected notes to categories and delete confirmation.
 */
open class CategoryNotes : Fragment(), NoteAdapter.NoteHandler, NoteAdapter.NoteSelection, DialogHandler.NoteListener,
    CategoryDialogAdapter.SelectCategoryDialogHandler {

    lateinit var noteViewModel:NoteViewModel
    lateinit var noteCategoryViewModel: NoteCategoryViewModel
    lateinit var adapter: CategoryAdapter
    lateinit var categoryViewModel: CategoryViewModel
    /**
     * The MenuItem fields are assigned only in onCreateOptionsMenu; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var categories:MenuItem
    lateinit var noteAdapter: NoteAdapter
    lateinit var bundle:Bundle
    lateinit var select:MenuItem
    lateinit var  delete:MenuItem
    lateinit var sort:MenuItem
    lateinit var search:MenuItem
    lateinit var export_text:MenuItem

    /**
     * The select-all toggle state: each press of the select item flips it and passes it to
     * noteAdapter.selectAll.
     */
    var selection:Boolean =false
    /**
     * Notes picked through onSelectNote, whose size is shown as the action bar title; it is
     * emptied by the select item, by search expand and collapse, and by onDeleted.
     */
    var tempNote = arrayListOf<Note>()
    /**
     * The last list delivered to showNotes' observer; exportFile falls back to it when nothing is
     * selected.
     */
    var loadedNotes = arrayListOf<Note>()
    /**
     * Categories toggled in the category dialog through onChecked; each opening of the dialog
     * empties it.
     */
    var checkedCategories = arrayListOf<Category>()
    // The list the page follows; a sort puts its own in its place.
    var shownNotes: LiveData<List<Note>>? = null
    // 1 = first, 2 = second, 3 = third, 4 = four radio option of the sort dialog
    var currentSort = 2
    /**
     * Created in onCreate with this fragment as noteListener, so a confirmed delete comes back as
     * onDeleted.
     */
    lateinit var dialogHandler: DialogHandler

    /**
     * The request codes let onRequestPermissionsResult and onActivityResult tell their own replies
     * apart.
     */
    private val PERMISSION_REQUEST_CODE = 100
    private val PICKFILE_REQUEST_CODE = 200

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        dialogHandler = DialogHandler(context!!)
        dialogHandler.noteListener = this
        // sort is hidden only by onDoubleSelected, so a hidden sort means selection mode; there
        // the navigation button starts MainActivity again and finishes the current activity,
        // dropping the selection, and otherwise it opens or closes the drawer.
        MainActivity.toolBar.setNavigationOnClickListener {
            if (!sort.isVisible){
                activity!!.startActivity(Intent(activity!!,MainActivity::class.java))
                activity!!.finish()
            }else{
                if (MainActivity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    MainActivity.drawerLayout.closeDrawer(GravityCompat.START)
                } else {
                    MainActivity.drawerLayout.openDrawer(GravityCompat.START)
                }
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_category_notes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three ViewModels are scoped to this fragment; they must be fetched before setXML,
        // which reads noteViewModel.
        noteViewModel = ViewModelProviders.of(this).get(NoteViewModel::class.java)
        noteCategoryViewModel = ViewModelProviders.of(this).get(NoteCategoryViewModel::class.java)
        categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModel::class.java)

        //initialize adapter to recyclerview
        noteAdapter = NoteAdapter()
        noteAdapter.noteHandler = this
        noteAdapter.noteSelection = this
        view.cate_note_list.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        view.cate_note_list.adapter = noteAdapter

        //setup the main page
        setXML()
    }

    /**
     * Open so a subclass can build the page differently; it stores arguments in bundle, which
     * sortedNotes and the add button read later, so it must run before either. arguments!! throws
     * when the fragment has none, and getInt gives 0 for a missing "id".
     */
    open fun setXML(){

        //get the category arguments
        bundle = arguments!!

        // The first list is categoryNote, the same source as sort option 2, which matches
        // currentSort's starting value.
        showNotes(noteViewModel.categoryNote(bundle.getInt("id")))
        //setup the subtitle of the page
        if (activity != null) {
            (activity as MainActivity).supportActionBar?.subtitle = bundle.getString("name")
        }
        //set on clickListeners
        add_floating_btn.setOnClickListener {
            // The note id returned by saveNote is used right away, so the inserts run on a worker
            // thread and only the activity start goes back to the UI thread.
            Thread(Runnable {
                //save notes
                val note = Note()
                note.title = ""
                note.details = ""
                note.updated_at = System.currentTimeMillis()
                note.category_id = bundle.getInt("id")

                val insertId = noteViewModel.saveNote(note)

                // The link row ties the new note to this page's category, using the row id
                // saveNote returned.
                val noteCate = NoteCategories()
                noteCate.category_id = bundle.getInt("id")
                noteCate.note_id = insertId.toInt()

                noteCategoryViewModel.saveNoteCategory(noteCate)

                activity!!.runOnUiThread {
                    startActivity(Intent(context!!, AddNoteActivity::class.java).apply {
                        // The id travels as a Long under Constant.Key.NOTE, the same type
                        // onClickNote sends.
                        putExtra(Constant.Key.NOTE, insertId)
                    })
                }
            }).start()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onClickNote(note: Note) {
        startActivity(Intent(context!!, AddNoteActivity::class.java).apply {
            // note.id is turned into a Long so AddNoteActivity gets the same extra type as the add
            // flow.
            putExtra(Constant.Key.NOTE, note.id.toLong())
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.menu_options, menu)
        select = menu.findItem(R.id.select)
        delete = menu.findItem(R.id.delete)
        categories = menu.findItem(R.id.categories)
        sort = menu.findItem(R.id.sort)
        search = menu.findItem(R.id.search)
        export_text = menu.findItem(R.id.export_text)


        // Select, delete and categories appear only in selection mode, which onDoubleSelected
        // turns on.
        select.isVisible =false
        delete.isVisible =false
        categories.isVisible =false
        export_text.isVisible=true
        //      for searching
        val searchView = search.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting closes the search box; returning false leaves the SearchView's own
                // handling in place.
                if (!searchView.isIconified) { searchView.isIconified = true }
                search.collapseActionView()
                return false
            }

            override fun onQueryTextChange(s: String?): Boolean {
                // Each keystroke filters the adapter's list; filter!! throws if the adapter
                // provides no Filter.
                noteAdapter.filter!!.filter(s)
                return false
            }
        })
        search.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // Opening or closing search empties the selection and sets the title count back to
                // "0", so a count never carries across a search.
                tempNote.clear()
                (activity as AppCompatActivity).supportActionBar!!.title = "0"
                return true // Return true to allow the item to expand
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                tempNote.clear()
                (activity as AppCompatActivity).supportActionBar!!.title = "0"
                return true // Return true to allow the item to collapse
            }
        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.select -> {
                // Presses alternate between selecting all and clearing all in the adapter, and
                // tempNote is emptied in both cases before the adapter is told.
                tempNote.clear()
                selection = !selection
                noteAdapter.selectAll(selection)
                if (!selection) (activity as AppCompatActivity).supportActionBar!!.title = "0"
            }
            R.id.delete -> {
                // The confirmation dialog opens only when something is selected; a confirmed
                // answer arrives as onDeleted.
                if (tempNote.size > 0) dialogHandler.deleteAllNotes()
            }
            R.id.categories -> categoryDialog()
            R.id.sort -> sortingDialog()
            R.id.export_text -> {
                // Without the permission the request is made but the export is not retried, so the
                // user must choose export again after granting.
                if (checkPermission()) {
                    exportFile()
                } else {
                    requestPermission() // Code for permission
                }

            }
            R.id.import_text -> {
                // Several files may be picked; onActivityResult reads them from clipData, or from
                // data when a single file comes back.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                startActivityForResult(intent, PICKFILE_REQUEST_CODE)
            }
        }
        // Fragment's default returns false, so items are reported as unhandled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onSelectNote(note: Note) {
        // contains and remove compare with Note's equals, so picking a selected note again
        // unselects it: pick A and B and the title is "2", pick A again and it is "1".
        if (tempNote.contains(note)) {
            tempNote.remove(note)
        } else {
            tempNote.add(note)
        }
        (activity as AppCompatActivity).supportActionBar!!.title = tempNote.size.toString()
    }

    /**
     * Enters selection mode by hiding the add button, sort, search and export and by showing the
     * selection items; nothing in this fragment reverses this, and the navigation button's restart
     * of MainActivity is the way out.
     */
    override fun onDoubleSelected() {
        add_floating_btn.visibility = View.GONE
        select.isVisible = true
        delete.isVisible = true
        categories.isVisible = true
        sort.isVisible = false
        search.isVisible = false
        export_text.isVisible = false
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowHomeEnabled(true)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onDeleted() {
        // Deletes exactly the notes gathered in tempNote by onSelectNote. The worker gets a copy,
        // and the selection is emptied so that no later action takes the deleted notes.
        noteViewModel.deleteAll(ArrayList(tempNote))
        tempNote.clear()
        (activity as AppCompatActivity).supportActionBar!!.title = "0"
    }

    /**
     * On OK every selected note is linked to every checked category.
     */
    fun categoryDialog() {
        val dialog = Dialog(context!!)
        dialog.setContentView(R.layout.cate_dialog)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val cateList = dialog.findViewById<RecyclerView>(R.id.cate_list)
        cateList.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        val categoryDialogAdapter = CategoryDialogAdapter()
        categoryDialogAdapter.selectCategoryDialogHandler = this
        cateList.adapter = categoryDialogAdapter
        // The adapter is refilled each time allCategories emits, and checkedCategories is emptied
        // so picks from an earlier opening don't carry over.
        categoryViewModel.allCategories.observe(this, Observer { categoryDialogAdapter.insert(it) })
        checkedCategories.clear()

        dialog.findViewById<Button>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.ok).setOnClickListener {
            // Every selected note is paired with every checked category: 2 notes and 3 categories
            // give 6 rows saved as one list, and an empty selection or no checks give an empty
            // list; tempNote is kept afterwards.
            val links = ArrayList<NoteCategories>()
            for (note in tempNote) {
                for (category in checkedCategories) {
                    val link = NoteCategories()
                    link.note_id = note.id
                    link.category_id = category.id
                    links.add(link)
                }
            }
            noteCategoryViewModel.saveNoteCategoryList(links)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Called on both checking and unchecking, so each call flips the category.
     */
    override fun onChecked(category: Category) {
        // remove returns false when the category is absent, and it is then added: checking X gives
        // [X], and unchecking X gives [] again.
        if (!checkedCategories.remove(category)) checkedCategories.add(category)
    }

    fun sortingDialog() {
        val dialog = Dialog(context!!)
        dialog.setContentView(R.layout.sort_dialog)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.cate_list)
        val cancel = dialog.findViewById<Button>(R.id.cancel)
        val ok = dialog.findViewById<Button>(R.id.ok)

        val radioGroup = dialog.findViewById<RadioGroup>(R.id.group)
        // Second is checked first so values of currentSort outside 1..4 still show a selection.
        radioGroup.findViewById<RadioButton>(R.id.second).isChecked = true

        when(currentSort){
            1->{
                radioGroup.findViewById<RadioButton>(R.id.first).isChecked = true
            }
            2->{
                radioGroup.findViewById<RadioButton>(R.id.second).isChecked = true
            }
            3->{
                radioGroup.findViewById<RadioButton>(R.id.third).isChecked = true
            }
            4->{
                radioGroup.findViewById<RadioButton>(R.id.four).isChecked = true
            }
        }
        // currentSort changes as soon as a radio is checked, even if Cancel follows: pick the
        // third option and cancel, and the list stays as it was, but the dialog reopens on the
        // third option.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.first ->{
                    currentSort = 1
                }         
                R.id.second ->{
                    currentSort = 2
                }
                R.id.third ->{
                    currentSort = 3
                }
                R.id.four ->{
                    currentSort = 4
                }
            }
        }

        cancel.setOnClickListener{
            dialog.dismiss()
        }
        ok.setOnClickListener {
            // Only OK applies the sort, by pointing the page at the new LiveData through
            // showNotes.
            showNotes(sortedNotes(currentSort))
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Follows notes, tied to the view's lifecycle, and lets go of the list followed so far, so an
     * earlier list no longer answers a later change.
     */
    fun showNotes(notes: LiveData<List<Note>>?) {
        // viewLifecycleOwner requires the view to exist, which holds for the calls from setXML and
        // the sort dialog. A null list, from an unknown sort value, stops following without
        // clearing the adapter.
        shownNotes?.removeObservers(viewLifecycleOwner)
        shownNotes = notes
        notes?.observe(viewLifecycleOwner, Observer {
            noteAdapter.insert(it)
            // The cast expects an ArrayList; options 3 and 4 wrap their mapped results in one for
            // this reason.
            loadedNotes = it as ArrayList<Note>
        })
    }

    /**
     * Open for subclasses; the id comes from bundle, so setXML must have run first. Values outside
     * 1..4 give null.
     */
    open fun sortedNotes(sort: Int): LiveData<List<Note>>? {
        return when (sort) {
            1 -> noteViewModel.newestFirstC(bundle.getInt("id"))
            2 -> noteViewModel.categoryNote(bundle.getInt("id"))
            // AtoZC() and ZtoAC() order by created_at, so the titles are sorted here.
            3 -> Transformations.map(noteViewModel.AtoZC(bundle.getInt("id"))) { ArrayList(it.sortedBy { note -> note.title }) }
            4 -> Transformations.map(noteViewModel.ZtoAC(bundle.getInt("id"))) { ArrayList(it.sortedByDescending { note -> note.title }) }
            else -> null
        }
    }

    fun checkPermission(): Boolean {
        // Only the write permission is checked, though requestPermission asks for read as well.
        return ContextCompat.checkSelfPermission(context!!, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission() {
        // When a rationale is due, only a toast appears and no request is made.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(context, "Write External Storage permission allows us to create files. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show()
        } else {
            // Asked through the fragment, so its onRequestPermissionsResult gets the answer.
            requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), PERMISSION_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        when (requestCode) {
            // Only the first result, which belongs to WRITE_EXTERNAL_STORAGE as the first
            // permission asked for, picks the message; an empty result array, as given when the
            // request is interrupted, counts as denied.
            PERMISSION_REQUEST_CODE -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Permission Granted, You can now use local drive .", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(context, "Permission Denied, You cannot use local drive .", Toast.LENGTH_LONG).show()
            }
        }
    }

    fun exportFile() {
        // saved starts true and is combined with &&, so one failed file turns the whole toast into
        // the failure message.
        var saved = true
        if (tempNote.size>0){
            for ( item in tempNote){
                // export is called before "&& saved", so every note is still written after a
                // failure: with 3 selected and the second failing, all three are tried and saved
                // ends false.
                saved = export(item.title, item.details) && saved
            }
        }else if (loadedNotes.size > 0){
            // With nothing selected, only the last note of the loaded list is written; with
            // nothing loaded, no file is written and saved stays true.
            loadedNotes[loadedNotes.size-1].let {
                saved = export(it.title, it.details)
            }
        }
        // A failed write is told apart from a saved one.
        Toast.makeText(context, if (saved) "Saved into Downloads/MemoPad" else "Could not save into Downloads/MemoPad", Toast.LENGTH_SHORT).show()
    }

    /** False when the file could not be written. */
    private fun export(title:String, details:String): Boolean {
        // Each note becomes "<title>.txt" in the memo-pad folder under Downloads; the mkdir result
        // is not checked, and an existing file of that name is overwritten, so two notes with one
        // title end as one file with the last one's text.
        val downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val dir = File(downloadsDirectory.absolutePath + "/memo-pad/")
        dir.mkdir()
        val file = File(dir, "$title.txt")
        try {
            // use closes the stream even when write throws. FileNotFoundException, thrown when the
            // file can't be opened, is an IOException too, so it also gives false. toByteArray
            // writes UTF-8.
            FileOutputStream(file).use { it.write(details.toByteArray()) }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked; a reply with no data shows the "0 note selected" toast.
        when(requestCode){
            PICKFILE_REQUEST_CODE ->{
                if (data != null) {
                    var noteCounter = 0

                    if (data.clipData != null) {
                        // Each picked item is read on its own; one that fails is logged and
                        // skipped, and the loop goes on to the next.
                        for (i in 0 until data.clipData!!.itemCount){
                            val uri = data.clipData!!.getItemAt(i).uri

                            try {
                                // The name is the last part of the picked document's id, e.g.
                                // "primary:Download/Trip.txt" gives Trip.txt.
                                val pickedFile = File(uri.lastPathSegment)
                                // The picker hands back content URIs, opened through the resolver.
                                val fileInputStream = context!!.contentResolver.openInputStream(uri)
                                //get the notes here
                                val reader = BufferedReader(InputStreamReader(fileInputStream))
                                val details = reader.use { it.readText() }
                                // The title is the file name up to its last '.', so
                                // "shopping.list.txt" gives "shopping.list"; a name without a '.'
                                // is the title whole.
                                val title = pickedFile.name.substringBeforeLast('.')
//                            load to the database
                                saveNote(title,details)
                                // Only files read whole are counted in the toast.
                                noteCounter++

                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                        // The count is of files read, given while their inserts may still be
                        // running on their own threads.
                        Toast.makeText(context, "$noteCounter note(s) added", Toast.LENGTH_SHORT).show()
                    } else if (data.dataString != null) {
                        // This branch has no try, so a document that can't be opened or read
                        // propagates out of onActivityResult.
                        val pickedFile = File(data.data!!.lastPathSegment)
                        val fileInputStream = context!!.contentResolver.openInputStream(data.data!!)
                        //get the notes here
                        val reader = BufferedReader(InputStreamReader(fileInputStream))
                        val details = reader.use { it.readText() }
                        val title = pickedFile.name.substringBeforeLast('.')
//                            load to the database
                        saveNote(title,details)
                        Toast.makeText(context, "1 note(s) added", Toast.LENGTH_SHORT).show()

                    }
                } else {
                    Toast.makeText(context, "0 note selected", Toast.LENGTH_SHORT).show()

                }
            }
        }
        // Passed on to super for request codes this fragment doesn't handle.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Imported notes take the page's category id (none on All notes), so the page lists them; unlike
     * the add button's flow they get no NoteCategories row. The insert runs on a worker thread.
     */
    private fun saveNote(title:String, details:String){
        Thread(Runnable {
            //save notes
            val note = Note()
            note.title = title
            note.details = details
            note.category_id = arguments?.getInt("id") ?: 0
            note.updated_at = System.currentTimeMillis()
            // The inserted id is not used here, unlike in the add button's flow.
            noteViewModel.saveNote(note)
        }).start()
    }
}
