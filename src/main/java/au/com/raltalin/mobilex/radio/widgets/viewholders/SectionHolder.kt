/*
 * Binds one row of a recycler list that acts as a section header. It picks what to show from the
 * runtime type of the bound value: Params, a string resource Int, a String, SectionItem, Pair or
 * EpisodeItem. Text styles are set once at construction. Their resulting colour, size and typeface
 * are then captured so that onSet can restore them before each bind. Clicks on the action view,
 * and on the label of String rows that have a callback, reach Callback.onActionClick.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat
import au.com.raltalin.mobilex.android.getDimension
import au.com.raltalin.mobilex.android.getDrawable
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.program.models.EpisodeItem
import au.com.raltalin.mobilex.radio.modules.settings.model.SectionItem
import au.com.raltalin.mobilex.radio.widgets.drawableRight

/**
 * The secondary flag and styleRes are applied only while the views are looked up, so they cannot
 * change per bind; secondary takes precedence over a non-zero styleRes.
 */
class SectionHolder(
    itemView: View,
    secondary: Boolean,
    @StyleRes styleRes: Int,
    val callback: Callback?
) : RecyclerUtils.ViewHolder<Any>(itemView) {

    interface Callback {
        fun onActionClick(label: String? = null)
    }

    companion object {
        /**
         * Builds Params from named arguments; a titleRes of 0 or an actionDrawable of 0 means
         * none.
         */
        fun param(
            title: String? = null, @StringRes titleRes: Int = 0, iconKey: String? = null,
            action: String? = null, @DrawableRes actionDrawable: Int = 0,
            margin: Int = 0
        ) = Params(
            title, titleRes, iconKey, action, actionDrawable, margin
        )
    }

    data class Params(
        val title: String? = null,
        @StringRes val titleRes: Int = 0,
        val iconKey: String? = null,
        val action: String? = null,
        @DrawableRes val actionDrawable: Int = 0,
        val margin: Int = 0
    )

    constructor(itemView: View) : this(itemView, false, 0, null)
    constructor(itemView: View, callback: Callback?) : this(itemView, false, 0, callback)
    constructor(itemView: View, secondary: Boolean, callback: Callback?) : this(
        itemView,
        secondary,
        0,
        callback
    )

    private val marginView: View? = itemView.findViewById(R.id.margin_view)

    private val nameLabel: TextView? =
        itemView.findViewById<TextView?>(R.id.section_name)?.apply {
            when {
                secondary -> TextViewCompat.setTextAppearance(
                    this,
                    R.style.Label_M200_Grey
                )

                styleRes != 0 -> TextViewCompat.setTextAppearance(
                    this, styleRes
                )
            }
        }

    /**
     * This snapshot is taken after the constructor style is applied; onSet puts these values back
     * so that a restyled String row does not carry its look into the next bind.
     */
    private val nameLabelColors = nameLabel?.textColors
    private val nameLabelSize = nameLabel?.textSize
    private val nameLabelTypeface = nameLabel?.typeface

    private val titleLabel = itemView.findViewById<TextView>(R.id.section_title)

    private val subtitleLabel = itemView.findViewById<TextView>(R.id.section_subtitle)

    /**
     * The click passes the label text as it is at click time, so it reflects the latest bind; with
     * no callback the click does nothing.
     */
    private val actionView = itemView.findViewById<TextView?>(R.id.section_action)?.apply {
        if (secondary) TextViewCompat.setTextAppearance(this, R.style.Label_M100_Dark_Bold)
        setOnClickListener {
            callback?.onActionClick(nameLabel?.text?.toString())
        }
    }

    private val iconView =
        itemView.findViewById<ImageView?>(R.id.section_icon)

    override fun onSet(context: Context, value: Any) {
        super.onSet(context, value)

        // Every row except the first gets the standard section gap; a Params value then replaces
        // it with its own margin, so a Params row with margin 0 at position 3 gets no gap.
        marginView?.updateHeight((if (absoluteAdapterPosition > 0) context.getDimension(R.dimen.section_margin) else 0))
        nameLabel?.text = ""
        nameLabel?.setOnClickListener(null)
        nameLabel?.isClickable = false
        nameLabelColors?.let { nameLabel?.setTextColor(it) }
        nameLabelSize?.let { nameLabel?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
        nameLabel?.typeface = nameLabelTypeface
        titleLabel.visibility = View.GONE
        subtitleLabel.visibility = View.GONE

        when (value) {
            is Params -> {

                marginView?.updateHeight(if (absoluteAdapterPosition == 0) 0 else value.margin)
                // A non-zero titleRes wins over title; with titleRes 0 and title null the label
                // ends up empty.
                nameLabel?.text = value.titleRes.takeIf { it != 0 }?.let {
                    context.getString(it)
                } ?: value.title

                value.iconKey?.let {
                    context.getDrawable(it)
                }?.let { drawable ->
                    iconView?.visibility = View.VISIBLE
                    iconView?.setImageDrawable(drawable)
                } ?: run {
                    iconView?.visibility = View.GONE
                }
                actionView?.setText(value.action)
                actionView?.drawableRight = value.actionDrawable
                // INVISIBLE rather than GONE keeps the action's space; blank text with no drawable
                // hides it, for example action "" with actionDrawable 0.
                actionView?.visibility = if (value.action.isNullOrBlank() && value.actionDrawable == 0
                ) View.INVISIBLE else View.VISIBLE
            }

            is Int -> {
                // The Int is used as a string resource id for the label, and the action is cleared
                // and hidden.
                nameLabel?.text = context.getString(value)
                actionView?.drawableRight = 0
                actionView?.setText(null)
                actionView?.visibility = View.INVISIBLE
            }

            is String -> {
                nameLabel?.let { label ->
                    label.text = value
                    // Only when a callback exists does the label become a restyled, clickable item
                    // that reports the string itself.
                    callback?.let {
                        TextViewCompat.setTextAppearance(label, R.style.Label_M100_Grey)
                        label.setTextColor(
                            label.resources.getColor(
                                R.color.secondaryLabel,
                                context.theme
                            )
                        )
                        label.setOnClickListener { _ -> callback.onActionClick(value.toString()) }
                    }
                }
                actionView?.drawableRight = 0
                actionView?.setText(null)
                actionView?.visibility = View.INVISIBLE
            }

            is SectionItem -> {
                nameLabel?.let { label ->
                    label.text = value.name
                    context.getDrawable(value.iconRes)?.let { drawable ->
                        iconView?.visibility = View.VISIBLE
                        iconView?.setImageDrawable(drawable)
                    } ?: run {
                        iconView?.visibility = View.GONE
                    }
                }
            }

            is Pair<*, *> -> {
                // A String second value shows as action text; an Int second value is used as the
                // action drawable and is hidden when it is 0.
                nameLabel?.text = value.first as? String
                (value.second as? String)?.let { second ->
                    actionView?.visibility = View.VISIBLE
                    actionView?.text = second
                    actionView?.drawableRight = 0
                } ?: (value.second as? Int)?.let { action ->
                    actionView?.visibility = if (action == 0) View.INVISIBLE else View.VISIBLE
                    actionView?.setText(null)
                    actionView?.drawableRight = action
                }
            }

            is EpisodeItem -> when (value) {
                is EpisodeItem.Section -> {
                    // Episode rows use the title or subtitle view instead; the name label stays
                    // empty from the reset above, and a Track shows neither.
                    titleLabel?.visibility = View.VISIBLE
                    titleLabel?.text = value.name
                }

                is EpisodeItem.Subsection -> {
                    subtitleLabel?.visibility = View.VISIBLE
                    subtitleLabel?.text = value.name
                }

                is EpisodeItem.Track -> {}
            }

            else -> {
                nameLabel?.text = ""
            }
        }
    }

    /**
     * Writes the height only when it differs; a view without layout params is left alone.
     */
    private fun View.updateHeight(height: Int) {
        layoutParams?.takeIf { it.height != height }?.let {
            it.height = height
        }
    }

    /**
     * The bound value when it is Params, otherwise null.
     */
    val params: Params? get() = entity as? Params
}
