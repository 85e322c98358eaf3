// Stand-in for the radio backend (config, podcast, EPG and catch-up services), which can't be had:
// a small HTTP server on loopback that computes every answer from data.json beside this file and
// the request (schedule and songs from the clock, catch-up by date, search, paging, languages).
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

/**
 * Serves on the loopback address; port 0 takes a free port. [baseUrl] is what the app's host
 * setting ("mobilex.backend") takes.
 */
class StubBackend(port: Int = 0, dataFile: File = File("stubs/backend/data.json")) : AutoCloseable {
    private val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val zone = ZoneId.systemDefault()
    val baseUrl = "http://${server.address.hostString}:${server.address.port}/"

    init {
        server.createContext("/") { ex -> ex.use { answer(it) } }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun answer(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.trim('/')
        val query = (ex.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body: Any? = route(path.split("/"), query)
        val text = when (body) {
            is JsonElement -> body.toString()
            else -> body as String?
        }
        val bytes = (text ?: "{\"error\":\"not found\"}").toByteArray()
        ex.responseHeaders.add("Content-Type", if (body is String) "text/css" else "application/json")
        ex.sendResponseHeaders(if (text == null) 404 else 200, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    // Paths under api/v<n>/ answer {"data": ...}; programinfo and the EPG pair answer bare.
    private fun route(seg: List<String>, q: Map<String, String>): Any? = when {
        seg.size == 4 && seg[0] == "programinfo" && seg[2] == "bylang" -> recommends(seg[1], seg[3].split(","))
        seg == listOf("api", "v1", "radio-guide.json") -> schedule(q["channel"].orEmpty(), q["days"]?.toIntOrNull() ?: 1)
        seg == listOf("api", "v1", "song.json") -> songs(q)
        seg.firstOrNull() == "api" && seg.size > 2 -> mol(seg.drop(2), q)?.let { d ->
            if (d is String) d else JsonObject(mapOf("data" to d as JsonElement))
        }
        else -> null
    }

    private fun mol(seg: List<String>, q: Map<String, String>): Any? = when (seg.joinToString("/")) {
        "config/channels" -> obj("channels" to arr(channels))
        "config/languages" -> obj("languages" to arr(languages(q["closed"] == "true")))
        "config/languages/top" -> obj("languages" to arr(languages(true).sortedByDescending { l ->
            podcasts.count { it.str("language") == l.str("code") }
        }.take(3)))
        "config/shows" -> obj("shows" to arr(shows.map { show(it) }))
        "config/promotion" -> promotion()
        "config/css" -> data.str("css")
        "config/app" -> appConfig(q["version"].orEmpty())
        "topics" -> arr(shows.filter { it.str("catchup") != null }
            .map { obj("name" to prim(it.str("title")), "adsTag" to prim(it.str("catchup"))) })
        "podcast/featured" -> arr(podcasts.sortedBy { (it.str("uuid") + LocalDate.now(zone)).hashCode() }
            .take(q["limit"]?.toIntOrNull() ?: 20).map { podcast(it) })
        "podcast/search" -> q["keyword"].orEmpty().let { k ->
            arr(podcasts.filter { p ->
                k.isNotBlank() && listOf("showName", "program").any { p.str(it)?.contains(k, true) == true } ||
                    languageName(p.str("language"))?.equals(k, true) == true
            }.take(q["limit"]?.toIntOrNull() ?: 20).map { podcast(it) })
        }
        "podcast" -> q["language"]?.split(",").let { codes ->
            arr(page(podcasts.filter { codes == null || it.str("language") in codes }, q).map { podcast(it) })
        }
        "radio-catchup" -> catchups(q["path"].orEmpty())
        else -> when {
            seg.size == 2 && seg[0] == "podcast" -> podcasts.find { it.str("uuid") == seg[1] }?.let { podcast(it) }
            seg.size == 3 && seg[0] == "podcast" && seg[2] == "episodes" ->
                podcasts.find { it.str("uuid") == seg[1] }?.let { arr(page(episodes(it), q)) }
            else -> null
        }
    }

    private val channels get() = data.list("channels").map { c ->
        JsonObject(c + mapOf(
            "thumbnailUrl" to prim(img(c.str("id"))),
            "logo" to obj("lightUrl" to prim(img(c.str("id") + "-light")), "darkUrl" to prim(img(c.str("id") + "-dark"))),
            "streamUrl" to prim("${baseUrl}media/live/${c.str("id")}.mp3"),
            "tokenize" to JsonPrimitive(false), "followable" to JsonPrimitive(!c.bool("isMusic"))
        ))
    }
    private val shows get() = data.list("shows")
    private val podcasts get() = data.list("podcasts")

    // closed: only the languages that some show or podcast is in
    private fun languages(closed: Boolean) = data.list("languages").filter { l ->
        !closed || (shows + podcasts).any { it.str("language") == l.str("code") }
    }

    private fun languageName(code: String?) = data.list("languages").find { it.str("code") == code }?.str("name")

    private fun programId(show: JsonObject, replay: Boolean = false) =
        show.str("title")!!.lowercase().replace(" ", "-") + if (replay) "-rpt" else ""

    private fun show(s: JsonObject) = buildJsonObject {
        put("title", s.str("title"))
        put("altTitle", s.str("altTitle"))
        put("programId", programId(s))
        put("channel", s.str("channel"))
        put("thumbUrl", img(programId(s)))
        put("description", s.str("description"))
        put("catchup", s.str("catchup"))
        put("podcast", s.str("podcast"))
        put("facebookUrl", s.str("facebookUrl"))
        s["replay"]?.jsonObject?.let { r ->
            put("replay", obj("title" to prim(r.str("title")), "altTitle" to prim(r.str("altTitle")),
                "programId" to prim(programId(s, true))))
        }
    }

    private fun podcast(p: JsonObject) = obj(
        "uuid" to prim(p.str("uuid")), "showName" to prim(p.str("showName")), "iconUrl" to prim(img(p.str("uuid"))),
        "inLanguage" to prim(languageName(p.str("language"))), "language" to prim(p.str("language")),
        "program" to prim(p.str("program"))
    )

    // Newest first, one a week; types cycle full, trailer, bonus; every third has a transcript.
    private fun episodes(p: JsonObject): List<JsonObject> {
        val count = p["episodes"]?.jsonPrimitive?.int ?: 0
        return (count downTo 1).map { n ->
            val date = LocalDate.now(zone).minusWeeks((count - n).toLong())
            val uuid = UUID.nameUUIDFromBytes((p.str("uuid") + n).toByteArray()).toString()
            buildJsonObject {
                put("uuid", uuid)
                put("name", "${p.str("showName")} #$n")
                put("caption", "${p.str("showName")} #$n")
                put("description", "Episode $n of ${p.str("showName")}.")
                put("podcastName", p.str("showName"))
                put("program", p.str("program"))
                put("audioUrl", "${baseUrl}media/episode/$uuid.mp3")
                put("url", "${baseUrl}podcast/${p.str("uuid")}/$n")
                put("seconds", 600L + 60 * n)
                put("duration", "${10 + n} min")
                put("dateTime", date.format(DateTimeFormatter.ofPattern("d MMM yyyy")))
                put("publishDate", date.toString())
                put("episodeType", listOf("full", "trailer", "bonus")[n % 3])
                put("seasonNumber", "1")
                put("episodeNumber", "$n")
                put("promoImage", img(uuid))
                put("englishName", p.str("showName"))
                put("authors", arr(listOf(obj("name" to prim("${p.str("showName")} team")))))
                if (p.bool("transcripts") && n % 3 == 0) put("audio", obj("transcripts" to arr(listOf(
                    obj("speaker" to prim("Host"), "text" to prim("Welcome to episode $n."))
                ))))
            }
        }
    }

    // page starts at 1; limit defaults to 10
    private fun <T> page(list: List<T>, q: Map<String, String>): List<T> {
        val limit = q["limit"]?.toIntOrNull() ?: 10
        val from = ((q["page"]?.toIntOrNull() ?: 1) - 1) * limit
        return list.drop(from).take(limit)
    }

    private fun promotion(): JsonObject {
        val all = data.list("promotions")
        val p = all[LocalDate.now(zone).dayOfYear % all.size]
        return obj(
            "config" to JsonObject(p.filterKeys { it in setOf("type", "uuid", "program", "channel") } +
                ("thumbnail" to prim(img("promo-${p.str("type")}")))),
            "promoLanguage" to obj("en" to JsonObject(p.filterKeys { it in setOf("title", "category", "desc") }))
        )
    }

    // An upgrade below minVersion, forced below forceBelow.
    private fun appConfig(version: String): JsonObject {
        val app = data["app"]!!.jsonObject
        val older = { v: String -> compare(version, app.str(v)!!) < 0 }
        val links = app["links"]!!.jsonObject.mapValues { (_, v) -> prim(v.jsonPrimitive.content.let { if ("://" in it) it else baseUrl + it }) }
        return obj("links" to JsonObject(links), "upgrade" to if (!older("minVersion")) JsonNull else obj(
            "force" to JsonPrimitive(older("forceBelow")), "storeUrl" to prim(app.str("storeUrl")),
            "config" to app["upgrade"]!!
        ))
    }

    private fun compare(a: String, b: String): Int {
        val x = a.split(".").map { it.toIntOrNull() ?: 0 }
        val y = b.split(".").map { it.toIntOrNull() ?: 0 }
        return (0 until maxOf(x.size, y.size)).map { (x.getOrNull(it) ?: 0) - (y.getOrNull(it) ?: 0) }
            .firstOrNull { it != 0 } ?: 0
    }

    // Hourly slots from today's midnight for the given days; a channel's shows take turns, and
    // from noon a show with a replay airs its replay.
    private fun schedule(channel: String, days: Int): JsonObject? {
        if (channels.none { it.str("id") == channel }) return null
        val own = shows.filter { it.str("channel") == channel }.ifEmpty { return obj("programs" to arr(emptyList())) }
        val midnight = LocalDate.now(zone).atStartOfDay(zone)
        return obj("programs" to arr((0 until 24 * days).map { h ->
            val show = own[h % own.size]
            val replay = h % 24 >= 12 && show["replay"] != null
            val title = if (replay) show["replay"]!!.jsonObject.str("title") else show.str("title")
            buildJsonObject {
                put("programId", programId(show, replay))
                put("title", title)
                put("language", show.str("language"))
                put("imageUrl", img(programId(show)))
                put("start", iso(midnight.plusHours(h.toLong())))
                put("end", iso(midnight.plusHours(h + 1L)))
                put("isReplay", replay)
                if (replay) put("metadata", obj("scheduleText" to prim("Daily from noon")))
            }
        }))
    }

    // Songs of 3:30 back from now (the newest is playing), newest first; a comma list of
    // channels gives a map by channel id.
    private fun songs(q: Map<String, String>): JsonElement? {
        val ids = q["channel"].orEmpty().split(",")
        if (ids.any { id -> channels.none { it.str("id") == id && it.bool("isMusic") } }) return null
        val span = 210L
        val now = System.currentTimeMillis() / 1000
        val count = minOf(q["limit"]?.toIntOrNull() ?: Int.MAX_VALUE, ((q["days"]?.toIntOrNull() ?: 1) * 86400 / span).toInt())
        val list = { id: String ->
            arr((0 until count).map { i ->
                val slot = now / span - i
                val song = data.list("songs").let { it[Math.floorMod(slot + id.hashCode(), it.size)] }
                JsonObject(song + mapOf(
                    "imageUrl" to prim(img("song-${song.str("title")!!.hashCode()}")),
                    "time" to prim(iso(ZonedDateTime.ofInstant(Instant.ofEpochSecond(slot * span), zone))),
                    "duration" to prim("00:03:30")
                ))
            })
        }
        return if (ids.size == 1) list(ids[0]) else JsonObject(ids.associateWith { list(it) })
    }

    // path is "<catchup key>[/location/L][/sublocation/S][/startDate/yyyy-MM-dd]": one airing a
    // day for the 28 days up to startDate (default today), newest first, of those still kept
    // (28 days).
    private fun catchups(path: String): JsonArray? {
        val key = path.substringBefore("/")
        val show = shows.find { it.str("catchup") == key } ?: return null
        val channel = channels.find { it.str("id") == show.str("channel") }
        val today = LocalDate.now(zone)
        val until = path.substringAfter("/startDate/", "").ifBlank { null }?.let { LocalDate.parse(it) } ?: today
        return arr((0 until 28).map { until.minusDays(it.toLong()) }.filter { !it.isAfter(today) && today.toEpochDay() - it.toEpochDay() < 28 }.map { day ->
            val start = day.atTime(6, 0).atZone(zone).toEpochSecond()
            val left = 28 - (today.toEpochDay() - day.toEpochDay()).toInt()
            buildJsonObject {
                put("name", show.str("title"))
                put("program", show.str("title"))
                put("channelName", channel?.str("name"))
                put("label", day.format(DateTimeFormatter.ofPattern("EEE d MMM")))
                put("audioUrl", "${baseUrl}media/catchup/$key-$day.mp3")
                put("imageUrl", img(programId(show)))
                put("startTime", start)
                put("endTime", start + 3600)
                put("duration", 3_600_000L)
                put("daysRemaining", left)
                put("valid", left > 0)
            }
        })
    }

    private fun recommends(type: String, codes: List<String>) = obj("entries" to JsonObject(codes.filter { it.isNotBlank() }.associateWith { code ->
        val item = { id: String?, title: String?, uuid: String? -> obj(
            "id" to prim(id), "uuid" to prim(uuid), "title" to prim(title), "thumbnail" to prim(img(id)),
            "language" to prim(languageName(code)), "type" to prim(type)
        ) }
        obj(
            "podcasts" to arr(podcasts.filter { it.str("language") == code }.map { item(it.str("uuid"), it.str("showName"), it.str("uuid")) }),
            "programs" to arr(shows.filter { it.str("language") == code }.map { item(programId(it), it.str("title"), null) })
        )
    }))

    private fun img(id: String?) = "${baseUrl}img/$id.png"
    private fun iso(t: ZonedDateTime) = t.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    private fun obj(vararg e: Pair<String, JsonElement>) = JsonObject(mapOf(*e))
    private fun arr(l: List<JsonElement>) = JsonArray(l)
    private fun prim(s: String?) = JsonPrimitive(s)
    private fun JsonObject.str(k: String) = (get(k) as? JsonPrimitive)?.takeIf { it.isString }?.content
    private fun JsonObject.bool(k: String) = (get(k) as? JsonPrimitive)?.boolean ?: false
    private fun JsonObject.list(k: String) = get(k)!!.jsonArray.map { it.jsonObject }
}

/**
 * Manual runs: serves on the given port (default 8089) until stopped.
 */
fun main(args: Array<String>) {
    val backend = StubBackend(args.firstOrNull()?.toInt() ?: 8089)
    println("Stub backend at ${backend.baseUrl} (run the app with -Dmobilex.backend=${backend.baseUrl})")
}
