/*
 * Turns the callback-based settings reads into Permit values by matching status strings to Permit
 * names, ignoring case.
 */
package au.com.raltalin.mobilex.settings

interface Settings {
    fun getAdsConfig(completion: (id: String?, status: String) -> Unit)
    fun getNotification(completion: (status: String?) -> Unit)
}

private val String.permit: Permit?
    get() = Permit.values().firstOrNull { this.equals(it.name, ignoreCase = true) }

val Boolean.permit: String
    get() = if (this) Permit.Allowed.name else Permit.Denied.name

fun Settings.notificationStatus(completion: (Permit) -> Unit) =
    getNotification {
        // Both a null status and an unmatched one fall back to Initial here.
        completion(it?.permit ?: Permit.Initial)
    }

/**
 * Unlike notifications, an unmatched ads status falls back to Denied.
 */
fun Settings.advertsStatus(completion: (String?, Permit) -> Unit) =
    getAdsConfig { id, status ->
        completion(id, status.permit ?: Permit.Denied)
    }
