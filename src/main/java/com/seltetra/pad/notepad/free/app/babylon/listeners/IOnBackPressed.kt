package com.seltetra.pad.notepad.free.app.babylon.listeners

/**
 * Implemented by screens that want the first claim on a back press.
 */
interface IOnBackPressed {

    /**
     * @return true if the back press was handled, false otherwise.
     */
    fun onBackPressed(): Boolean
}
