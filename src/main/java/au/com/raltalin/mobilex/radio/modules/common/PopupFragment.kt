/*
 * Shows a nested fragment inside a bottom sheet dialog. The companion show() builds the popup and
 * shows it on an activity's fragment manager. The constructor saves the payload as arguments and
 * holds the creator. When the view is created, the creator turns those arguments into the child
 * fragment, which is placed in the container; the sheet's drag, expansion, height and cancel
 * button are then set. The cancel listener lives in a static field that every popup shares, and
 * each instance clears it on teardown only if it still holds that instance's own listener.
 */
package au.com.raltalin.mobilex.radio.modules.common

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import au.com.raltalin.mobilex.android.bundle
import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.radio.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PopupFragment @JvmOverloads constructor(
    payload: Map<String, Any?>? = null,
    creator: ((Bundle?) -> NestedFragment<*>?)? = null,
    private val draggable: Boolean = true,
    private val fullScreen: Boolean = false,
    private val showCancelButton: Boolean = false
) : BottomSheetDialogFragment() {

    /**
     * This is null when no creator is passed; onViewCreated then leaves only the inflated layout.
     */
    private val retain = creator?.let { WeakRetain(it) }

    /**
     * Records which listener this instance wrote into the shared dialogListener, so onDestroyView
     * can tell whether a later popup has since replaced it.
     */
    private var shownListener: PopupDialogListener? = null

    init {
        // A null payload leaves the arguments null, and the creator then receives null.
        arguments = payload?.bundle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate because the dialog, which takes this theme, is built afterwards.
        setStyle(
            STYLE_NORMAL,
            R.style.BottomSheetDialogTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null creator, a cleared retain or a null fragment skips every step below. The cancel
        // view then keeps its layout visibility and gets no click handler.
        retain?.get()?.invoke(arguments)?.let { fragment ->
            fragment.setContainer(this)
            // A fragment that does not implement the listener sets the shared field to null.
            dialogListener = fragment as? PopupDialogListener
            shownListener = dialogListener
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment as Fragment)
                .commit()
            dialog?.let { dialog ->
                (dialog as? BottomSheetDialog)?.behavior?.let {
                    it.isDraggable = draggable
                    it.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            (if (fullScreen) view.findViewById<View>(R.id.fragment_container) else null)?.let {
                // The minimum height is the whole display height, for example 2400 on a
                // 2400-pixel-tall screen.
                it.minimumHeight = Resources.getSystem().displayMetrics.heightPixels
            }
            view.findViewById<TextView>(R.id.cancel_view)?.also { cancelView ->
                cancelView.visibility = if (showCancelButton) View.VISIBLE else View.GONE
                // The tap reads the shared dialogListener at click time. A true result dismisses
                // the popup; false keeps it open for the listener to handle.
                cancelView.setOnClickListener {
                    dialogListener?.let {
                        if (it.onPopupDialogDidTapCancel()) {
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Uses an identity check, so a listener set by a newer popup survives this one being
        // destroyed.
        if (dialogListener === shownListener) dialogListener = null
        shownListener = null
        super.onDestroyView()
    }

    interface PopupDialogListener {
        /** Return false to intercept cancel button tap handling and handle manually */
        fun onPopupDialogDidTapCancel(): Boolean
    }

    interface PopupDialogDelegate {
        fun onPopupDialogDidTapCancel()
    }

    companion object {

        /**
         * One field for all instances; each popup whose creator yields a fragment overwrites it.
         */
        var dialogListener: PopupDialogListener? = null

        fun show(
            context: Context?,
            payload: Map<String, Any?>? = null,
            draggable: Boolean = true,
            fullScreen: Boolean = false,
            showCancelButton: Boolean = false,
            creator: ((Bundle?) -> NestedFragment<*>?)? = null
        ): PopupFragment? {
            // Returns null and shows nothing when the context is null or not a FragmentActivity.
            return (context as? FragmentActivity)?.let {
                PopupFragment(
                    payload = payload,
                    creator = creator,
                    draggable = draggable,
                    fullScreen = fullScreen,
                    showCancelButton = showCancelButton
                ).apply {
                    show(it.supportFragmentManager, null)
                }
            }
        }

        /**
         * The manager must host a fragment_container view, as the popup's child manager does. With
         * no addToBackStack, commit returns a negative number.
         */
        fun replace(manager: FragmentManager, fragment: Fragment): Int {
            return manager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        }
    }
}
