/*
 * Declares the screen-side callback the transcript actor uses to hand over decoded items.
 */
package au.com.raltalin.mobilex.radio.modules.transcript

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.repo.model.audio.Transcript

interface TranscriptScene : Scene {
    fun showTranscript(items: List<Transcript>)
}
