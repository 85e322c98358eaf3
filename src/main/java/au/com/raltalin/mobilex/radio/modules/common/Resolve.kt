package au.com.raltalin.mobilex.radio.modules.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import au.com.raltalin.mobilex.android.navi.Arguments
import au.com.raltalin.mobilex.radio.modules.main.MainActivity
import au.com.raltalin.mobilex.radio.modules.program.ProgramActivity
import au.com.raltalin.mobilex.radio.modules.search.SearchActivity
import au.com.raltalin.mobilex.radio.modules.settings.SettingsActivity
import au.com.raltalin.mobilex.radio.modules.splash.SplashActivity
import au.com.raltalin.mobilex.radio.modules.timeline.TimelineActivity
import au.com.raltalin.mobilex.radio.modules.timer.TimerActivity
import au.com.raltalin.mobilex.radio.modules.tracks.TracksActivity
import au.com.raltalin.mobilex.radio.modules.transcript.TranscriptActivity
import au.com.raltalin.mobilex.radio.modules.tutorial.TutorialActivity
import au.com.raltalin.mobilex.radio.modules.web.WebActivity

/**
 * The Intent that starts the Activity of the arguments' component, with their payload as params
 * and their flags. Null without a context, and for a component shown inside another screen (the
 * tabs of Main, the player sheet, the pop-ups), which the scene's navigate handles.
 */
fun resolve(arguments: Arguments, context: Context?): Intent? {
    val clazz: Class<out Activity> = when (Component.entries.firstOrNull { it.name == arguments.target }) {
        Component.Splash -> SplashActivity::class.java
        Component.Tutorial -> TutorialActivity::class.java
        Component.Main -> MainActivity::class.java
        Component.Timeline -> TimelineActivity::class.java
        Component.Settings -> SettingsActivity::class.java
        Component.Timer -> TimerActivity::class.java
        Component.Program -> ProgramActivity::class.java
        Component.Tracks -> TracksActivity::class.java
        Component.Transcript -> TranscriptActivity::class.java
        Component.Web -> WebActivity::class.java
        Component.Search -> SearchActivity::class.java
        else -> return null
    }
    return context?.let { arguments.toIntent(it, clazz) }
}
