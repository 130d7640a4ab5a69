/*
 * Room database holding Note, Category and NoteCategories tables, reached through one shared
 * instance per process. Both companion factories fill the same volatile field under the companion
 * lock, so the first caller decides how the instance is built: getDatabase attaches FirstCallBack
 * and SimpleDatabase does not. Later calls to either factory return that existing object
 * unchanged. Note and category access use Room-generated DAOs, while links use
 * NoteCategoriesDao_Impl.
 */
package com.cyrazo.mylivestreaming.roomdb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.seltetra.pad.notepad.free.app.babylon.data.dao.CategoryDao
import com.seltetra.pad.notepad.free.app.babylon.data.dao.NoteCategoriesDao
import com.seltetra.pad.notepad.free.app.babylon.data.dao.NoteCategoriesDao_Impl
import com.seltetra.pad.notepad.free.app.babylon.data.dao.NoteDao
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category
import com.seltetra.pad.notepad.free.app.babylon.data.model.Note
import com.seltetra.pad.notepad.free.app.babylon.data.model.NoteCategories
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//////////////////////////////////////////////////////////////////////////////////
//Singleton---------------------------------------------------------------------//
//This is a design pattern that ensures a class has only one instance------------//
//and provides a global point of access to that instance.-----------------------//
//////////////////////////////////////////////////////////////////////////////////
@Database(entities = [Note::class, Category::class, NoteCategories::class],
    version = 1,
    exportSchema = false)
abstract class SetupRoomDB : RoomDatabase() {

    abstract fun accessNote(): NoteDao
    abstract fun accessCategory(): CategoryDao
    // The hand-written NoteCategoriesDao_Impl serves this DAO, so Room generates none for it.
    fun accessNoteCategory(): NoteCategoriesDao = NoteCategoriesDao_Impl(this)

    companion object {
        // Volatile makes an instance written inside the lock visible to the unlocked first read in
        // both factories on other threads.
        @Volatile
        private var instance: SetupRoomDB? = null
        // The fast path returns the stored instance without locking, and only a null field sends a
        // caller into synchronized to build one. The scope reaches FirstCallBack only on the call
        // that actually builds, so on later calls it is ignored.
        fun getDatabase(context: Context, scope: CoroutineScope): SetupRoomDB {
            return instance ?: synchronized(this) {
                // Checked again inside the lock, so a thread that waited here reuses the instance
                // built meanwhile.
                val roomDB = instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    SetupRoomDB::class.java,
                    "momo_notes"
                )
                    .fallbackToDestructiveMigration()
                    .addCallback(FirstCallBack(scope))
                    .build()

                // The field is written before the lock is released, so every later caller takes
                // the fast path.
                instance = roomDB

                roomDB

            }
        }
        // Same double-checked build as getDatabase but with no callback, so a database first
        // created here never runs FirstCallBack. Only the application context is handed to Room,
        // not the caller's context.
        fun SimpleDatabase(context: Context): SetupRoomDB {
            return instance ?: synchronized(this) {
                val roomDB = instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    SetupRoomDB::class.java,
                    "momo_notes"
                )
                    .fallbackToDestructiveMigration()
                    .build()

                instance = roomDB
                roomDB

            }
        }
    }

    /**
     * Room calls onOpen each time the database opens; the body goes on only when the singleton
     * field is already set, then starts an IO coroutine on the captured scope.
     */
    private class FirstCallBack(private val scope: CoroutineScope) : Callback() {
        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            instance?.let {

                scope.launch(Dispatchers.IO) {
                    // nothing to run on open
                }
            }
        }
    }
}
