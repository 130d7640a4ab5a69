package com.seltetra.pad.notepad.free.app.babylon.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Join row linking one note to one category; no unique index is declared, so the same pair can be
 * stored twice.
 */
@Entity(tableName = "note_categories")
class NoteCategories {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "note_id")
    var note_id: Int = 0

    @ColumnInfo(name = "category_id")
    var category_id: Int = 0

    /**
     * Two links are equal when they join the same note and category, whatever their row ids.
     */
    override fun equals(other: Any?): Boolean {
        return other is NoteCategories && other.note_id == note_id && other.category_id == category_id
    }

    override fun hashCode(): Int {
        return 31 * note_id + category_id
    }
}
