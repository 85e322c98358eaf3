/*
 * Checks that an AppActivity hands its actor the params carried in the Intent, and that a Dispatch
 * the actor observes follows the activity's lifecycle. TestActor records its callbacks and each
 * value it is delivered. TestActivity lazily builds it with itself as the scene. start only
 * constructs the activity, so each test drives create, start, stop and destroy itself.
 */
package au.com.raltalin.mobilex.android

import android.content.Intent
import au.com.raltalin.mobilex.android.navi.Arguments
import au.com.raltalin.mobilex.saw.Actor
import au.com.raltalin.mobilex.saw.Scene
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An AppActivity starts its actor with the Intent's params and drives it through its lifecycle. */
@RunWith(RobolectricTestRunner::class)
class SceneTest {

    class TestActor(scene: Scene?) : Actor<Scene>(scene) {
        val dispatch = Dispatch<String>()
        val seen = mutableListOf<String>()
        val events = mutableListOf<String>()

        override fun onLoad(params: Map<String, Any>) {
            events += "load"
            // The actor is the owner here, so delivery follows its pulse, which the activity's
            // lifecycle moves.
            dispatch.observe(owner = this) { seen += it }
        }

        override fun onActivate() { events += "activate" }

        override fun onDismiss() { events += "dismiss" }
    }

    class TestActivity : AppActivity<TestActor>(), Scene {
        override val actor by lazy { TestActor(this) }
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The AppCompat theme is set before any lifecycle step, because buildActivity has only
     * constructed the activity at this point.
     */
    private fun start(intent: Intent) = Robolectric.buildActivity(TestActivity::class.java, intent).apply {
        get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
    }

    @Test
    fun argumentsReachTheActorThroughTheIntent() {
        // The null value under "gone" is dropped: params later hold only param_uuid and n. Each
        // with(flag) call adds to the Intent's flags, so CLEAR_TOP and NEW_TASK are OR'ed. A null
        // map leaves the params as they were.
        val arguments = Arguments("Program").with(mapOf("param_uuid" to "u1", "n" to 3, "gone" to null))
        arguments.with(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        arguments.with(null as Map<String, Any?>?).with(Intent.FLAG_ACTIVITY_NEW_TASK)
        val intent = arguments.toIntent(app, TestActivity::class.java)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
        val actor = start(intent).create().get().actor
        assertEquals(mapOf("param_uuid" to "u1", "n" to 3), actor.params)
        // A map turned into a Bundle with bundle comes back unchanged from getPayload. A null
        // Bundle gives null, and a null Intent gives an empty map.
        assertEquals(mapOf("a" to 1L), getPayload(mapOf("a" to 1L).bundle))
        assertNull(getPayload(null))
        assertEquals(emptyMap<String, Any>(), (null as Intent?).getParams())
    }

    @Test
    fun dispatchDeliversWhileTheSceneIsStartedOnly() {
        // Only created: onLoad has run and registered the observer, but the scene is not started,
        // so "a" is held until start.
        val controller = start(Intent(app, TestActivity::class.java)).create()
        val actor = controller.get().actor
        actor.dispatch.value = "a"
        assertEquals(emptyList<String>(), actor.seen)
        controller.start()
        assertEquals(listOf("a"), actor.seen)
        controller.resume().pause().stop()
        actor.dispatch.value = "b"
        actor.dispatch.value = "c"
        assertEquals(listOf("a"), actor.seen)
        // Only the latest value held while stopped arrives.
        controller.start()
        assertEquals(listOf("a", "c"), actor.seen)
        // After destroy the observer is gone. events show one load and an activate and dismiss for
        // each start and stop.
        controller.stop().destroy()
        assertFalse(actor.dispatch.hasObservers())
        assertEquals(listOf("load", "activate", "dismiss", "activate", "dismiss"), actor.events)
    }
}
