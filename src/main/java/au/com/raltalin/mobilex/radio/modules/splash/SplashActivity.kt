/*
 * Shows the system splash screen full-screen and, once the view loads, moves leftover user and
 * cache files from the app's external downloads folder into its external cache folder off the main
 * thread. Navigation is left to a SplashActor that Koin builds with this activity as its scene
 * parameter.
 */
package au.com.raltalin.mobilex.radio.modules.splash

import android.os.Bundle
import android.os.Environment
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.radio.modules.common.BaseActivity
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SplashActivity : BaseActivity<SplashActor>(fullscreen = true), SplashScene {

    override val actor by inject<SplashActor>(parameters = {
        parametersOf(this)
    })

    override val layoutRes = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash-screen library needs this before super.onCreate, and the always-true
        // condition keeps the splash showing until the actor dismisses this activity.
        installSplashScreen().apply {
            setKeepOnScreenCondition { true }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onViewLoad() {
        super.onViewLoad()
        AppProxy.mainScope.launch {
            migrate()
        }
    }

    // Copies the old download-folder contents into the external cache folder.
    private suspend fun migrate() {
        // File work runs on the IO dispatcher, and a folder that doesn't exist is skipped.
        withContext(AppProxy.ioDispatcher) {
            listOf("user", "cache").forEach { folder ->
                val file = File("${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/$folder").takeIf { file -> file.exists() }
                file?.apply {
                    listFiles()?.forEach { moveTo(file = it, folder = "$externalCacheDir/$folder") }
                    deleteOnExit()
                }
            }
        }
    }

    private fun moveTo(file: File, folder: String) {
        try {
            // Overwrites a file of the same name, and a failed copy is only logged, so the
            // remaining files are still copied.
            file.copyTo(File("$folder/${file.name}"), true)
        } catch (e: Exception) {
            Logger.d("File: ${e.localizedMessage}")
        }
    }

}
