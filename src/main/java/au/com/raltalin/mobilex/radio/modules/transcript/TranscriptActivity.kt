/*
 * Shows a transcript as a scrolling list of speaker and text rows, drawn with Compose on the base
 * activity layout. The injected actor pushes items in through showTranscript, which replaces an
 * observable list state, and Compose redraws the list from it. The actor is resolved with this
 * activity as its scene, so it can call back into it.
 */
package au.com.raltalin.mobilex.radio.modules.transcript

import androidx.annotation.LayoutRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import au.com.raltalin.mobilex.foundation.components.complex.TextRow
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.BaseActivity
import au.com.raltalin.mobilex.repo.model.audio.Transcript
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class TranscriptActivity : BaseActivity<TranscriptActor>(), TranscriptScene {
    override val actor: TranscriptActor by inject { parametersOf(this) }

    /**
     * Starts empty, so nothing is listed until showTranscript runs.
     */
    private val transcriptItems = mutableStateOf(listOf<Transcript>())

    override fun showTranscript(items: List<Transcript>) {
        this.transcriptItems.value = items
    }

    @Composable
    override fun ComposeScreen() {
        // Runs on every composition of the screen, setting the toolbar colour each time.
        toolbarColor = R.color.primaryBackground

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorResource(R.color.secondaryBackground))
                .padding(dimensionResource(R.dimen.spacing_16)),
        ) {
            // Each entry becomes its own lazy item, followed by a gap even after the last row.
            transcriptItems.value.forEachIndexed { _, transcriptItem ->
                item {
                    TextRow(transcriptItem.speaker, transcriptItem.text)

                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_32)))
                }
            }

        }

    }

    @LayoutRes
    override val layoutRes = R.layout.activity_base

    override val compose = true

}
