/*
 * Maps rows of the note_categories table, which pairs a note id with a category id, to and from
 * NoteCategories objects through Room. The constructor builds three reusable statement holders: an
 * insert adapter, an update adapter and a shared delete statement. The write methods use them, and
 * each write runs inside its own transaction that is committed only if the statement finishes
 * without throwing. The read method builds a one-off query, copies each cursor row into a new
 * object, and releases the cursor and query afterwards.
 */
package com.seltetra.pad.notepad.free.app.babylon.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltetra.pad.notepad.free.app.babylon.data.model.NoteCategories;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class NoteCategoriesDao_Impl implements NoteCategoriesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NoteCategories> __insertionAdapterOfNoteCategories;

  private final EntityDeletionOrUpdateAdapter<NoteCategories> __updateAdapterOfNoteCategories;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCate;

  public NoteCategoriesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNoteCategories = new EntityInsertionAdapter<NoteCategories>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an unsaved object with id 0 is never written with
        // the literal key 0, while id 5 is written as 5; OR ABORT makes a conflicting row throw.
        return "INSERT OR ABORT INTO `note_categories` (`id`,`note_id`,`category_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteCategories value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNote_id());
        stmt.bindLong(3, value.getCategory_id());
      }
    };
    this.__updateAdapterOfNoteCategories = new EntityDeletionOrUpdateAdapter<NoteCategories>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, once as the new value and once in the WHERE clause, so a row is
        // matched by its current id; an object whose id matches no row changes nothing.
        return "UPDATE OR ABORT `note_categories` SET `id` = ?,`note_id` = ?,`category_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteCategories value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNote_id());
        stmt.bindLong(3, value.getCategory_id());
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteCate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row with the given pair is removed, so duplicate links go together.
        final String _query = "delete from note_categories where note_id=? AND  category_id=?";
        return _query;
      }
    };
  }

  @Override
  public void saveNoteCategory(final NoteCategories noteCategories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row
      // back.
      __insertionAdapterOfNoteCategories.insert(noteCategories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveNoteCategoryList(final List<NoteCategories> noteCategoriesList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so one failing row discards every insert in the
      // call.
      __insertionAdapterOfNoteCategories.insert(noteCategoriesList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNoteCategory(final NoteCategories noteCategories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNoteCategories.handle(noteCategories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCate(final int note_id, final int category_id) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and is released in the finally block so
    // that later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCate.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, note_id);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, category_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCate.release(_stmt);
    }
  }

  @Override
  public List<NoteCategories> noteCategories(final int note_id) {
    final String _sql = "select *from note_categories where note_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, note_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, outside the loop, and a missing column throws before
      // any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      // The list is sized from the row count; a note with no links yields an empty list, not null.
      final List<NoteCategories> _result = new ArrayList<NoteCategories>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NoteCategories _item;
        _item = new NoteCategories();
        final int _tmpId;
        // Values are read as int, although the write paths bind them as long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpNote_id;
        _tmpNote_id = _cursor.getInt(_cursorIndexOfNoteId);
        _item.setNote_id(_tmpNote_id);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategory_id(_tmpCategory_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run on every exit, including when reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
