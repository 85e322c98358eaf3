/*
 * Maps an index to its item's key, e.g. index 2 gives key(items[2]).
 */
package au.com.raltalin.mobilex.radio.modules.common

class RenderPodcastsKeyLambda(private val key: (Any) -> Any, private val items: List<Any>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
