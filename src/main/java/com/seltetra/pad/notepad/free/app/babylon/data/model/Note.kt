package com.seltetra.pad.notepad.free.app.babylon.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "note")
class Note {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "title")
    var title: String = ""

    @ColumnInfo(name = "details")
    var details: String = ""

    @ColumnInfo(name = "status")
    var status: Int = 1

    /**
     * 0 for a note of the All-notes screen, else the id of the category whose page lists it.
     */
    @ColumnInfo(name = "category_id")
    var category_id: Int = 0

    /**
     * Set once at construction, in epoch milliseconds, like updated_at's default.
     */
    @ColumnInfo(name = "created_at")
    var created_at: Long = System.currentTimeMillis()

    @ColumnInfo(name = "updated_at")
    var updated_at: Long = System.currentTimeMillis()
}
