/*
 * Drives the transcript screen. On load it sets the localised title and, when a transcript
 * parameter is present, decodes it from a serialized string into items for the scene. On
 * activation it records a screen view for analytics.
 */
package au.com.raltalin.mobilex.radio.modules.transcript

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.repo.model.audio.Transcript

class TranscriptActor(scene: TranscriptScene, private val wrapper: TranscriptWrapper) :
    Actor<TranscriptScene>(scene, wrapper) {

    @Suppress("Unused")
    constructor(scene: TranscriptScene) : this(scene, TranscriptWrapper())

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)

        scene?.showTitle("title_transcript".localised)

        params["param_transcript"]?.let {

            // A parameter that is not a String, or a decode that yields null, leaves the scene's
            // list unchanged.
            val items: List<Transcript>? =
                (it as? String)?.deserialize(Transcript.serializer().list)

            if (items != null) {
                scene?.showTranscript(items)
            }

        }

    }

    override fun onActivate() {
        super.onActivate()

        trackScreen(Screen.Transcript)
    }

}
