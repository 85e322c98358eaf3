/*
 * Feeds a ViewPager2 one new TutorialImageFragment per position, built from the model at that
 * index, with the page count equal to the list size.
 */
package au.com.raltalin.mobilex.radio.modules.tutorial

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import au.com.raltalin.mobilex.radio.modules.tutorial.model.TutorialUiModel

class ImageAdapter(
        activity: FragmentActivity,
        private val uiModels: List<TutorialUiModel>
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = uiModels.size

    override fun createFragment(position: Int): TutorialImageFragment {
        return TutorialImageFragment.create(uiModels[position])
    }
}
