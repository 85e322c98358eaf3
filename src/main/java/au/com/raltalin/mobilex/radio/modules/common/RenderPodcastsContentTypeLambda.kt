/*
 * Turns a per-item content-type function into a lookup by index over a fixed list.
 */
package au.com.raltalin.mobilex.radio.modules.common

class RenderPodcastsContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
