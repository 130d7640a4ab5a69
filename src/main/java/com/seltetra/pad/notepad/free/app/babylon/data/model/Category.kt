package com.seltetra.pad.notepad.free.app.babylon.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Left at 0, Room treats the id as unset and assigns one on insert.
 */
@Entity(tableName = "category")
class Category {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "name")
    lateinit var name: String
}
