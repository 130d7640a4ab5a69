/*
 * Shows small full-screen confirmation and message dialogs, reusing one Dialog instance whose
 * content view is replaced on each call. Each public method inflates a layout, looks up its
 * buttons, wires them and calls show(). Confirm buttons report back through NoteListener,
 * RestoreListener or EditCategoryListener. Cancel buttons and the backup message's only button
 * just dismiss.
 */
package com.seltetra.pad.notepad.free.app.babylon.utils

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.seltetra.pad.notepad.free.app.babylon.R
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category

class DialogHandler(context: Context) : Dialog(context) {
    /**
     * These three fields are read only inside confirm click handlers. The matching listener must
     * be assigned before the user presses confirm, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var noteListener: NoteListener
    lateinit var restoreListener: RestoreListener
    lateinit var editCategoryListener: EditCategoryListener

    /**
     * Prefills the field with the category's current name. On confirm, the name is written into
     * the passed Category itself, and that same object then goes to onEdit, so every holder of the
     * reference sees the new name.
     */
    fun editCategory(ct: Category){
        setContentView(R.layout.add_note_dialog)
        // MATCH_PARENT plus a transparent window background removes the default dialog frame, so
        // only what the layout itself draws is visible.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val edt_note: EditText = this.findViewById(R.id.item_name)
        val btn_add: Button = this.findViewById(R.id.add)
        val btn_cancel: Button = this.findViewById(R.id.cancel)

        // Focusing the field and asking for a visible soft input state opens the keyboard as soon
        // as the dialog appears.
        edt_note.requestFocus()

        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        edt_note.setText(ct.name)

        btn_add.setOnClickListener(View.OnClickListener {
            // The text is stored exactly as typed, with no trim or empty check, so a cleared field
            // gives the category an empty name.
            ct.name = edt_note.text.toString()
            editCategoryListener.onEdit(ct)
            dismiss()
        })

        btn_cancel.setOnClickListener(View.OnClickListener {
            dismiss()
        })
        show()
    }
    /**
     * The category's name is built into the question. Confirming only passes the category to
     * onDeleted, and any actual removal is done by the listener.
     */
    fun deleteCategory(cate: Category){
        val s: String = "Delete Category '" + cate.name +"'? Notes from the category won't be deleted"
        setContentView(R.layout.delete_dialog)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val txt_msg: TextView = this.findViewById(R.id.message)
        val btn_add: Button = this.findViewById(R.id.add)
        val btn_cancel: Button = this.findViewById(R.id.cancel)
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        txt_msg.text = s
        btn_add.setOnClickListener(View.OnClickListener {
            editCategoryListener.onDeleted(cate)
            dismiss()
        })
        btn_cancel.setOnClickListener(View.OnClickListener {
            dismiss()
        })
        show()
    }
    /**
     * The confirm callback takes no arguments, so which notes count as selected is decided
     * entirely by the NoteListener implementation.
     */
    fun deleteAllNotes() {
        val s: String = "Delete the selected notes?"
        setContentView(R.layout.delete_dialog)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val txt_msg: TextView = this.findViewById(R.id.message)
        val btn_add: Button = this.findViewById(R.id.add)
        val btn_cancel: Button = this.findViewById(R.id.cancel)

        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        txt_msg.text = s

        btn_add.setOnClickListener(View.OnClickListener {
            noteListener.onDeleted()
            dismiss()
        })

        btn_cancel.setOnClickListener(View.OnClickListener {
            dismiss()
        })
        show()
    }
    /**
     * No text is set on the message view here, so the dialog shows whatever restore_dialog
     * defines. Confirming calls onRestore and then dismisses.
     */
    fun restoreAllNotes(){
        setContentView(R.layout.restore_dialog)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val txt_msg: TextView = this.findViewById(R.id.message)
        val btn_add: Button = this.findViewById(R.id.add)
        val btn_cancel: Button = this.findViewById(R.id.cancel)

        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)



        btn_add.setOnClickListener(View.OnClickListener {
            restoreListener.onRestore()
            dismiss()
        })

        btn_cancel.setOnClickListener(View.OnClickListener {
            dismiss()
        })
        show()
    }
    /**
     * Purely informational: the caller's text is shown, and the single button dismisses without
     * calling any listener.
     */
    fun backupMessage(msg: String){
        setContentView(R.layout.backup_dialog)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val txt_msg: TextView = this.findViewById(R.id.message)
        val btn_add: Button = this.findViewById(R.id.add)


        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        txt_msg.text = msg

        btn_add.setOnClickListener(View.OnClickListener {
            dismiss()
        })

        show()
    }

    interface NoteListener{
        fun onDeleted()
    }
    /**
     * Both callbacks receive the whole Category object, not just its name.
     */
    interface EditCategoryListener{
        fun onDeleted(name: Category)
        fun onEdit(name: Category)
    }
    interface RestoreListener{
        fun onRestore()
    }

}
