/*
 * Fetches video stream metadata, live-stream feeds and playback config over HTTP GET. Each request
 * path is built by swapping the placeholder tokens in a template for caller values. getVideoConfig
 * builds on getVideoFeed: it first loads the video object, then requests the config from that
 * object's content URL with device and token query parameters added, and attaches the object's
 * feed to the result.
 */
package au.com.raltalin.mobilex.repo.repository.feeds.legacy

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.foundation.net.Url
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.video.VideoConfig
import au.com.raltalin.mobilex.repo.model.video.VideoFeed
import au.com.raltalin.mobilex.repo.model.video.VideoFeeds
import au.com.raltalin.mobilex.repo.model.video.VideoObject
import au.com.raltalin.mobilex.repo.repository.feeds.FeedsApi
import au.com.raltalin.mobilex.repo.repository.getHttpConfig
import au.com.raltalin.mobilex.repo.repository.isDev

import io.ktor.http.HttpMethod

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class)
class VideoFeedApi(endpoint: Endpoint) : HttpEngine(getHttpConfig(endpoint)), FeedsApi {

    private val kContext = "{CONTEXT}"
    private val kMpxId = "{MPXID}"
    private val kDevice = "{DEVICE}"
    private val kLive = "{LIVE_TAG}"

    private val videoFeedPath by lazy {
        "/api/v3/video_stream?id=${kMpxId}&context=${kContext}&device=${kDevice}"
    }
    /**
     * The path segment after the tag is chosen by endpoint.isDev(), so dev endpoints read a
     * different live-stream list.
     */
    private val liveFeedsPath by lazy {
        "/api/v3/video_feed/f/${kLive}/${if (endpoint.isDev()) "qanewslivestreams" else "news-livestreams"}?context=${kContext}"
    }

    override suspend fun getLiveFeeds(
        context: String, tag: String
    ): List<VideoFeed>? {
        val path = liveFeedsPath
            .replace(kLive, tag)
            .replace(kContext, context)
        // Only the videos list of the decoded VideoFeeds is returned, and the result is null when
        // doRequest yields nothing.
        return doRequest(path, HttpMethod.Get, null, null, null, VideoFeeds::class.serializer())?.videos
    }

    override suspend fun getVideoFeed(
        mpxId: String, context: String, platform: String
    ): VideoObject? {
        val path = videoFeedPath
            .replace(kContext, context)
            .replace(kDevice, platform)
            .replace(kMpxId, mpxId)
        return doRequest(path, HttpMethod.Get, null, null, null, VideoObject::class.serializer())
    }

    override suspend fun getVideoConfig(
        mpxId: String,
        context: String,
        platform: String,
        deviceId: String,
        token: String
    ): VideoConfig? {
        val video = getVideoFeed(mpxId, context, platform)
        if (video != null) {
            val response = video.contentUrl?.let { contentUrl ->
                val path = Url.from(contentUrl)
                    .setParam("deviceadid", deviceId)
                    .setParam("pnfid", token).string
                // The config is fetched from the video's own content URL rather than from a path
                // template.
                val config = doRequest(path, HttpMethod.Get, null, null, null, VideoConfig::class.serializer())
                if (config != null) {
                    config._videoFeed = video.videoFeed
                    config
                } else {
                    null
                }
            }
            if (response != null) return response
            // No content URL or no config returned: fall back to a bare config
            val fallback = VideoConfig()
            // The fallback keeps the content URL as configUrl, which may be null, along with the
            // feed, so callers still get a config whenever the video object loaded.
            fallback.configUrl = video.contentUrl
            fallback._videoFeed = video.videoFeed
            return fallback
        }
        // Null is returned only when the video object itself could not be obtained.
        return null
    }
}
