/*
 * Transcript-specific wrapper with nothing added to the base Wrapper.
 */
package au.com.raltalin.mobilex.radio.modules.transcript

import au.com.raltalin.mobilex.radio.modules.common.Wrapper

class TranscriptWrapper : Wrapper() {
}
