/*
 * Matches this item's id against the show's program id and its replay's program id. listOfNotNull
 * drops absent ids, so a null show never matches.
 */
package au.com.raltalin.mobilex.radio.data

import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.repo.model.audio.Show

fun MediaItem.isValidProgramForShow(validShowEntry: Show?): Boolean {
    return listOfNotNull(validShowEntry?.programId, validShowEntry?.replay?.programId)
        .contains(this.id)
}
