package rad;

import androidx.room.RoomDatabase;

/**
 * The ad-tracking store: the sessions and events tables. Room.databaseBuilder creates its
 * RadDatabase_Impl.
 */
public abstract class RadDatabase extends RoomDatabase {
  public abstract RadSessionEventDao radSessionEventDao();
}
