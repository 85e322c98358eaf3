/*
 * Compares by id alone, so a null currentChannel is compared as a null id.
 */
package au.com.raltalin.mobilex.radio.data

import au.com.raltalin.mobilex.repo.model.audio.Channel

fun Channel.hasChannelChanged(currentChannel: Channel?): Boolean {
    return this.id != currentChannel?.id
}
