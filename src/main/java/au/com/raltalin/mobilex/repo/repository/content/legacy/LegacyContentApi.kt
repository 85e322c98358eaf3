/*
 * Fetches story lists, topic stories and articles over HTTP. Each method fills a placeholder tag
 * in a fixed path template, calls the inherited doRequest with GET, and decodes the body with a
 * kotlinx serializer. The engine is built from the endpoint's getSlConfig(false), and a null at
 * any step of a result chain yields null.
 */
package au.com.raltalin.mobilex.repo.repository.content.legacy

import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.article.Article
import au.com.raltalin.mobilex.repo.model.article.Stories
import au.com.raltalin.mobilex.repo.model.article.Story
import au.com.raltalin.mobilex.repo.model.article.Topics
import au.com.raltalin.mobilex.repo.repository.Endpoint
import au.com.raltalin.mobilex.repo.repository.content.ContentApi
import au.com.raltalin.mobilex.repo.repository.getSlConfig
import kotlinx.serialization.serializer

class LegacyContentApi(
    endpoint: Endpoint
) : HttpEngine(endpoint.getSlConfig(false)), ContentApi {

    /**
     * These placeholders are replaced by caller values in the path templates below.
     */
    private val kSlugTag = "{SLUG}"
    private val kTopicTag = "{TOPIC}"
    private val kCuratedTag = "{CURATED}"

    private val kSlugPath = "public/document/$kSlugTag"
    private val kTopicPath = "public/publications/topic/$kTopicTag"
    private val kCuratedPath = "public/configuration/block/collection-home-$kCuratedTag"

    override suspend fun getStories(path: String): List<Story>? {
        return doRequest(
            httpConfig.toPath(path), "GET", null, null, serializer<Stories>()
        )?.stories
    }

    override suspend fun getStories(curated: String, page: Int, limit: Int): List<Story>? {
        // The curated name is inserted unencoded; for example, curated "news" with page 2 and
        // limit 10 gives ".../collection-home-news?page=2&limit=10".
        val path = kCuratedPath.replace(kCuratedTag, curated) + "?page=${page}&limit=${limit}"
        return doRequest(
            path, "GET", null, null, serializer<Stories>()
        )?.stories
    }

    override suspend fun getTopics(slug: String, page: Int, limit: Int): List<Story>? {
        val path = kTopicPath.replace(kTopicTag, slug) + "?page=${page}&limit=${limit}"
        return doRequest(
            path, "GET", null, null, serializer<Topics>()
        )?.topic?.stories
    }

    override suspend fun getArticle(slug: String): Story? {
        val path = kSlugPath.replace(kSlugTag, getEncode(slug))
        val article = doRequest(path, "GET", null, null, serializer<Article>())
        // Follow a single redirect; fall back to the original article's story.
        return article?.slug?.takeIf {
            article.redirect
        }?.let {
            doRequest(
                kSlugPath.replace(kSlugTag, getEncode(it)), "GET", null, null, serializer<Article>()
            )?.story
        } ?: article?.story
    }

    private fun getEncode(encode: String): String {
        // Ensures one leading slash, then escapes every slash: "news/a" becomes "/news/a", then
        // "%2Fnews%2Fa".
        return (if (encode.startsWith("/")) encode else "/$encode").replace("/", "%2F")
    }
}
