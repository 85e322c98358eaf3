/*
 * Binds the intro header of a list. It shows a follow toggle animated with Lottie, a two-page
 * Compose pager, and a row of Podcast/Catchup/Live buttons. Each bind rebuilds the pager content
 * from the IntroItem, re-applies the follow state, and either styles and wires every button type
 * or hides the whole button row. Follow and button clicks go to the optional IntroItem.Callback,
 * which receives no item data: only the clicked ContentType for buttons.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.data.capitalise
import au.com.raltalin.mobilex.foundation.components.complex.ContentPager
import au.com.raltalin.mobilex.foundation.components.complex.Gallery
import au.com.raltalin.mobilex.foundation.components.complex.GalleryUIModel
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.IntroItem
import au.com.raltalin.mobilex.radio.repository.user.model.ContentType
import au.com.raltalin.mobilex.radio.widgets.setFollowed
import au.com.raltalin.mobilex.radio.widgets.tintRes
import com.airbnb.lottie.LottieAnimationView

/**
 * Must match the number of page branches handled in onSet (0 and 1). Any other page index would
 * render nothing.
 */
private const val TOTAL_PAGES = 2

class IntroHolder(itemView: View, private val callback: IntroItem.Callback? = null) :
    RecyclerUtils.ViewHolder<IntroItem>(itemView) {

    private val composeView: ComposeView? = itemView.findViewById(R.id.pager_container)
    /**
     * Clicks are ignored while the animation is running. Otherwise the state is set from the
     * currently bound entity, a null entity counting as not followed. Then the callback is told,
     * and the animation plays.
     */
    private val followView: LottieAnimationView? = itemView.findViewById<LottieAnimationView?>(R.id.follow_button)?.apply {
        setOnClickListener {
            this.takeUnless { isAnimating }?.let {
                it.setFollowed(entity?.followed == true, false)
                callback?.onFollowClick()
                playAnimation()
            }
        }
    }
    private val podcastLayout: ConstraintLayout? = itemView.findViewById(R.id.podcast_layout)
    private val catchupLayout: ConstraintLayout? = itemView.findViewById(R.id.catchup_layout)
    private val liveLayout: ConstraintLayout? = itemView.findViewById(R.id.live_layout)
    private val buttonsLayout: View? = itemView.findViewById(R.id.buttons_layout)

    init {
        // Runs once at construction on the layout's own text, so "LIVE" is lower-cased to "live"
        // before capitalise is applied. It is not repeated per bind.
        itemView.findViewById<TextView>(R.id.live_name)?.apply {
            text = text.toString().lowercase().capitalise()
        }
    }

    override fun onSet(context: Context, value: IntroItem) {
        super.onSet(context, value)

        followView?.setFollowed(value.followed, true)
        // Replaces the composition on every bind, and the pager always starts at the first page.
        // Page 0 shows the icon and label, and page 1 shows the description.
        composeView?.setContent {
            ContentPager(
                pageCount = TOTAL_PAGES,
                currentPage = 0,
            ) { page ->
                when (page) {
                    0 -> {
                        Gallery(model = GalleryUIModel(
                            heading = value.title,
                            tag = value.label,
                            url = value.iconUrl,
                            contentDescription = value.label
                        ))
                    }

                    1 -> {
                        Gallery(model = GalleryUIModel(
                            heading = value.title,
                            subHeading = value.description,
                            contentDescription = value.description
                        ))
                    }
                }
            }
        }
        // A null or empty list skips this block and falls through to hide the button row below.
        // When two buttons share a type, associateBy keeps the last one.
        value.buttons
            ?.takeUnless { it.isEmpty() }
            ?.associateBy { it.type }
            ?.let { buttons ->
                buttonsLayout?.visibility = View.VISIBLE
                val layouts = mapOf(
                    ContentType.Podcast to podcastLayout,
                    ContentType.Catchup to catchupLayout,
                    ContentType.Live to liveLayout
                )
                val viewIds = mapOf(
                    ContentType.Podcast to R.id.podcast_selected_view,
                    ContentType.Catchup to R.id.catchup_selected_view,
                    ContentType.Live to R.id.live_selected_view
                )
                // Every ContentType entry is visited. A type missing from the maps above gets null
                // layouts and ids, so its steps do nothing.
                ContentType.entries.forEach { type ->
                    val button = buttons[type]
                    if (button != null) {
                        // The icon and label are the first ImageView and TextView among the
                        // layout's direct children. If a layout has none, the styling for that
                        // view is skipped.
                        val icon = layouts[type]?.children?.filterIsInstance<ImageView>()?.firstOrNull()
                        val label = layouts[type]?.children?.filterIsInstance<TextView>()?.firstOrNull()
                        icon?.setBackgroundResource(if (button.selected) R.drawable.circle_black else R.drawable.circle_tabs)
                        icon?.tintRes =
                            if (button.selected) R.color.secondaryActionLabel else R.color.secondaryLabel
                        label?.setTextColor(
                            context.resources.getColor(
                                if (button.selected) R.color.primaryLabel else R.color.secondaryLabel,
                                context.theme
                            )
                        )
                        viewIds[type]?.let {
                            val color = context.getColour(if (button.selected) R.color.tertiaryBackground else R.color.secondaryBackground)
                            layouts[type]?.findViewById<View>(it)?.setBackgroundColor(color)
                        }
                        layouts[type]?.visibility = View.VISIBLE
                        layouts[type]?.setOnClickListener {
                            callback?.onButtonClick(type)
                        }
                        // The live animation shows only when live is exactly true. A null value
                        // hides it like false does.
                        layouts[type]
                            ?.findViewById<View>(R.id.animation_view)
                            ?.let { it.visibility = if (button.live == true) View.VISIBLE else View.GONE }
                    } else {
                        // Types without a button are hidden and lose their click handler, so a
                        // recycled holder cannot report a type the current item lacks.
                        layouts[type]?.visibility = View.GONE
                        layouts[type]?.setOnClickListener(null)
                    }
                }
                // The return skips the hide below. That line is reached only when no buttons are
                // present.
                return
            }
        buttonsLayout?.visibility = View.GONE
    }
}
