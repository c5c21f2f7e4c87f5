/*
 * Checks DefaultTaskExecutor. Background tasks run one at a time and in the order they were
 * submitted, even on a pool of four threads. The main thread executor posts work to the main
 * looper, even when it is called from another thread.
 */
package app.concurrent

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class TaskExecutorTest {

    @Test
    fun backgroundTasksRunOneAtATimeInOrder() {
        // Four pool threads leave room for tasks to overlap, so a serial result shows that the
        // executor itself orders the tasks.
        val executor: TaskExecutor = DefaultTaskExecutor(Executors.newFixedThreadPool(4))
        val order = Collections.synchronizedList(ArrayList<Int>())
        val running = AtomicInteger()
        val maxRunning = AtomicInteger()
        val done = CountDownLatch(20)
        for (i in 0 until 20) {
            executor.executeOnBackground {
                // Records the largest number of tasks seen running at once; any overlap would push
                // it above 1.
                maxRunning.accumulateAndGet(running.incrementAndGet(), ::maxOf)
                Thread.sleep(2)
                order.add(i)
                running.decrementAndGet()
                done.countDown()
            }
        }
        done.await(10, TimeUnit.SECONDS)
        assertEquals((0 until 20).toList(), order)
        assertEquals(1, maxRunning.get())
    }

    @Test
    fun mainThreadTasksRunOnTheMainLooper() {
        val executor = DefaultTaskExecutor(Executors.newSingleThreadExecutor())
        var ranOn: Looper? = null
        val poster = Thread { executor.mainThreadExecutor.execute { ranOn = Looper.myLooper() } }
        poster.start()
        poster.join()
        // Runs the tasks queued on the main looper, so the posted task executes before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper(), ranOn)
    }
}
