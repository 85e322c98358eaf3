/*
 * Checks Scheduler timing, AppProxy status delivery, and the date and duration helpers under
 * Robolectric. ProxyApp supplies the AppProxy that AppProxy.shared is expected to return. The
 * scheduler checks move the paused main looper forward with idleFor, so tasks run at exact virtual
 * times. The date checks pin the time zone and locale and put them back afterwards.
 */
package au.com.raltalin.mobilex.foundation.utils

import android.app.Application
import android.os.Looper
import java.time.Duration
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class ProxyApp : Application(), AppProxy.Provider {
    override val appProxy = AppProxy("test")
}

@RunWith(RobolectricTestRunner::class)
@Config(application = ProxyApp::class)
class FoundationUtilsTest {

    /**
     * Moves the main looper's clock forward by ms and runs whatever falls due. Calls add up: 999
     * then 1 makes 1000.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun schedulerRunsOnTimeRepeatsAndDiscards() {
        val scheduler = Scheduler()
        val runs = mutableListOf<String>()
        scheduler.enqueue(1000) { runs += "once" }
        // Ticks fall due at 400, 800 and 1200 ms, and the one-shot task at 1000. The test
        // therefore expects two ticks by 999, "once" at 1000, and the third tick during the next
        // 5000 ms.
        scheduler.enqueue(400, repeat = true) { runs += "tick"; if (runs.count { r -> r == "tick" } == 3) it.discard() }
        idle(999)
        assertEquals(listOf("tick", "tick"), runs)
        idle(1)
        assertEquals(listOf("tick", "tick", "once"), runs)
        idle(5000)
        // the repeating task discarded itself after its third run
        assertEquals(listOf("tick", "tick", "once", "tick"), runs)

        // a keyed burst with replace runs once, after the last call; without replace the first stays
        runs.clear()
        // The call at 300 ms replaces this task and restarts the 500 ms wait, so "last" runs at
        // 800 ms, after 499 plus 1.
        scheduler.enqueue("k", 500, true) { runs += "first" }
        idle(300)
        scheduler.enqueue("k", 500, true) { runs += "last" }
        scheduler.enqueue("k", 500, false) { runs += "dropped" }
        idle(499)
        assertEquals(emptyList<String>(), runs)
        idle(1)
        assertEquals(listOf("last"), runs)

        // dequeue("a") removes only the keyed task; the unkeyed "b" still runs after 100 ms.
        // Later, discard() drops both pending tasks, so 1000 ms add nothing.
        scheduler.enqueue("a", 100, true, true) { runs += "a" }
        scheduler.enqueue(100) { runs += "b" }
        scheduler.dequeue("a")
        idle(100)
        assertEquals(listOf("last", "b"), runs)
        scheduler.enqueue("a", 100, true, true) { runs += "a" }
        scheduler.enqueue(100) { runs += "b" }
        scheduler.discard()
        idle(1000)
        assertEquals(listOf("last", "b"), runs)
    }

    @Test
    fun statusChangesReachObservers() {
        val proxy = AppProxy.shared
        assertSame((RuntimeEnvironment.getApplication() as ProxyApp).appProxy, proxy)
        val seen = mutableListOf<AppProxy.Status>()
        val other = mutableListOf<AppProxy.Status>()
        val observer = object : AppProxy.Observer {
            override fun onStatusUpdate(status: AppProxy.Status) { seen += status }
        }
        val leaving = object : AppProxy.Observer {
            override fun onStatusUpdate(status: AppProxy.Status) { other += status; proxy.removeObserver(this) }
        }
        // The observer is added twice but is expected to be told once per change. The repeated
        // Foreground is expected to reach no one. leaving removes itself inside its own callback
        // and sees only the first update. After removeObserver, Terminate reaches no observer but
        // is still kept as the status.
        proxy.addObserver(observer)
        proxy.addObserver(observer)
        proxy.addObserver(leaving)
        proxy.status = AppProxy.Status.Foreground
        proxy.status = AppProxy.Status.Foreground
        proxy.status = AppProxy.Status.Background
        proxy.removeObserver(observer)
        proxy.status = AppProxy.Status.Terminate
        assertEquals(listOf(AppProxy.Status.Foreground, AppProxy.Status.Background), seen)
        assertEquals(listOf(AppProxy.Status.Foreground), other)
        assertEquals(AppProxy.Status.Terminate, proxy.status)
    }

    @Test
    fun dateAndTimeHelpersOnRealDates() {
        // The defaults are saved and put back in finally, so a failure here does not change the
        // zone or locale for other tests.
        val (zone, locale) = TimeZone.getDefault() to Locale.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"))
        Locale.setDefault(Locale.US)
        try { checkDates() } finally { TimeZone.setDefault(zone); Locale.setDefault(locale) }
    }

    private fun checkDates() {
        val start = "2025-06-02T10:00:00+10:00".millis
        // 1748822400000 is 2025-06-02T00:00:00Z. 10:00 at +10:00 is the same instant, and so is
        // Sydney's local 10:00, which is +10:00 in June.
        assertEquals(1748822400000L, start)
        assertEquals(start, "2025-06-02T00:00:00Z".millis)
        // without an offset the device's zone applies
        assertEquals(start, "2025-06-02T10:00:00".millis)
        // Text that cannot be parsed gives 0 rather than null.
        assertEquals(0L, "soon".millis)
        assertEquals("10:00 AM", start.toTime)
        // 10:00 plus 11 h 5 min is 21:05, shown in the US locale as "9:05 PM", with no leading
        // zero on the hour.
        assertEquals("9:05 PM", (start + 11 * 3_600_000L + 5 * 60_000L).toTime)
        assertEquals("Mon 2 Jun", start.toDate)
        assertEquals("Monday", "EEEE".formatDate(start))
        assertEquals("2025-06-02", start.toDateTime("yyyy-MM-dd"))
        // Colon-separated parts are read as h:m:s, so "1:05:30" is 3600 + 300 + 30 = 3930. A bare
        // number is seconds, and unit letters or null give null.
        assertEquals(210L, "00:03:30".seconds)
        assertEquals(3_930L, "1:05:30".seconds)
        assertEquals(45L, "45".seconds)
        assertNull("3m30s".seconds)
        assertNull(null.seconds)
        // 3,900,000 ms is 65 minutes, shown as "1h 5m". Zero parts are left out: 7,200,000 ms is
        // "2h" and 2,700,000 ms is "45m".
        assertEquals("1h 5m", 3_900_000L.toTimeLabel())
        assertEquals("2h", 7_200_000L.toTimeLabel())
        assertEquals("45m", 2_700_000L.toTimeLabel())
        assertEquals("30s", 30_000L.toTimeLabel())
    }
}
