/*
 * Shows the title, description and optional action button of one tutorial page. create packs these
 * strings from a TutorialUiModel into the arguments. onCreateView caches the bound views, and
 * onViewCreated copies the strings into them and wires the button to whichever context implements
 * ActionCallback.
 */
package au.com.raltalin.mobilex.radio.modules.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import au.com.raltalin.mobilex.radio.databinding.FragmentTutorialCaptionBinding
import au.com.raltalin.mobilex.radio.modules.tutorial.model.TutorialUiModel

/**
 * Fragment for UI of a tutorial page
 */
class TutorialCaptionFragment : Fragment() {

    private var rootView: View? = null
    private var actionButton: TextView? = null
    private var nameLabelView: TextView? = null
    private var descLabelView: TextView? = null

    /**
     * Looked up on every access, so it follows the current context. When that context does not
     * implement ActionCallback, or the fragment is detached, button taps do nothing.
     */
    private val callback: ActionCallback?
        get() = context as? ActionCallback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Attach is false because the fragment manager adds the returned view to the container
        // itself.
        val viewBinding = FragmentTutorialCaptionBinding.inflate(LayoutInflater.from(context), container, false)
        actionButton = viewBinding.actionButton
        nameLabelView = viewBinding.featureNameLabel
        descLabelView = viewBinding.featureDescLabel
        rootView = viewBinding.root
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.apply {
            nameLabelView?.text=getString(CAPTION_TITLE)
            descLabelView?.text=getString(CAPTION_DESC)

            // A missing or empty action title hides the button with INVISIBLE, which still keeps
            // its layout space.
            if (getString(ACTION_BUTTON).isNullOrEmpty()){
                actionButton?.visibility = View.INVISIBLE
            } else {
                actionButton?.apply {
                    text = getString(ACTION_BUTTON)
                    visibility = View.VISIBLE
                    setOnClickListener {
                        callback?.onActionClick()
                    }
                }
            }
        }
    }


    companion object {
        private const val CAPTION_TITLE = "extra_title"
        private const val CAPTION_DESC = "extra_desc"
        private const val ACTION_BUTTON = "extra_action_button"

        fun create(uiModel: TutorialUiModel): TutorialCaptionFragment {
            return TutorialCaptionFragment().apply {
                arguments = Bundle().apply {
                    putString(CAPTION_TITLE, uiModel.title)
                    putString(CAPTION_DESC, uiModel.caption)
                    // A model without an action stores null here, which is what leaves the button
                    // hidden.
                    putString(ACTION_BUTTON, uiModel.action?.title)
                }
            }
        }
    }

    interface ActionCallback {
        fun onActionClick()
    }
}
