/*
 * The scene contract for recommendations: one call shows the whole list, and the other refreshes a
 * single item.
 */
package au.com.raltalin.mobilex.radio.modules.recommend

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.recommend.model.RecommendItem

interface RecommendScene : Scene {
    fun showRecommends(items: List<RecommendItem>)

    fun update(item: RecommendItem)
}
