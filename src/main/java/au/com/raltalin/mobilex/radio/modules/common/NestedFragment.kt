package au.com.raltalin.mobilex.radio.modules.common

import android.os.Bundle

/**
 * A screen that a PopupFragment (or an Activity's container) hosts. The bundle becomes its
 * arguments, so its actor starts with that payload; dismiss closes the pop-up holding it.
 */
abstract class NestedFragment<ACTOR : Actor<*>>(bundle: Bundle? = null) : BaseFragment<ACTOR>() {

    private var popup: PopupFragment? = null

    init {
        arguments = bundle
    }

    fun setContainer(popup: PopupFragment) {
        this.popup = popup
    }

    // A fragment swapped in by PopupFragment.replace has no container set: its parent is the pop-up.
    override fun dismiss() {
        (popup ?: parentFragment as? PopupFragment)?.dismiss()
    }
}
