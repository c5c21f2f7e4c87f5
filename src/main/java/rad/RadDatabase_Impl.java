/*
 * Builds the ad-tracking database on Room. Its open helper creates or drops the sessions and
 * events tables at schema version 1, and an invalidation tracker watches both tables.
 * createOpenHelper runs while Room sets the database up, and onOpen then records the open database
 * and starts tracking. The DAO is made on first request and kept.
 */
package rad;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Written by hand in the shape Room generates, so that no annotation processor makes a second
 * DAO. The tables follow the DAO's SQL.
 */
public final class RadDatabase_Impl extends RadDatabase {
  /**
   * Made lazily in radSessionEventDao and guarded by that method's lock.
   */
  private RadSessionEventDao _radSessionEventDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate(1) is the schema version. On open, Room compares the "rad-1" identity hash with the
    // one saved in the database, so a table change needs a new hash and version.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // sessions holds one row per podcastUrl, its primary key, so a second insert for the same
        // URL conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`podcastUrl` TEXT NOT NULL, `sessionId` TEXT, `timestamp` INTEGER NOT NULL, `lastread` INTEGER NOT NULL, PRIMARY KEY(`podcastUrl`))");
        // AUTOINCREMENT makes event ids rise, and ids are not reused after deletes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` TEXT, `trackingUrl` TEXT, `eventTime` TEXT, `triggerTimestamp` INTEGER NOT NULL, `topLevelParams` TEXT, `customParams` TEXT, `lockedTimestamp` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `sessions`");
        db.execSQL("DROP TABLE IF EXISTS `events`");
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
      }

      // Runs on each open, recording the database and starting change tracking for both tables.
      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, "rad-1");
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names both tables so that observers of either hear of writes to it.
    return new InvalidationTracker(this, "sessions", "events");
  }

  @Override
  public void clearAllTables() {
    // One transaction, so both tables are emptied together or not at all.
    runInTransaction(() -> {
      getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `sessions`");
      getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `events`");
    });
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The type converters the DAO needs come from RadSessionEventDaoImpl.
    return Collections.singletonMap(RadSessionEventDao.class, RadSessionEventDaoImpl.getRequiredConverters());
  }

  @Override
  public synchronized RadSessionEventDao radSessionEventDao() {
    // The synchronized method keeps two threads from making two DAOs.
    if (_radSessionEventDao == null) {
      _radSessionEventDao = new RadSessionEventDaoImpl(this);
    }
    return _radSessionEventDao;
  }
}
