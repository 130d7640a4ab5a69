/*
 * Records each change to the TextView as its start, the text it replaced and the text it put in,
 * and undo() pops the newest change and puts the replaced text back, raising undoing meanwhile so
 * the watcher does not record that write as a new change.
 */
package com.seltetra.pad.notepad.free.app.babylon.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * Records each edit of the TextView, so undo() can take back the last one.
 */
class TextViewUndoRedo(private val textView: TextView) {
    private class Edit(val start: Int, val before: String, val after: String)

    private val history = ArrayList<Edit>()
    private var undoing = false

    init {
        textView.addTextChangedListener(object : TextWatcher {
            private var before = ""

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                before = s.subSequence(start, start + count).toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!undoing) history.add(Edit(start, this.before, s.subSequence(start, start + count).toString()))
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    fun undo() {
        val edit = history.removeLastOrNull() ?: return
        undoing = true
        // Appending "f" to "abcde" was stored as start 5, before "", after "f", so this replaces
        // 5..6 with "" and leaves "abcde".
        textView.editableText.replace(edit.start, edit.start + edit.after.length, edit.before)
        undoing = false
    }
}
