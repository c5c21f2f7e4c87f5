/*
 * Checks the Room session and event queries against an in-memory database. Sessions are inserted,
 * updated, fetched and purged by age. Events get generated ids and are locked, unlocked and
 * fetched per tracking URL with a limit. They are then deleted by expiry, by id or all at once.
 */
package rad

import androidx.room.Room
import com.adswizz.core.podcast.internal.rad.db.EventModel
import com.adswizz.core.podcast.internal.rad.db.SessionModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RadSessionEventDaoTest {

    /**
     * Room rejects queries on the main thread unless they are allowed, and the DAO calls in these
     * tests run directly on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RadDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val dao = db.radSessionEventDao()

    @After
    fun close() = db.close()

    /**
     * Id 0 lets the database assign the next id on insert; trigger defaults to 100 and locked to
     * 0.
     */
    private fun event(id: Int, url: String?, trigger: Long = 100, locked: Long = 0) =
        EventModel(id, "s1", url, "2024-01-01T00:00:00Z", trigger, "top", "custom", locked)

    /**
     * With -1 as the limit, every unlocked event for the URL comes back, in id order as the
     * assertions show.
     */
    private fun ids(url: String) = dao.getUnlockedEvents(url, -1).map { it.b() }

    @Test
    fun sessionIsStoredUpdatedAndRemovedWhenOld() {
        dao.insertSession(SessionModel("https://pod/a", "s1", 10, 1000))
        dao.insertSession(SessionModel("https://pod/b", "s2", 20, 1200))
        // updateSession overwrites the row for the same URL, as the fetched values below show.
        dao.updateSession(SessionModel("https://pod/a", "s3", 30, 1050))
        val a = dao.getSession("https://pod/a")!!
        assertEquals(listOf("https://pod/a", "s3", 30L, 1050L), listOf(a.b(), a.c(), a.d(), a.a()))
        assertNull(dao.getSession("https://pod/none"))

        // 1050 + 500 < 1600 goes; 1200 + 500 = 1700 stays.
        dao.deleteOldSessions(500, 1600)
        assertNull(dao.getSession("https://pod/a"))
        assertEquals("s2", dao.getSession("https://pod/b")!!.c())
        dao.deleteAllSessions()
        assertNull(dao.getSession("https://pod/b"))
    }

    @Test
    fun eventsAreQueuedLockedUnlockedAndDeleted() {
        dao.insertEvent(event(0, "https://t/1"))
        // The four inserts get ids 1 to 4 in order. The event with a null URL is still stored,
        // since the URL set includes null.
        dao.insertEvent(event(0, "https://t/1", trigger = 180))
        dao.insertEvent(event(0, "https://t/2"))
        dao.insertEvent(event(0, null))
        val first = dao.getUnlockedEvents("https://t/1", 1).single()
        assertEquals(listOf(1, "s1", "https://t/1", "2024-01-01T00:00:00Z", 100L, "top", "custom", 0L),
            listOf(first.b(), first.e(), first.g(), first.a(), first.h(), first.f(), first.d(), first.c()))
        assertEquals(listOf(1, 2), ids("https://t/1"))
        assertEquals(setOf(null, "https://t/1", "https://t/2"), dao.getUnlockedTrackingUrls().toSet())

        // Storing a non-zero locked value on id 2 hides it from the unlocked query until
        // unlockEvents runs.
        dao.updateEvent(event(2, "https://t/1", trigger = 180, locked = 5))
        assertEquals(listOf(1), ids("https://t/1"))
        dao.unlockEvents()
        assertEquals(listOf(1, 2), ids("https://t/1"))

        // 100 + 30 < 200 goes; 180 + 30 = 210 stays.
        dao.deleteExpiredEvents(30, 200)
        assertEquals(listOf(2), ids("https://t/1"))
        dao.insertEvent(event(0, "https://t/1"))
        // Ids are not reused: the insert made after id 1 was deleted gets 5. Id 4 holds the
        // null-URL event, so it never appears in this per-URL list.
        dao.deleteEventsByIds(listOf(2, 3))
        assertEquals(listOf(5), ids("https://t/1"))
        dao.deleteAllEvents()
        assertEquals(emptyList<String?>(), dao.getUnlockedTrackingUrls())
    }
}
