/*
 * Lists RecommendItem entries with a single holder type, RecommendHolder on the recommend layout,
 * with the constructor's delegate handed to the base adapter.
 */
package au.com.raltalin.mobilex.radio.modules.recommend

import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.recommend.model.RecommendItem
import au.com.raltalin.mobilex.radio.widgets.viewholders.RecommendHolder

class RecommendsAdapter(
    delegate: RecyclerUtils.Delegate<RecommendItem>
) : RecyclerUtils.Adapter<RecommendItem>(
    delegate
) {

    init {
        addHolderType(R.layout.viewholder_recommend, RecommendHolder::class.java)
    }

}
