/*
 * A screen for writing a new note or editing an existing one. Loading or creating the note runs on
 * a background thread, and the title and details fields are filled on the UI thread. Edits are
 * written to the note view model when the user saves or shares, and silently whenever the activity
 * stops. Category links are changed in a dialog whose check events collect in two pending lists
 * until confirmed. Interstitial ads are driven by two counters: one in memory for saves, and one
 * stored through SharPref for back navigation. A banner ad follows the activity lifecycle.
 */
package com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.add

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.seltetra.pad.notepad.free.app.babylon.R
import com.seltetra.pad.notepad.free.app.babylon.adapter.category.SelectCategoryAdapter
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category
import com.seltetra.pad.notepad.free.app.babylon.data.model.Note
import com.seltetra.pad.notepad.free.app.babylon.data.model.NoteCategories
import com.seltetra.pad.notepad.free.app.babylon.ui.fragment.category.CategoryViewModel
import com.seltetra.pad.notepad.free.app.babylon.utils.Constant
import com.seltetra.pad.notepad.free.app.babylon.utils.SharPref
import com.seltetra.pad.notepad.free.app.babylon.utils.TextViewUndoRedo

/**
 * Registered as the adapter's handler in openCategoryDialog, so each checkbox change in the
 * category dialog arrives at onChecked or onUnChecked.
 */
class AddNoteActivity : AppCompatActivity(), SelectCategoryAdapter.SelectCategoryHandler {

    lateinit var noteViewModel: NoteViewModel
    lateinit var mTextViewUndoRedo: TextViewUndoRedo
    /**
     * The note being edited. It is assigned on the background thread in setXML, and saveNote
     * copies the fields into it, so it always holds the last written text.
     */
    lateinit var tempNote: Note
    lateinit var undo: MenuItem
    var backup = StringBuilder()
    var tempId = 0
    lateinit var categoryViewModel: CategoryViewModel
    lateinit var noteCategoryViewModel: NoteCategoryViewModel
    var noteCategories: List<NoteCategories> = emptyList()

    /**
     * Pending link changes from the open category dialog. A category appears in at most one of
     * these lists at a time, and both are emptied when the dialog closes.
     */
    var checkList = ArrayList<NoteCategories>()
    var unCheckList = ArrayList<NoteCategories>()

    /**
     * The length of details at load or at the last save. Undo is offered only while the text is
     * longer than this.
     */
    var current_position = 0
    lateinit var item: MenuItem
    var mInterstitialAd: InterstitialAd? = null
    var count_click = 20f

    lateinit var sharePref:SharPref

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_note)
        sharePref=SharPref(applicationContext)
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd!!.adUnitId = getString(R.string.interstitial_full_screen)
        setXML()
    }

    fun setXML(){
        setSupportActionBar(findViewById(R.id.activity_main_toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "NotePad Free"
        mTextViewUndoRedo = TextViewUndoRedo(findViewById<EditText>(R.id.details))

        noteViewModel = ViewModelProviders.of(this).get(NoteViewModel::class.java)
        categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModel::class.java)
        noteCategoryViewModel = ViewModelProviders.of(this).get(NoteCategoryViewModel::class.java)

        // The database lookups and inserts run off the main thread. The view updates inside are
        // posted back with runOnUiThread.
        Thread(Runnable {
            val extras = intent.extras
            if (extras != null) {
                // When extras are present, they carry the id of the existing note being edited.
                val note = noteViewModel.findById(extras.getLong(Constant.Key.NOTE).toInt())!!
                tempNote = note
                runOnUiThread {
                findViewById<EditText>(R.id.note_title).setText(tempNote.title)
                findViewById<EditText>(R.id.details).setText(tempNote.details)

                backup.append(findViewById<EditText>(R.id.details).text.toString())
                backup.append(findViewById<EditText>(R.id.details).text.toString())
                }

            } else {
                tempNote = Note()
                // For a new note, an empty row is inserted right away, so category links can point
                // at it before the user saves.
                noteViewModel.saveNote(tempNote)
                if (noteViewModel.getNote() != null) {
                    tempId = noteViewModel.getNote()!!.id
                    // getNote() returns the newest row, the one just inserted, so later saves and
                    // category links made before the first save point at this note.
                    tempNote.id = tempId

                }
            }
            // The note's links, so its categories show checked in the categories dialog.
            noteCategories = noteCategoryViewModel.noteCategories(tempNote.id)
            // Runs on the background thread, after tempNote is set on either branch.
            current_position = tempNote.details.length

        }).start()

        // Focuses the title and asks for the soft keyboard, so typing can start at once.
        findViewById<EditText>(R.id.note_title).requestFocus()

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        //for admob
      showAds()
    }

    override fun onSupportNavigateUp(): Boolean {
        // When the stored count is 4, an ad is requested and the count resets to 0; otherwise the
        // count goes up by one. Starting from 0, the fifth back navigation brings an ad.
        if (sharePref.getCount() == 4){
            show_backAds()
            sharePref.saveCount(0)
        }else{
            sharePref.saveCount(sharePref.getCount() + 1)
        }
        // This calls the base onBackPressed directly, not this class's override, so the stored
        // count moves only once per up-navigation.
        super.onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_note_menu, menu)

        undo = menu.findItem(R.id.undo)

        /// undo when text change
        findViewById<EditText>(R.id.details).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The undo item is enabled only while details are longer than at load or last save.
            // Example: loaded "abc" (3); typing "abcd" (4) enables it, and deleting to "ab" (2)
            // disables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                undo.isEnabled = true

                if (findViewById<EditText>(R.id.details).text.length > current_position)
                    undo.isEnabled = true
                else undo.isEnabled = false

            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        this.item = item
        when (item.itemId) {
            R.id.undo -> {
                // Undo only steps back while the text is longer than the saved length, matching
                // the enabled rule above.
                if (findViewById<EditText>(R.id.details).text.length > current_position) {
                    mTextViewUndoRedo.undo()
                }
            }
        }
        if (item.itemId == R.id.undo_all) {
            // tempNote.details holds the last saved text. After a save, this reverts to that save,
            // not to the text first loaded.
            findViewById<EditText>(R.id.details).setText(tempNote.details)

        } else if (item.itemId == R.id.save) {
            playAds()

            // saveNote says "Saved" when it writes.
            saveNote(1)
        } else if (item.itemId == R.id.categories) {
            openCategoryDialog()
        } else if (item.itemId == R.id.share) {
            // Sharing runs only for non-empty details. The shared text is then saved with the
            // "Saved" toast.
            if (findViewById<EditText>(R.id.details).text.toString().length > 0){
            val sharingIntent = Intent()
            sharingIntent.action = Intent.ACTION_SEND
            sharingIntent.putExtra(Intent.EXTRA_TEXT, findViewById<EditText>(R.id.details).text.toString())
            sharingIntent.type = "text/plain"
            startActivity(Intent.createChooser(sharingIntent, null))
            saveNote(1)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (sharePref.getCount() == 4){
            show_backAds()
            sharePref.saveCount(0)
        }else{
            sharePref.saveCount(sharePref.getCount() + 1)
        }
        super.onBackPressed()
    }

    /**
     * Autosaves with no toast whenever the screen leaves view, including when the share chooser
     * opens.
     */
    override fun onStop() {
        saveNote(0)
        super.onStop()
    }

    /**
     * Writes only when the title or details differ from tempNote, so an unchanged note keeps its
     * updated_at. A check of 1 adds a toast. After a write, the new length becomes the undo
     * baseline and undo is disabled.
     */
    fun saveNote(check:Int) {
        if (tempNote.title != findViewById<EditText>(R.id.note_title).text.toString() || tempNote.details != findViewById<EditText>(R.id.details).text.toString()) {
            tempNote.title = findViewById<EditText>(R.id.note_title).text.toString()
            tempNote.details = findViewById<EditText>(R.id.details).text.toString()
            tempNote.updated_at = System.currentTimeMillis()
            noteViewModel.updateNote(tempNote)

            current_position = tempNote.details.length
            undo.isEnabled = false

            if (check==1)
                Toast.makeText(applicationContext, "Saved", Toast.LENGTH_SHORT).show()
        }

    }

    fun openCategoryDialog() {
        val dialog = Dialog(this@AddNoteActivity)
        dialog.setContentView(R.layout.cate_dialog)
        // Fills the whole screen with a transparent window background, so only the dialog layout's
        // own drawing shows.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        val cateList = dialog.findViewById<RecyclerView>(R.id.cate_list)
        val cancel = dialog.findViewById<Button>(R.id.cancel)
        val add = dialog.findViewById<Button>(R.id.ok)

        cateList.layoutManager = LinearLayoutManager(this@AddNoteActivity, LinearLayoutManager.VERTICAL, false)

        val selectCategoryAdapter = SelectCategoryAdapter()
        selectCategoryAdapter.selectCategoryHandler = this
        cateList.adapter = selectCategoryAdapter

        // Passes every category along with the note's current links, so the adapter can pre-check
        // them. The observer is tied to the activity, so it fires again on any category change
        // while the activity lives.
        categoryViewModel.allCategories.observe(this, Observer { list: List<Category> -> selectCategoryAdapter.insert(list, noteCategories) })

        // Cancel drops all pending changes without touching stored links.
        cancel.setOnClickListener {
            unCheckList.clear()
            checkList.clear()
            dialog.dismiss()
        }

        add.setOnClickListener {
            // The pending lists are cleared whether or not addOrDelete runs, so the next dialog
            // starts empty. Once the links are stored, they are loaded again (off the main thread,
            // as at load) so the next dialog checks them.
            if (selectCategoryAdapter.getCheckBoxStateList().size > 0)
                noteCategoryViewModel.addOrDelete(checkList, unCheckList).invokeOnCompletion {
                    // This may run on the main thread if the Job is already done.
                    Thread(Runnable { noteCategories = noteCategoryViewModel.noteCategories(tempNote.id) }).start()
                }

            unCheckList.clear()
            checkList.clear()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Queues a link for this note and takes back any pending uncheck of the same category. The
     * removal depends on how NoteCategories compares for equality.
     */
    override fun onChecked(category: Category) {
        val noteCategories = NoteCategories()
        noteCategories.category_id = category.id
        noteCategories.note_id = tempNote.id
        checkList.add(noteCategories)

        if (unCheckList.contains(noteCategories))
            unCheckList.remove(noteCategories)

    }

    /**
     * The mirror of onChecked: it cancels a pending check and queues the removal of the link.
     */
    override fun onUnChecked(category: Category) {
        val noteCategories = NoteCategories()
        noteCategories.category_id = category.id
        noteCategories.note_id = tempNote.id

        if (checkList.contains(noteCategories))
            checkList.remove(noteCategories)

        unCheckList.add(noteCategories)

    }



    /**
     * Uses the shared count_ads. Example: starting at 1, saves take it to 2, 3, then 4, which
     * requests an ad and resets to 0. So the first ad comes on the third save, and after that on
     * every fourth.
     */
    fun playAds(){
        count_ads = count_ads + 1
        if (count_ads == 4){
            val adRequest = AdRequest.Builder().build()
            mInterstitialAd!!.loadAd(adRequest)
            // The listener shows the interstitial once it has loaded, so the ad appears whenever
            // loading finishes, not at the moment of the click.
            mInterstitialAd!!.adListener = object: AdListener() {
                override fun onAdLoaded() {
                    showInterstitial()
                }
            }
        }

        if (count_ads == 4)
            count_ads = 0
    }
    private fun showInterstitial() {
        // Nothing is shown if the ad has not loaded yet.
        if (mInterstitialAd!!.isLoaded) {
            mInterstitialAd!!.show()
        }
    }
    /**
     * Requests an interstitial on every call. The back-navigation counter in onBackPressed and
     * onSupportNavigateUp decides when it is called.
     */
    private fun show_backAds(){
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd!!.loadAd(adRequest)
        mInterstitialAd!!.adListener = object: AdListener() {
            override fun onAdLoaded() {
                showInterstitial()
            }
        }
    }
    /**
     * Loads the bottom banner once per activity creation. The listener overrides only call the
     * base behaviour.
     */
    private fun showAds(){
        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).adListener = object: AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
            }

        }
        findViewById<AdView>(R.id.adView).loadAd(adRequest)

    }
    /**
     * Pauses the banner while the activity is in the background.
     */
    public override fun onPause() {
        if (findViewById<AdView>(R.id.adView) != null) {
            findViewById<AdView>(R.id.adView).pause()
        }
        super.onPause()
    }

    /** Called when returning to the activity  */
    public override fun onResume() {
        super.onResume()
        if (findViewById<AdView>(R.id.adView) != null) {
            findViewById<AdView>(R.id.adView).resume()
        }
    }

    /** Called before the activity is destroyed  */
    public override fun onDestroy() {
        // Releases the banner before the activity goes away.
        if (findViewById<AdView>(R.id.adView) != null) {
            findViewById<AdView>(R.id.adView).destroy()
        }
        super.onDestroy()

    }
    companion object{
        /**
         * Lives in the companion object, so it is shared by every instance of this activity and
         * survives between openings in one process. Unlike the back-navigation count, it is not
         * stored.
         */
        var count_ads = 1
    }
}
