package au.com.raltalin.mobilex.radio.analytics.models

/**
 * A tap worth reporting: what kind ([action]), where ([category], e.g. the program) and its
 * [name] (e.g. "follow"), which is what the interaction is reported under.
 */
class AnalyticsUserInteraction(val action: Type, val category: String, val name: String) {

    enum class Type {
        Follow,
        Share,
        Facebook,
        Onboarding,
        Podcast,
        ViewMore
    }

    companion object {
        /**
         * The onboarding form: the [item] tapped on the [screen].
         */
        operator fun invoke(type: Type, item: String, screen: String) =
            AnalyticsUserInteraction(action = type, category = screen, name = item)
    }
}
