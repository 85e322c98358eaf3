// Stand-in for the SDK's Adobe Experience Platform service (the Adobe SDK is not served): it picks
// the build's app id and hands it to the platform's Initialiser, which starts the tracking.
package au.com.raltalin.mobilex.services

data class AdobeExperienceAppIDs(
    val development: String,
    val staging: String,
    val production: String,
)

class AdobeExperience(
    private val initialiser: Initialiser,
    private val appIds: AdobeExperienceAppIDs,
    private val isDev: Boolean,
    private val isDebug: Boolean,
) {
    /**
     * The platform's side, which starts tracking under an app id.
     */
    fun interface Initialiser {
        fun initialise(appId: String, debug: Boolean)
    }

    /**
     * A debuggable dev build uses the development id, any other dev build the staging id, and
     * every other build the production id.
     */
    fun initialise() = initialiser.initialise(
        when {
            isDev && isDebug -> appIds.development
            isDev -> appIds.staging
            else -> appIds.production
        },
        isDebug
    )
}
