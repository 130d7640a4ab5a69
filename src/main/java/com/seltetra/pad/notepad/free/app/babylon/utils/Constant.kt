package com.seltetra.pad.notepad.free.app.babylon.utils

object Constant {
    object Key {
        /**
         * The editor's extra: the id of the note to open, as a Long.
         */
        const val NOTE = "id"
    }
}
