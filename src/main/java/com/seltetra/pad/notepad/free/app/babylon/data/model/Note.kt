package com.seltetra.pad.notepad.free.app.babylon.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notes_table")
class Note {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "title")
    lateinit var title: String

    @ColumnInfo(name = "details")
    lateinit var details: String

    @ColumnInfo(name = "status")
    var status: Int = 1

    /**
     * Stored in column "time"; set once at construction, in epoch milliseconds.
     */
    @ColumnInfo(name = "time")
    var updated_at: Long = System.currentTimeMillis()
}
