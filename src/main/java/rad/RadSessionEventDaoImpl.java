package rad;

import android.database.Cursor;

import androidx.room.c0_2;
import androidx.room.f0_2;
import androidx.room.j0_2;
import androidx.room.r;
import androidx.room.s_2;

import com.adswizz.core.podcast.internal.rad.db.EventModel;
import com.adswizz.core.podcast.internal.rad.db.SessionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import l1.c_2;

import n1.f_2;

/**
 * Data access for the sessions and events tables. An event counts as unlocked only while
 * lockedTimestamp is 0.
 */
public final class RadSessionEventDaoImpl implements RadSessionEventDao {
  public final c0_2 __db;

  public final s_2<SessionModel> __insertionAdapterOfSessionModel;

  public final s_2<EventModel> __insertionAdapterOfEventModel;

  public final r<SessionModel> __deletionAdapterOfSessionModel;

  public final r<EventModel> __deletionAdapterOfEventModel;

  public final r<SessionModel> __updateAdapterOfSessionModel;

  public final r<EventModel> __updateAdapterOfEventModel;

  public final j0_2 __preparedStmtOfDeleteOldSessions;

  public final j0_2 __preparedStmtOfDeleteAllSessions;

  public final j0_2 __preparedStmtOfDeleteAllEvents;

  public final j0_2 __preparedStmtOfUnlockEvents;

  public final j0_2 __preparedStmtOfDeleteExpiredEvents;

  public RadSessionEventDaoImpl(final c0_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionModel = new s_2<SessionModel>(__db) {
      @Override
      public String d() {
        // OR REPLACE deletes any row that collides on a unique key and inserts this one. Slots 1
        // to 4 follow the column order listed here.
        return "INSERT OR REPLACE INTO `sessions` (`podcastUrl`,`sessionId`,`timestamp`,`lastread`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(final f_2 statement, final SessionModel entity) {
        if (entity.b() == null) {
          statement.l1(1);
        } else {
          statement.E0(1, entity.b());
        }
        if (entity.c() == null) {
          statement.l1(2);
        } else {
          statement.E0(2, entity.c());
        }
        statement.S0(3, entity.d());
        statement.S0(4, entity.a());
      }
    };
    this.__insertionAdapterOfEventModel = new s_2<EventModel>(__db) {
      @Override
      public String d() {
        // nullif turns an id of 0 into NULL, so 0 is never stored as a literal id. OR IGNORE skips
        // a conflicting row without raising an error.
        return "INSERT OR IGNORE INTO `events` (`id`,`sessionId`,`trackingUrl`,`eventTime`,`triggerTimestamp`,`topLevelParams`,`customParams`,`lockedTimestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void g(final f_2 statement, final EventModel entity) {
        // Slots 1 to 8 must keep the column order of the INSERT above.
        statement.S0(1, entity.b());
        if (entity.e() == null) {
          statement.l1(2);
        } else {
          statement.E0(2, entity.e());
        }
        if (entity.g() == null) {
          statement.l1(3);
        } else {
          statement.E0(3, entity.g());
        }
        if (entity.a() == null) {
          statement.l1(4);
        } else {
          statement.E0(4, entity.a());
        }
        statement.S0(5, entity.h());
        if (entity.f() == null) {
          statement.l1(6);
        } else {
          statement.E0(6, entity.f());
        }
        if (entity.d() == null) {
          statement.l1(7);
        } else {
          statement.E0(7, entity.d());
        }
        statement.S0(8, entity.c());
      }
    };
    this.__deletionAdapterOfSessionModel = new r<SessionModel>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `sessions` WHERE `podcastUrl` = ?";
      }

      @Override
      public void g(final f_2 statement, final SessionModel entity) {
        if (entity.b() == null) {
          statement.l1(1);
        } else {
          statement.E0(1, entity.b());
        }
      }
    };
    this.__deletionAdapterOfEventModel = new r<EventModel>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `events` WHERE `id` = ?";
      }

      @Override
      public void g(final f_2 statement, final EventModel entity) {
        statement.S0(1, entity.b());
      }
    };
    this.__updateAdapterOfSessionModel = new r<SessionModel>(__db) {
      @Override
      public String d() {
        // OR ABORT makes a constraint violation fail this statement and undo its changes.
        return "UPDATE OR ABORT `sessions` SET `podcastUrl` = ?,`sessionId` = ?,`timestamp` = ?,`lastread` = ? WHERE `podcastUrl` = ?";
      }

      @Override
      public void g(final f_2 statement, final SessionModel entity) {
        if (entity.b() == null) {
          statement.l1(1);
        } else {
          statement.E0(1, entity.b());
        }
        if (entity.c() == null) {
          statement.l1(2);
        } else {
          statement.E0(2, entity.c());
        }
        statement.S0(3, entity.d());
        statement.S0(4, entity.a());
        // podcastUrl is bound both as the new value (slot 1) and as the WHERE key (slot 5), so
        // this update never moves a row to another key.
        if (entity.b() == null) {
          statement.l1(5);
        } else {
          statement.E0(5, entity.b());
        }
      }
    };
    this.__updateAdapterOfEventModel = new r<EventModel>(__db) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `events` SET `id` = ?,`sessionId` = ?,`trackingUrl` = ?,`eventTime` = ?,`triggerTimestamp` = ?,`topLevelParams` = ?,`customParams` = ?,`lockedTimestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void g(final f_2 statement, final EventModel entity) {
        statement.S0(1, entity.b());
        if (entity.e() == null) {
          statement.l1(2);
        } else {
          statement.E0(2, entity.e());
        }
        if (entity.g() == null) {
          statement.l1(3);
        } else {
          statement.E0(3, entity.g());
        }
        if (entity.a() == null) {
          statement.l1(4);
        } else {
          statement.E0(4, entity.a());
        }
        statement.S0(5, entity.h());
        if (entity.f() == null) {
          statement.l1(6);
        } else {
          statement.E0(6, entity.f());
        }
        if (entity.d() == null) {
          statement.l1(7);
        } else {
          statement.E0(7, entity.d());
        }
        statement.S0(8, entity.c());
        // id fills both slot 1 and the WHERE slot 9, so the row keeps its id.
        statement.S0(9, entity.b());
      }
    };
    this.__preparedStmtOfDeleteOldSessions = new j0_2(__db) {
      @Override
      public String d() {
        // Deletes sessions where lastread plus the first argument is below the second. For
        // example, lastread 1000 plus 500 gives 1500, and 1500 < 1600 deletes the row.
        final String _query = "DELETE FROM sessions WHERE lastread+? < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSessions = new j0_2(__db) {
      @Override
      public String d() {
        // WHERE 1 is always true, so every row is removed.
        final String _query = "DELETE FROM sessions WHERE 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllEvents = new j0_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM events WHERE 1";
        return _query;
      }
    };
    this.__preparedStmtOfUnlockEvents = new j0_2(__db) {
      @Override
      public String d() {
        // Returns every locked event to 0, the state that the getUnlocked queries select.
        final String _query = "UPDATE events SET lockedTimestamp=0 WHERE lockedTimestamp>0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpiredEvents = new j0_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM events WHERE triggerTimestamp+? < ?";
        return _query;
      }
    };
  }

  @Override
  public void updateEvent(final EventModel ev) {
    // Matches by id. If no row has that id, nothing changes and nothing is inserted.
    __db.d();
    __db.e();
    try {
      __updateAdapterOfEventModel.h(ev);
      __db.B();
    } finally {
      __db.j();
    }
  }

  @Override
  public void insertEvent(final EventModel ev) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfEventModel.h(ev);
      __db.B();
    } finally {
      __db.j();
    }
  }

  @Override
  public List<String> getUnlockedTrackingUrls() {
    // GROUP BY yields each distinct trackingUrl once. Rows whose url is NULL collapse into one
    // null entry in the result.
    final String _sql = "SELECT trackingUrl FROM events WHERE lockedTimestamp=0 GROUP BY trackingUrl";
    final f0_2 _statement = f0_2.d(_sql, 0);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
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
      // Closed in finally, so the cursor is released even if reading a row throws.
      _cursor.close();
      _statement.g();
    }
  }

  @Override
  public void insertSession(final SessionModel session) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfSessionModel.h(session);
      __db.B();
    } finally {
      __db.j();
    }
  }

  @Override
  public void unlockEvents() {
    __db.d();
    final f_2 _stmt = __preparedStmtOfUnlockEvents.a();
    __db.e();
    try {
      _stmt.M();
      __db.B();
    } finally {
      __db.j();
      __preparedStmtOfUnlockEvents.f(_stmt);
    }
  }

  @Override
  public void deleteEventsByIds(final List<Integer> ids) {
    __db.d();
    final StringBuilder _stringBuilder = l1.f_2.b();
    // The IN list gets one placeholder per element of ids. Arguments are bound from 1 onward in
    // list order.
    _stringBuilder.append("DELETE FROM events WHERE id IN (");
    final int _inputSize = ids.size();
    l1.f_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final f_2 _stmt = __db.g(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.l1(_argIndex);
      } else {
        _stmt.S0(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.e();
    try {
      _stmt.M();
      __db.B();
    } finally {
      __db.j();
    }
  }

  @Override
  public void deleteAllSessions() {
    __db.d();
    final f_2 _stmt = __preparedStmtOfDeleteAllSessions.a();
    __db.e();
    try {
      _stmt.M();
      __db.B();
    } finally {
      __db.j();
      __preparedStmtOfDeleteAllSessions.f(_stmt);
    }
  }

  @Override
  public List<EventModel> getUnlockedEvents(final String trackingUrl, final int limit) {
    // trackingUrl=? never matches a NULL column, and a null argument matches no row, giving an
    // empty list. In SQLite a negative LIMIT means no upper bound.
    final String _sql = "SELECT * FROM events WHERE lockedTimestamp=0 and trackingUrl=? LIMIT ?";
    final f0_2 _statement = f0_2.d(_sql, 2);
    if (trackingUrl == null) {
      _statement.l1(1);
    } else {
      _statement.E0(1, trackingUrl);
    }
    _statement.S0(2, limit);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = l1.b_2.e(_cursor, "id");
      final int _cursorIndexOfSessionId = l1.b_2.e(_cursor, "sessionId");
      final int _cursorIndexOfTrackingUrl = l1.b_2.e(_cursor, "trackingUrl");
      final int _cursorIndexOfEventTime = l1.b_2.e(_cursor, "eventTime");
      final int _cursorIndexOfTriggerTimestamp = l1.b_2.e(_cursor, "triggerTimestamp");
      final int _cursorIndexOfTopLevelParams = l1.b_2.e(_cursor, "topLevelParams");
      final int _cursorIndexOfCustomParams = l1.b_2.e(_cursor, "customParams");
      final int _cursorIndexOfLockedTimestamp = l1.b_2.e(_cursor, "lockedTimestamp");
      final List<EventModel> _result = new ArrayList<EventModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EventModel _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpSessionId;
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
        _item = new EventModel(_tmpId,_tmpSessionId,_tmpTrackingUrl,_tmpEventTime,_tmpTriggerTimestamp,_tmpTopLevelParams,_tmpCustomParams,_tmpLockedTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.g();
    }
  }

  @Override
  public SessionModel getSession(final String podcastUrl) {
    final String _sql = "SELECT * FROM sessions WHERE podcastUrl=?";
    final f0_2 _statement = f0_2.d(_sql, 1);
    // A null podcastUrl matches no row, because NULL = NULL is not true in SQL.
    if (podcastUrl == null) {
      _statement.l1(1);
    } else {
      _statement.E0(1, podcastUrl);
    }
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPodcastUrl = l1.b_2.e(_cursor, "podcastUrl");
      final int _cursorIndexOfSessionId = l1.b_2.e(_cursor, "sessionId");
      final int _cursorIndexOfTimestamp = l1.b_2.e(_cursor, "timestamp");
      final int _cursorIndexOfLastread = l1.b_2.e(_cursor, "lastread");
      final SessionModel _result;
      // Only the first row is read. If nothing matches, the result is null.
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
      _statement.g();
    }
  }

  @Override
  public void deleteExpiredEvents(final long limitSeconds, final long maxDelay) {
    __db.d();
    final f_2 _stmt = __preparedStmtOfDeleteExpiredEvents.a();
    // Deletes events where triggerTimestamp + limitSeconds < maxDelay. For example, 100 + 30 < 200
    // deletes the event, but 180 + 30 = 210 keeps it.
    _stmt.S0(1, limitSeconds);
    _stmt.S0(2, maxDelay);
    __db.e();
    try {
      _stmt.M();
      __db.B();
    } finally {
      __db.j();
      __preparedStmtOfDeleteExpiredEvents.f(_stmt);
    }
  }

  @Override
  public void deleteAllEvents() {
    __db.d();
    final f_2 _stmt = __preparedStmtOfDeleteAllEvents.a();
    __db.e();
    try {
      _stmt.M();
      __db.B();
    } finally {
      __db.j();
      __preparedStmtOfDeleteAllEvents.f(_stmt);
    }
  }

  @Override
  public void updateSession(final SessionModel newSession) {
    // Matches by podcastUrl. A session that doesn't exist is not created.
    __db.d();
    __db.e();
    try {
      __updateAdapterOfSessionModel.h(newSession);
      __db.B();
    } finally {
      __db.j();
    }
  }

  @Override
  public void deleteOldSessions(final long maxRemovedAge, final long maxDelay) {
    __db.d();
    final f_2 _stmt = __preparedStmtOfDeleteOldSessions.a();
    // Deletes sessions where lastread + maxRemovedAge < maxDelay, as in the example at the query.
    _stmt.S0(1, maxRemovedAge);
    _stmt.S0(2, maxDelay);
    __db.e();
    try {
      _stmt.M();
      __db.B();
    } finally {
      __db.j();
      __preparedStmtOfDeleteOldSessions.f(_stmt);
    }
  }

  /**
   * Empty because every column is read and written directly as a String or a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
