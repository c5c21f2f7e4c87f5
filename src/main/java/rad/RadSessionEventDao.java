/*
 * Works on RadDatabase's two tables: sessions keyed by podcastUrl, and events that carry a
 * tracking URL and a lock timestamp. Events can be fetched while unlocked, unlocked in bulk, or
 * deleted by id, by age or all at once.
 */
package rad;

import com.adswizz.core.podcast.internal.rad.db.EventModel;
import com.adswizz.core.podcast.internal.rad.db.SessionModel;

import java.util.List;

/**
 * Reads and writes the ad-tracking sessions and events. RadSessionEventDaoImpl runs it on
 * RadDatabase.
 */
public interface RadSessionEventDao {
  void updateEvent(EventModel ev);

  void insertEvent(EventModel ev);

  List<String> getUnlockedTrackingUrls();

  void insertSession(SessionModel session);

  void unlockEvents();

  void deleteEventsByIds(List<Integer> ids);

  void deleteAllSessions();

  List<EventModel> getUnlockedEvents(String trackingUrl, int limit);

  SessionModel getSession(String podcastUrl);

  void deleteExpiredEvents(long limitSeconds, long maxDelay);

  void deleteAllEvents();

  void updateSession(SessionModel newSession);

  void deleteOldSessions(long maxRemovedAge, long maxDelay);
}
