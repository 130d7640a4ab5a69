/*
 * Lists notes in a RecyclerView, where a tap opens a note and a long press starts a selection
 * mode. Data enters through insert, and the filter narrows noteList by title from unfilteredNotes.
 * Selection state lives in the adapter: longPress switches how taps behave, and temp holds the
 * marked notes that decide each row's background. Selection changes go to noteSelection, and plain
 * taps go to noteHandler. Both must be assigned before any row is tapped or selectAll(true) runs.
 */
package com.seltetra.pad.notepad.free.app.babylon.adapter.note

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltetra.pad.notepad.free.app.babylon.R
import com.seltetra.pad.notepad.free.app.babylon.data.model.Note
import com.seltetra.pad.notepad.free.app.babylon.utils.SystemUtil

/**
 * Shows noteList, which filtering may narrow; unfilteredNotes keeps the full list last passed to
 * insert, and a filter searches that list.
 */
class NoteAdapter : RecyclerView.Adapter<NoteAdapter.NoteHolder>(), Filterable {
    var noteList = listOf<Note>()
    var unfilteredNotes = listOf<Note>()
    /**
     * Both lateinit listeners throw UninitializedPropertyAccessException if used before the host
     * assigns them.
     */
    lateinit  var noteSelection: NoteSelection
    lateinit var noteHandler:NoteHandler
    /**
     * Only the long-press listener sets this to true, and nothing in this class clears it. After
     * the first long press, every plain tap toggles selection instead of opening a note.
     */
    var longPress = false
    var selectAll = false
    var temp = arrayListOf<Note>()
    inner class NoteHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.title)
        var empty_title: TextView = view.findViewById(R.id.empty_title)
        var date_time: TextView = view.findViewById(R.id.date_time)
        var parent:RelativeLayout=view.findViewById(R.id.parent)
       }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteAdapter.NoteHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.note_item, parent, false)
        return NoteHolder(view)
    }

    override fun getItemCount(): Int {
        return  noteList.size
    }

    override fun onBindViewHolder(holder: NoteHolder, position: Int) {
        val note = noteList[position]
        // A blank title is shown as "Untitled".
        if (note.title.isNotEmpty()) holder.title.text = note.title else holder.title.text = "Untitled"
        // The fixed text appears only when details is empty. Otherwise it is cleared, so a
        // recycled holder does not carry the text over from an earlier note.
        if (note.details.isEmpty()) holder.empty_title.text = "s" else holder.empty_title.text = ""
        holder.date_time.text = "Last Edit: ${SystemUtil.convertToRealDate(note.updated_at)}"
        // A row bound again, e.g. scrolled back into view, is drawn as temp says; selectAll has
        // reported every note already.
        if(temp.contains(note))
        {
            holder.parent.setBackgroundResource(R.drawable.doted_border)
        }else{
            holder.parent.setBackgroundResource(R.drawable.item_2)

        }
        // The listener captures the note from this bind, and a later bind of the same holder
        // replaces it.
        holder.parent.setOnClickListener {
            if(!longPress)
            {
               noteHandler.onClickNote(note)
            }else{
               // The listener is called before temp is toggled, and the same call is made whether
               // the note is being marked or unmarked.
               noteSelection.onSelectNote(note)
                if(temp.contains(note))
                {
                   holder.parent.setBackgroundResource(R.drawable.item_2)
                       temp.remove(note)

                }else{
                   holder.parent.setBackgroundResource(R.drawable.doted_border)
                    temp.add(note)

                }

             }
        }
        // A long press turns on selection mode, calls onDoubleSelected and then onSelectNote, and
        // toggles the mark exactly as a tap in selection mode does.
        holder.parent.setOnLongClickListener {
            longPress=true
           noteSelection.onDoubleSelected()
           noteSelection.onSelectNote(note)
            if(temp.contains(note))
            {
               holder.parent.setBackgroundResource(R.drawable.item_2)
               temp.remove(note)

            }else{
               holder.parent.setBackgroundResource(R.drawable.doted_border)
               temp.add(note)

            }
            // Returning true consumes the long press, so no click follows it.
            true
        }

    }

    /**
     * Both lists are replaced, so any narrowing from an earlier filter is dropped, while temp
     * keeps its marks.
     */
    internal fun insert(noteList: List<Note>) {
        this.noteList = noteList
        this.unfilteredNotes = noteList
        notifyDataSetChanged()
    }
    /**
     * On, every note of the list is reported to noteSelection once, rows out of view too; off,
     * every mark is dropped.
     */
    internal fun selectAll(selectAll:Boolean)
    {
        this.selectAll=selectAll
        temp.clear()
        // This loops over noteList, which may already be filtered. For example, if a search leaves
        // 3 of 10 notes, selectAll(true) reports and marks only those 3.
        if (selectAll) for (note in noteList) {
            noteSelection.onSelectNote(note)
            temp.add(note)
        }
        notifyDataSetChanged()
    }


    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // An empty query restores the full list kept in unfilteredNotes. noteList itself is
                // only replaced in publishResults, on the main thread.
                val filtered = if (charString.isEmpty()) {
                    unfilteredNotes
                }
                else {
                    val filteredList: MutableList<Note> = ArrayList<Note>()
                    for (row in unfilteredNotes) {
                        // Only the title is searched, by case-insensitive substring. For example,
                        // "Shop" matches "shopping list".
                        if (row.title.toLowerCase().contains(charString.toLowerCase()) || row.title.contains(charSequence)) {
                            filteredList.add(row)
                        }
                    }
                    filteredList
                }
                val results = FilterResults()
                results.values = filtered
                return results
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // This is an unchecked cast, but performFiltering always stores a List<Note> in
                // values.
                noteList = filterResults.values as List<Note>
                notifyDataSetChanged()
            }
        }
    }

    interface nAdapterListener {
        fun onNoteSelected(note: Note)
    }
    interface NoteSelection
    {
        fun onDoubleSelected()
        fun onSelectNote(note: Note)
    }
    interface NoteHandler{
        fun onClickNote(note: Note)
    }
}
