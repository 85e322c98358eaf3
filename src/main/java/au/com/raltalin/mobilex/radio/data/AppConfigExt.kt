/*
 * Tells whether a Links config has every onward-journey URL. Only true when all seven checked
 * fields are non-null and non-empty.
 */
package au.com.raltalin.mobilex.radio.data

import au.com.raltalin.mobilex.repo.model.config.Links

fun Links.isValidOnwardJourneys(): Boolean {
    if (!(this.playStoreSBSNewsUrl.isNullOrEmpty())) {
        if (!(this.appStoreSBSNewsUrl.isNullOrEmpty())) {
            if (!(this.playStoreSBSAudioUrl.isNullOrEmpty())) {
                if (!(this.appStoreSBSAudioUrl.isNullOrEmpty())) {
                    if (!(this.playStoreSBSODUrl.isNullOrEmpty())) {
                        if (!(this.appStoreSBSODUrl.isNullOrEmpty())) {
                            if (!(this.homeSBSUrl.isNullOrEmpty())) {
                                return true
                            }
                        }
                    }
                }
            }
        }
    }
    // Reached as soon as any nested check fails. A blank but non-empty value, such as a single
    // space, still passes.
    return false
}
