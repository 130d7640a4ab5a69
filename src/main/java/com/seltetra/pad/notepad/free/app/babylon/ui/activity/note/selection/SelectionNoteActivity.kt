/*
 * Shows a screen with the activity_selection_note layout and adds no behaviour of its own beyond
 * setting that layout in onCreate.
 */
package com.seltetra.pad.notepad.free.app.babylon.ui.activity.note.selection

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seltetra.pad.notepad.free.app.babylon.R

class SelectionNoteActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selection_note)
    }
}
