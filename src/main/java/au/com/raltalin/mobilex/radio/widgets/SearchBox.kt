/*
 * Wraps an inflated search layout holding an editor, a clear icon and a cancel button, and reports
 * user actions through three optional callbacks. Typing toggles the clear icon, and the keyboard's
 * Done action passes the trimmed text to onConfirm. Gaining or losing focus shows or hides the
 * cancel button and reports to onFocus. Confirming, cancelling and losing focus all hide the soft
 * keyboard, and that step clears the editor's focus, which re-enters the focus listener, so
 * onFocus(false) also fires during confirm and cancel when the editor held focus.
 */
package au.com.raltalin.mobilex.radio.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import au.com.raltalin.mobilex.radio.R

class SearchBox @JvmOverloads constructor(context: Context,
                                          attrs: AttributeSet? = null,
                                          defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    var onFocus: ((Boolean) -> Unit)? = null

    var onConfirm: ((String) -> Unit)? = null

    var onCancel: ((Boolean) -> Unit)? = null

    /**
     * Reads back trimmed, so "  abc " gives "abc"; setting null writes an empty string, and both
     * directions do nothing if the layout has no editor view.
     */
    var text: String?
        get() = editor?.text?.toString()?.trim()
        set(value) {
            editor?.setText(value ?: "")
        }

    init {
        // The layout has to be inflated before the child views below are looked up
        inflate(context, R.layout.layer_search_box, this)
    }

    private val clearIcon = findViewById<ImageView?>(R.id.clear_icon)
    private val cancelView = findViewById<View?>(R.id.cancel_button).apply {
        this?.setOnClickListener { cancel() }
    }
    private val editor = findViewById<EditText?>(R.id.search_editor).apply {
        this?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shown only when the text has a non-whitespace character: "  " hides it, " a"
                // shows it, and a null sequence hides it.
                clearIcon?.visibility = if (s?.trim()?.isBlank() == false) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
        this?.setOnEditorActionListener { editor, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onConfirm?.invoke(this@SearchBox.text!!)
                hideInputMethod(editor)
                true
            }
            else false
        }
        this?.setOnFocusChangeListener { editor, hasFocus ->
            cancelView?.visibility = if (hasFocus) View.VISIBLE else View.GONE
            onFocus?.invoke(hasFocus)
            if (!hasFocus) hideInputMethod(editor)
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must sit after the fields;
     * placed earlier, clearIcon and editor would still be null.
     */
    init {
        clearIcon?.setOnClickListener {
            editor?.clearText()
        }
    }

    fun clearText() {
        editor?.clearText()
    }

    fun cancel(externally: Boolean = false) {
        cancelView?.let { hideInputMethod(it) }
        cancelView?.visibility = View.GONE
        onCancel?.invoke(externally)
    }

    private fun hideInputMethod(view: View) {
        editor?.clearFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { im ->
            im.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun EditText.clearText() {
        this.setText("")
    }

}
