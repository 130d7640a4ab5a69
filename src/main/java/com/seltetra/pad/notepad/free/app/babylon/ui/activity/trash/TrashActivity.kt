/*
 * Lists the notes in the trash and lets the user select them, then permanently delete them,
 * restore them or export them as text files. The observed trash list fills both the adapter and
 * loadedNotes, and the adapter's selection callbacks grow or shrink tempNote, the shared state
 * that the menu actions act on. Delete and restore first ask for confirmation through
 * DialogHandler. Its onDeleted and onRestore callbacks hand a copy of tempNote to NoteViewModel
 * and reset the count shown in the title. Export needs the storage permission, which is checked
 * before each attempt and requested when it is missing.
 */
package com.seltetra.pad.notepad.free.app.babylon.ui.activity.trash

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltetra.pad.notepad.free.app.babylon.R
import com.seltetra.pad.notepad.free.app.babylon.adapter.note.NoteAdapter
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category
import com.seltetra.pad.notepad.free.app.babylon.data.model.Note
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.add.NoteCategoryViewModel
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.add.NoteViewModel
import com.seltetra.pad.notepad.free.app.babylon.ui.fragment.category.CategoryViewModel
import com.seltetra.pad.notepad.free.app.babylon.utils.DialogHandler
import kotlinx.android.synthetic.main.activity_trash.*
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class TrashActivity : AppCompatActivity(), DialogHandler.NoteListener, NoteAdapter.NoteHandler,
    NoteAdapter.NoteSelection, DialogHandler.RestoreListener {

    lateinit var noteAdapter: NoteAdapter
    lateinit var noteViewModel: NoteViewModel
    lateinit var dialogHandler: DialogHandler
    lateinit var noteCategoryViewModel: NoteCategoryViewModel
    lateinit var categoryViewModel: CategoryViewModel
    /**
     * Holds the select-all toggle; each press of the select item flips it and passes the new value
     * to the adapter.
     */
    var selection = false
    private val PERMISSION_REQUEST_CODE: Int = 100
    private val PICKFILE_REQUEST_CODE: Int = 200
    /**
     * tempNote holds the user's selection. loadedNotes holds the latest trash list, used for
     * export when nothing is selected.
     */
    var tempNote = arrayListOf<Note>()
    var loadedNotes = arrayListOf<Note>()

    var checkList = arrayListOf<Category>()

    /**
     * The adapter and its callbacks are wired up before setXML starts observing, so the first
     * trash list that arrives has an adapter to go into.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trash)
        noteAdapter = NoteAdapter()
        noteAdapter.noteHandler = this
        noteAdapter.noteSelection = this
        note_list.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        note_list.adapter = noteAdapter

        setXML()
    }

    private fun setXML() {
        setSupportActionBar(findViewById(R.id.activity_main_toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Trash"

        dialogHandler = DialogHandler(this)
        dialogHandler.noteListener = this
        dialogHandler.restoreListener = this
        noteViewModel = ViewModelProviders.of(this).get(NoteViewModel::class.java)
        categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModel::class.java)
        noteCategoryViewModel =
            ViewModelProviders.of(this).get(NoteCategoryViewModel::class.java)


        // Each emission passes the whole list to the adapter and replaces the export fallback
        // list; the observer is tied to this activity's lifecycle.
        noteViewModel.allTrash().observe(this, Observer {
            noteAdapter.insert(it)
            loadedNotes = it as ArrayList<Note>
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.trash_menu, menu)
        return true
    }

    /**
     * Select empties tempNote and toggles every item. Delete and restore do nothing while the
     * selection is empty; otherwise they open a confirmation dialog, and its callbacks do the
     * work.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.select) {
            tempNote.clear()
            // Example: the first press sets selection to true and selects all items; the second
            // sets it to false, deselects them and shows 0 as the title.
            selection = !selection
            noteAdapter.selectAll(selection)
            if (!selection) {
                supportActionBar!!.title = "0"
            }
        } else if (item.itemId == R.id.delete) {
            if (tempNote.size > 0)
                dialogHandler.deleteAllNotes()
        }

        // This chain is separate from the one above, but an item id matches at most one branch, so
        // a press runs only one action.
        if (item.itemId == R.id.restore) {
            if (tempNote.size > 0)
                dialogHandler.restoreAllNotes()
        } else if (item.itemId == R.id.export_text) {
            if (checkPermission()) {
                exportFile()
            } else {
                requestPermission()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        super.onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onClickNote(note: Note) {
    }

    override fun onDoubleSelected() {
    }

    /**
     * Adds the note to tempNote or removes it, and marks newly added notes with status 1. The
     * title shows the count: selecting two notes and then unselecting one shows 1.
     */
    override fun onSelectNote(note: Note) {
        if (tempNote.contains(note)) {
            tempNote.remove(note)
        } else {
            note.status = 1
            tempNote.add(note)
        }
        supportActionBar!!.title = "${tempNote.size}"
    }

    /**
     * Here and on restore the worker gets a copy of the selection, which is then emptied, so the
     * next action starts from a new selection.
     */
    override fun onDeleted() {
        noteViewModel.deleteAll(ArrayList(tempNote))
        tempNote.clear()
        supportActionBar!!.title = "0"
    }

    fun checkPermission(): Boolean {
        val result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
        return result == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission() {
        // When a rationale should be shown, a toast explains the need and no request is made;
        // otherwise the system dialog asks for both storage permissions.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                WRITE_EXTERNAL_STORAGE
            )
        ) {
            Toast.makeText(
                applicationContext,
                "Write External Storage permission allows us to create files. Please allow this permission in App Settings.",
                Toast.LENGTH_LONG
            ).show()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE),
                PERMISSION_REQUEST_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked, which is the write permission because it comes
            // first in the request. A grant does not start an export, so the user must choose
            // export again.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Granted: nothing to report
            } else {
                Toast.makeText(
                    applicationContext,
                    "Permission Denied, You cannot use local drive .",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    fun exportFile() {
        var saved = true
        if (tempNote.size > 0) {
            for (note in tempNote) {
                // export is evaluated before &&, so every note is written even after a failure.
                // With three notes where the second fails, all three are attempted and saved ends
                // as false.
                saved = export(note.title, note.details) && saved
            }
        } else if (loadedNotes.size > 0) {
            // Nothing selected: export the last note in the trash
            loadedNotes[loadedNotes.size - 1].apply {
                saved = export(title, details)
            }
        }
        // Shown on every call, including when both lists are empty.
        val message = if (saved) "Saved into Downloads/MemoPad" else "Could not save into Downloads/MemoPad"
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT)
            .show()
    }

    /** False when the file could not be written. */
    private fun export(title: String, details: String): Boolean {
        val downloadDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        )
        // If the folder cannot be used, the FileOutputStream constructor throws an IOException,
        // which is caught, and export returns false.
        val fileLocation = File(downloadDir.absolutePath + "/memo-pad/")
        fileLocation.mkdir()
        // The note title becomes the file name, so exporting a second note with the same title
        // overwrites the earlier file.
        val mFile: File = File(fileLocation, "${title}.txt")
        try {
            // Kotlin's toByteArray encodes as UTF-8; use closes the file on a failed write too.
            FileOutputStream(mFile).use { it.write(details.toByteArray()) }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * A restore confirmed in the dialog hands the selection to NoteViewModel.updateStatusList, and
     * the title is reset so the count matches the emptied tempNote.
     */
    override fun onRestore() {
        noteViewModel.updateStatusList(ArrayList(tempNote))
        tempNote.clear()
        supportActionBar!!.title = "0"
    }
}
