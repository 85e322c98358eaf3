/*
 * Hosts RecommendFragment in its container and routes back presses to the actor's discard action.
 * The actor is fetched lazily from the Koin scope with this activity as its parameter.
 */
package au.com.raltalin.mobilex.radio.modules.recommend

import androidx.fragment.app.commit

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.BaseActivity

class RecommendActivity : BaseActivity<RecommendActor>() {

    override val actor: RecommendActor by lazy { getKoinScope().get { parametersOf(this) } }

    override val layoutRes: Int
        get() = R.layout.activity_recommend

    override fun onViewLoad() {
        super.onViewLoad()
        // replace with a class lets the fragment manager create RecommendFragment itself, with
        // null arguments.
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            replace(R.id.recommend_fragment_container, RecommendFragment::class.java, null)
        }
    }

    /**
     * Returning true reports the back press as handled after the actor is told to discard.
     */
    override fun handleBack(): Boolean {
        actor?.onDiscard()
        return true
    }
}
