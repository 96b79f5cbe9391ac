/*
 * Carries out the ApiDataRepoDao operations on the yoga_app_main_api table, whose rows hold tId,
 * type and response. The constructor builds one statement adapter each for insert, delete and
 * update. Each write method runs its adapter inside a transaction. Both read methods run a query
 * and map every cursor row into a new ApiDataRepo.
 */
package com.ixnonor.crafts.onboarding_v2.dbroom.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixnonor.crafts.onboarding_v2.models.ApiDataRepo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ApiDataRepoDao_Impl implements ApiDataRepoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ApiDataRepo> __insertionAdapterOfApiDataRepo;

  private final EntityDeletionOrUpdateAdapter<ApiDataRepo> __deletionAdapterOfApiDataRepo;

  private final EntityDeletionOrUpdateAdapter<ApiDataRepo> __updateAdapterOfApiDataRepo;

  public ApiDataRepoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfApiDataRepo = new EntityInsertionAdapter<ApiDataRepo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when the insert conflicts on a unique constraint, the existing row
        // is deleted and the new one written instead of the insert failing.
        return "INSERT OR REPLACE INTO `yoga_app_main_api` (`tId`,`type`,`response`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiDataRepo value) {
        // Parameter indexes follow the column order in the statement: 1 is tId, 2 is type, 3 is
        // response. Each null field binds SQL NULL.
        if (value.getTId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getResponse() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResponse());
        }
      }
    };
    this.__deletionAdapterOfApiDataRepo = new EntityDeletionOrUpdateAdapter<ApiDataRepo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on tId alone. A null tId binds NULL, and since NULL = NULL is not true
        // in SQL, nothing is deleted.
        return "DELETE FROM `yoga_app_main_api` WHERE `tId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiDataRepo value) {
        if (value.getTId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTId());
        }
      }
    };
    this.__updateAdapterOfApiDataRepo = new EntityDeletionOrUpdateAdapter<ApiDataRepo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement, unlike the insert's replace.
        return "UPDATE OR ABORT `yoga_app_main_api` SET `tId` = ?,`type` = ?,`response` = ? WHERE `tId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiDataRepo value) {
        if (value.getTId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getResponse() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResponse());
        }
        // Index 4 is the WHERE key and takes the same tId as the SET, so the row is found by the
        // entity's own tId and its key stays unchanged.
        if (value.getTId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTId());
        }
      }
    };
  }

  @Override
  public void insertMainApiData(final ApiDataRepo apiDataRepo) {
    // Throws if a suspending transaction is open, since this blocking call may not run inside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfApiDataRepo.insert(apiDataRepo);
      // Marked successful only after insert returns. If insert throws, endTransaction in finally
      // rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMainApiData(final ApiDataRepo apiDataRepo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the statement for this one entity. An entity matching no row changes nothing
      // and raises no error.
      __deletionAdapterOfApiDataRepo.handle(apiDataRepo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMainApiData(final ApiDataRepo apiDataRepo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfApiDataRepo.handle(apiDataRepo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ApiDataRepo> getMainApiDataById(final String tId) {
    // A null tId binds NULL, which no row matches under ==, so the result is an empty list.
    final String _sql = "SELECT * FROM yoga_app_main_api WHERE tId == ?";
    // The statement is taken from a shared pool and must be released. The finally block does this
    // after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws.
      final int _cursorIndexOfTId = CursorUtil.getColumnIndexOrThrow(_cursor, "tId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      // The list is sized from the row count. No matching rows gives an empty list, never null.
      final List<ApiDataRepo> _result = new ArrayList<ApiDataRepo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(_cursorIndexOfTId)) {
          _item = null;
        } else {
          // A NULL column yields a null Integer rather than 0.
          _item = _cursor.getInt(_cursorIndexOfTId);
        }
        final String _item_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getString(_cursorIndexOfType);
        }
        final String _item_2;
        if (_cursor.isNull(_cursorIndexOfResponse)) {
          _item_2 = null;
        } else {
          _item_2 = _cursor.getString(_cursorIndexOfResponse);
        }
        final ApiDataRepo _item_3 = new ApiDataRepo(_item,_item_1,_item_2);
        _result.add(_item_3);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ApiDataRepo> getMainApiDataAll() {
    final String _sql = "SELECT * FROM yoga_app_main_api";
    // The query takes no arguments, so the pooled statement is acquired with a count of 0. Row
    // mapping matches the single-id query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTId = CursorUtil.getColumnIndexOrThrow(_cursor, "tId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      final List<ApiDataRepo> _result = new ArrayList<ApiDataRepo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(_cursorIndexOfTId)) {
          _item = null;
        } else {
          _item = _cursor.getInt(_cursorIndexOfTId);
        }
        final String _item_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getString(_cursorIndexOfType);
        }
        final String _item_2;
        if (_cursor.isNull(_cursorIndexOfResponse)) {
          _item_2 = null;
        } else {
          _item_2 = _cursor.getString(_cursorIndexOfResponse);
        }
        final ApiDataRepo _item_3 = new ApiDataRepo(_item,_item_1,_item_2);
        _result.add(_item_3);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every column maps to an Integer or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
