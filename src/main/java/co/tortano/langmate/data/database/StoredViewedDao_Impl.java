/*
 * Stores and reads StoredViewed rows in the VIEWED table of a Room database. Both insert overloads
 * write through one shared insertion adapter inside a transaction, so a list is committed whole or
 * rolled back whole. A new row that clashes with an existing one on a key replaces it.
 * viewedWithStatus runs a query bound to one userId and turns each cursor row back into a
 * StoredViewed, newest date first.
 */
package co.tortano.langmate.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StoredViewedDao_Impl implements StoredViewedDao {
  private final RoomDatabase __db;

  // Built once in the constructor and shared by both insert overloads, which bind one StoredViewed
  // to the compiled statement per row.
  private final EntityInsertionAdapter<StoredViewed> __insertionAdapterOfStoredViewed;

  public StoredViewedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoredViewed = new EntityInsertionAdapter<StoredViewed>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order must match the bind indexes below: 1 viewedUserId, 2 userId, 3
        // isViewed, 4 date.
        return "INSERT OR REPLACE INTO `VIEWED` (`viewedUserId`,`userId`,`isViewed`,`date`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoredViewed value) {
        // Null ids are written as SQL NULL instead of being passed to bindString.
        if (value.getViewedUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getViewedUserId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        final int _tmp;
        // SQLite has no boolean column type, so true is stored as 1 and false as 0.
        // viewedWithStatus reverses this by treating any non-zero value as true.
        _tmp = value.isViewed() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getDate());
      }
    };
  }

  @Override
  public void insert(final StoredViewed item) {
    // setTransactionSuccessful is reached only if the insert returns. If the insert throws,
    // endTransaction in finally rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStoredViewed.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<StoredViewed> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every item goes in this one transaction, so a failure on any row undoes the rows before it
      // as well.
      __insertionAdapterOfStoredViewed.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StoredViewed> viewedWithStatus(final String userId) {
    final String _sql = "SELECT * FROM VIEWED WHERE userId = ? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL. Since userId = NULL never matches in SQL, the result is then an
    // empty list, not the rows whose userId is null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and a missing column throws.
      final int _cursorIndexOfViewedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewedUserId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "isViewed");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      // With zero matching rows the loop never runs, and the method returns this empty, non-null
      // list.
      final List<StoredViewed> _result = new ArrayList<StoredViewed>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StoredViewed _item;
        final String _tmpViewedUserId;
        if (_cursor.isNull(_cursorIndexOfViewedUserId)) {
          _tmpViewedUserId = null;
        } else {
          _tmpViewedUserId = _cursor.getString(_cursorIndexOfViewedUserId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final boolean _tmpIsViewed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsViewed);
        _tmpIsViewed = _tmp != 0;
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item = new StoredViewed(_tmpViewedUserId,_tmpUserId,_tmpIsViewed,_tmpDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is always closed and the query object handed
      // back.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
