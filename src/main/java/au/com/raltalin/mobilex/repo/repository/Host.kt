package au.com.raltalin.mobilex.repo.repository

import au.com.raltalin.mobilex.network.HttpConfig

/**
 * The one Endpoint type of the app and the SDK.
 */
typealias Endpoint = au.com.raltalin.mobilex.data.Endpoint

/**
 * This class is private, so only this file can construct it.
 */
private data class Host(
    val sbs: String,
    val sl: String,
    val mol: String,
    val epg: String,
)

/**
 * The hosts come from a setting, never from the code: the system property
 * "mobilex.backend.<label>" (e.g. "mobilex.backend.qa"), else "mobilex.backend", is the base URL
 * of every service of that endpoint. With neither set there is no host and requests fail.
 */
private val Endpoint.host: Host
    get() = (System.getProperty("mobilex.backend.$label") ?: System.getProperty("mobilex.backend")).orEmpty()
        .let { Host(sbs = it, sl = it, mol = it, epg = it) }

/**
 * Case is ignored; an unknown label gives null.
 */
fun getEndpoint(label: String): Endpoint? = Endpoint.entries.firstOrNull { it.label.equals(label, true) }

val Endpoint.molHttpConfig: HttpConfig get() = HttpConfig(host.mol)

fun getHttpConfig(endpoint: Endpoint): HttpConfig = HttpConfig(endpoint.host.sbs)

/**
 * With the given connect and read timeouts, in seconds.
 */
fun getConfig(endpoint: Endpoint, connectTimeout: Int, readTimeout: Int): HttpConfig =
    HttpConfig(endpoint.host.sbs, connectTimeout, readTimeout)
