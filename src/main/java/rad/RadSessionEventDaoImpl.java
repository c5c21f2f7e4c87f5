/*
 * Stores listening sessions and tracking events in two SQLite tables through Room, with sessions
 * matched by podcastUrl and events by id. The constructor builds each insert, update and delete
 * adapter and each fixed-SQL statement once against the shared RoomDatabase, and the methods reuse
 * them. Each write runs inside its own transaction, which commits only if the statement finishes.
 * Reads open a cursor, copy rows into model objects and close it. Events carry a lockedTimestamp
 * where 0 means unlocked: both event queries return only rows at 0, and unlockEvents sets every
 * positive value back to 0.
 */
package rad;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.adswizz.core.podcast.internal.rad.db.EventModel;
import com.adswizz.core.podcast.internal.rad.db.SessionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class RadSessionEventDaoImpl implements RadSessionEventDao {
  /**
   * Database shared by every adapter and statement below; all transactions in this class begin and
   * end on it.
   */
  public final RoomDatabase __db;

  /**
   * Each adapter holds its SQL and the mapping from model getters to parameter positions; all of
   * them are built once in the constructor.
   */
  public final EntityInsertionAdapter<SessionModel> __insertionAdapterOfSessionModel;

  public final EntityInsertionAdapter<EventModel> __insertionAdapterOfEventModel;

  public final EntityDeletionOrUpdateAdapter<SessionModel> __deletionAdapterOfSessionModel;

  public final EntityDeletionOrUpdateAdapter<EventModel> __deletionAdapterOfEventModel;

  public final EntityDeletionOrUpdateAdapter<SessionModel> __updateAdapterOfSessionModel;

  public final EntityDeletionOrUpdateAdapter<EventModel> __updateAdapterOfEventModel;

  /**
   * Each shared statement caches one compiled statement; a caller must acquire it before binding
   * and release it in finally so the next call can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteOldSessions;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllSessions;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllEvents;

  public final SharedSQLiteStatement __preparedStmtOfUnlockEvents;

  public final SharedSQLiteStatement __preparedStmtOfDeleteExpiredEvents;

  /**
   * Every adapter and statement is created here against the same database, so all of them stay
   * tied to __db for the life of this object.
   */
  public RadSessionEventDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionModel = new EntityInsertionAdapter<SessionModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a session row that hits a constraint conflict overwrites the existing
        // row instead of failing, so insertSession also acts as an upsert.
        return "INSERT OR REPLACE INTO `sessions` (`podcastUrl`,`sessionId`,`timestamp`,`lastread`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SessionModel entity) {
        if (entity.b() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.b());
        }
        if (entity.c() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.c());
        }
        statement.bindLong(3, entity.d());
        statement.bindLong(4, entity.a());
      }
    };
    this.__insertionAdapterOfEventModel = new EntityInsertionAdapter<EventModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an event built with id 0 is inserted without
        // an explicit id, while id 7 is stored as 7. OR IGNORE skips a row that breaks a
        // constraint without raising an error.
        return "INSERT OR IGNORE INTO `events` (`id`,`sessionId`,`trackingUrl`,`eventTime`,`triggerTimestamp`,`topLevelParams`,`customParams`,`lockedTimestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final EventModel entity) {
        statement.bindLong(1, entity.b());
        if (entity.e() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.e());
        }
        if (entity.g() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.g());
        }
        if (entity.a() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.a());
        }
        statement.bindLong(5, entity.h());
        if (entity.f() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.f());
        }
        if (entity.d() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.d());
        }
        statement.bindLong(8, entity.c());
      }
    };
    this.__deletionAdapterOfSessionModel = new EntityDeletionOrUpdateAdapter<SessionModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sessions` WHERE `podcastUrl` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SessionModel entity) {
        if (entity.b() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.b());
        }
      }
    };
    this.__deletionAdapterOfEventModel = new EntityDeletionOrUpdateAdapter<EventModel>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone, taken from b().
        return "DELETE FROM `events` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final EventModel entity) {
        statement.bindLong(1, entity.b());
      }
    };
    this.__updateAdapterOfSessionModel = new EntityDeletionOrUpdateAdapter<SessionModel>(__db) {
      @Override
      public String createQuery() {
        // The same podcastUrl fills both the SET value and the WHERE key, so an update can change
        // sessionId, timestamp and lastread but never moves the row to another key. OR ABORT makes
        // a constraint conflict throw, which skips setTransactionSuccessful in updateSession and
        // rolls the change back.
        return "UPDATE OR ABORT `sessions` SET `podcastUrl` = ?,`sessionId` = ?,`timestamp` = ?,`lastread` = ? WHERE `podcastUrl` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SessionModel entity) {
        if (entity.b() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.b());
        }
        if (entity.c() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.c());
        }
        statement.bindLong(3, entity.d());
        statement.bindLong(4, entity.a());
        if (entity.b() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.b());
        }
      }
    };
    this.__updateAdapterOfEventModel = new EntityDeletionOrUpdateAdapter<EventModel>(__db) {
      @Override
      public String createQuery() {
        // Parameter 9 repeats b() for the WHERE clause, so the event is found by its own id and
        // every column is rewritten. A model whose id matches no row changes nothing.
        return "UPDATE OR ABORT `events` SET `id` = ?,`sessionId` = ?,`trackingUrl` = ?,`eventTime` = ?,`triggerTimestamp` = ?,`topLevelParams` = ?,`customParams` = ?,`lockedTimestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final EventModel entity) {
        statement.bindLong(1, entity.b());
        if (entity.e() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.e());
        }
        if (entity.g() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.g());
        }
        if (entity.a() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.a());
        }
        statement.bindLong(5, entity.h());
        if (entity.f() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.f());
        }
        if (entity.d() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.d());
        }
        statement.bindLong(8, entity.c());
        statement.bindLong(9, entity.b());
      }
    };
    this.__preparedStmtOfDeleteOldSessions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A session is deleted when lastread plus the first argument is below the second. With
        // lastread 1000 and a first argument of 300, a second argument of 1500 removes it (1300 <
        // 1500), while 1200 keeps it.
        final String _query = "DELETE FROM sessions WHERE lastread+? < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSessions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // WHERE 1 is always true, so every session row is removed.
        final String _query = "DELETE FROM sessions WHERE 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM events WHERE 1";
        return _query;
      }
    };
    this.__preparedStmtOfUnlockEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only positive lockedTimestamp values are reset; rows already at 0, and any negative
        // values, are left as they are.
        final String _query = "UPDATE events SET lockedTimestamp=0 WHERE lockedTimestamp>0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpiredEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same test as the session purge, but on triggerTimestamp: with triggerTimestamp 50, first
        // argument 20 and second argument 100, 70 < 100 deletes the event.
        final String _query = "DELETE FROM events WHERE triggerTimestamp+? < ?";
        return _query;
      }
    };
  }

  @Override
  public void updateEvent(final EventModel ev) {
    // Room's check that this blocking call is not made from inside a suspending coroutine
    // transaction.
    __db.assertNotSuspendingTransaction();
    // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the change
    // back; the other write methods follow the same pattern.
    __db.beginTransaction();
    try {
      __updateAdapterOfEventModel.handle(ev);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertEvent(final EventModel ev) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because of INSERT OR IGNORE, a conflicting event is dropped quietly, and this returns
      // normally whether or not a row was added.
      __insertionAdapterOfEventModel.insert(ev);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getUnlockedTrackingUrls() {
    // GROUP BY returns each unlocked tracking URL once, however many events share it; events with
    // a null URL collapse into one null entry. Row order is whatever SQLite yields, since there is
    // no ORDER BY.
    final String _sql = "SELECT trackingUrl FROM events WHERE lockedTimestamp=0 GROUP BY trackingUrl";
    // The query has no parameters, hence a count of 0. The pooled query object is handed back
    // through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor's row count sizes the list up front; a table with no unlocked events gives an
      // empty list, not null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertSession(final SessionModel session) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Conflicting rows are replaced rather than rejected, so saving a session that conflicts
      // with a stored one keeps the new values.
      __insertionAdapterOfSessionModel.insert(session);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void unlockEvents() {
    __db.assertNotSuspendingTransaction();
    // The cached statement is taken before the transaction opens and handed back in finally after
    // it closes, so it is released even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUnlockEvents.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUnlockEvents.release(_stmt);
    }
  }

  @Override
  public void deleteEventsByIds(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    // One placeholder is written per id so the SQL text matches the list length: ids [3, 5, 9]
    // give IN (?,?,?), bound to 3, 5 and 9. Because the text changes with the length, the
    // statement is compiled on each call instead of coming from a shared statement.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM events WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null id is bound as NULL, which never equals any id, so that entry deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction; only the delete itself runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllSessions() {
    __db.assertNotSuspendingTransaction();
    // Clears sessions only; events are removed separately by deleteAllEvents.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSessions.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSessions.release(_stmt);
    }
  }

  @Override
  public List<EventModel> getUnlockedEvents(final String trackingUrl, final int limit) {
    // Both filters must hold: the event is unlocked and its trackingUrl equals the argument, so a
    // null trackingUrl binds NULL and returns an empty list. LIMIT caps the row count, with no
    // ORDER BY choosing which rows are kept.
    final String _sql = "SELECT * FROM events WHERE lockedTimestamp=0 and trackingUrl=? LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (trackingUrl == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, trackingUrl);
    }
    _statement.bindLong(2, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so SELECT * still maps
      // correctly if the table's column order differs; getColumnIndexOrThrow throws if a column is
      // missing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfTrackingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingUrl");
      final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
      final int _cursorIndexOfTriggerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerTimestamp");
      final int _cursorIndexOfTopLevelParams = CursorUtil.getColumnIndexOrThrow(_cursor, "topLevelParams");
      final int _cursorIndexOfCustomParams = CursorUtil.getColumnIndexOrThrow(_cursor, "customParams");
      final int _cursorIndexOfLockedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lockedTimestamp");
      final List<EventModel> _result = new ArrayList<EventModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EventModel _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpSessionId;
        // Text columns are checked with isNull first so that SQL NULL becomes Java null; id is
        // read as int and both timestamps as long.
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpTrackingUrl;
        if (_cursor.isNull(_cursorIndexOfTrackingUrl)) {
          _tmpTrackingUrl = null;
        } else {
          _tmpTrackingUrl = _cursor.getString(_cursorIndexOfTrackingUrl);
        }
        final String _tmpEventTime;
        if (_cursor.isNull(_cursorIndexOfEventTime)) {
          _tmpEventTime = null;
        } else {
          _tmpEventTime = _cursor.getString(_cursorIndexOfEventTime);
        }
        final long _tmpTriggerTimestamp;
        _tmpTriggerTimestamp = _cursor.getLong(_cursorIndexOfTriggerTimestamp);
        final String _tmpTopLevelParams;
        if (_cursor.isNull(_cursorIndexOfTopLevelParams)) {
          _tmpTopLevelParams = null;
        } else {
          _tmpTopLevelParams = _cursor.getString(_cursorIndexOfTopLevelParams);
        }
        final String _tmpCustomParams;
        if (_cursor.isNull(_cursorIndexOfCustomParams)) {
          _tmpCustomParams = null;
        } else {
          _tmpCustomParams = _cursor.getString(_cursorIndexOfCustomParams);
        }
        final long _tmpLockedTimestamp;
        _tmpLockedTimestamp = _cursor.getLong(_cursorIndexOfLockedTimestamp);
        // Constructor arguments follow column order: id, sessionId, trackingUrl, eventTime,
        // triggerTimestamp, topLevelParams, customParams, lockedTimestamp.
        _item = new EventModel(_tmpId,_tmpSessionId,_tmpTrackingUrl,_tmpEventTime,_tmpTriggerTimestamp,_tmpTopLevelParams,_tmpCustomParams,_tmpLockedTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SessionModel getSession(final String podcastUrl) {
    // podcastUrl is matched with =, so a null argument finds no row and the method returns null.
    final String _sql = "SELECT * FROM sessions WHERE podcastUrl=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (podcastUrl == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, podcastUrl);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPodcastUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastUrl");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastread = CursorUtil.getColumnIndexOrThrow(_cursor, "lastread");
      final SessionModel _result;
      // Only the first row is read; with no match the method returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpPodcastUrl;
        if (_cursor.isNull(_cursorIndexOfPodcastUrl)) {
          _tmpPodcastUrl = null;
        } else {
          _tmpPodcastUrl = _cursor.getString(_cursorIndexOfPodcastUrl);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpLastread;
        _tmpLastread = _cursor.getLong(_cursorIndexOfLastread);
        _result = new SessionModel(_tmpPodcastUrl,_tmpSessionId,_tmpTimestamp,_tmpLastread);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteExpiredEvents(final long limitSeconds, final long maxDelay) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiredEvents.acquire();
    // Following the query order, limitSeconds is added to triggerTimestamp and maxDelay is the
    // bound that sum is compared against.
    _stmt.bindLong(1, limitSeconds);
    _stmt.bindLong(2, maxDelay);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExpiredEvents.release(_stmt);
    }
  }

  @Override
  public void deleteAllEvents() {
    __db.assertNotSuspendingTransaction();
    // Clears every event whatever its lock state; sessions are untouched.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEvents.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllEvents.release(_stmt);
    }
  }

  @Override
  public void updateSession(final SessionModel newSession) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE keyed by the session's own podcastUrl; a session with no stored row
      // changes nothing, and the transaction still commits.
      __updateAdapterOfSessionModel.handle(newSession);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOldSessions(final long maxRemovedAge, final long maxDelay) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldSessions.acquire();
    // maxRemovedAge is added to lastread, and maxDelay is the bound that sum must reach or exceed
    // for the session to be kept.
    _stmt.bindLong(1, maxRemovedAge);
    _stmt.bindLong(2, maxDelay);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldSessions.release(_stmt);
    }
  }

  /**
   * The empty list tells Room that this DAO needs no type converters, since every column maps
   * directly to a string or a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
