/*
 * A single shared function object that returns null for any argument.
 */
package au.com.raltalin.mobilex.radio.modules.common

object RenderPodcastsNullLambda : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
