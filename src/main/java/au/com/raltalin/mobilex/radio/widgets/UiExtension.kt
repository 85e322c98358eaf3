/*
 * Extension helpers for Android views: progress bar tints and animated progress, switch state set
 * without firing its listener, shared visibility, fades, a Lottie follow toggle, HTML text,
 * RecyclerView scrolling and the process animator duration scale. A View's tag is state shared by
 * several helpers. setProgress and the fades store their running Animator there, getAnimating
 * reads it and clearAnimator cancels it. So a fade is skipped while any Animator sits in the tag,
 * and updateProgress cancels an earlier animated setProgress before jumping.
 */
package au.com.raltalin.mobilex.radio.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.provider.Settings
import android.text.Html
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.logger.Logger

import com.airbnb.lottie.LottieAnimationView

import kotlin.math.abs

/**
 * The progress tint is always applied; a secondary or background resource of 0 leaves that layer's
 * tint as it was.
 */
fun ProgressBar.setTintColor(
    @ColorRes progressRes: Int,
    @ColorRes secondaryRes: Int = 0,
    @ColorRes backgroundRes: Int = 0
) {
    progressTintList = ColorStateList.valueOf(
        ContextCompat.getColor(context, progressRes)
    )
    if (secondaryRes != 0) {
        secondaryProgressTintMode = PorterDuff.Mode.SRC
        secondaryProgressTintList = ColorStateList.valueOf(
            ResourcesCompat.getColor(context.resources, secondaryRes, null)
        )
    }
    if (backgroundRes != 0) {
        backgroundTintList = ColorStateList.valueOf(
            ResourcesCompat.getColor(context.resources, backgroundRes, null)
        )
    }
}

/**
 * Cancels any Animator held in the tag first, so an earlier animated setProgress cannot overwrite
 * the new value.
 */
fun ProgressBar.updateProgress(progress: Int) {
    clearAnimator()
    setProgress(progress, true)
}

/**
 * The percentage is scaled to max with integer division. For example 40 with max 200 gives 80, and
 * the animator then runs progress from 80 up to max over the duration. A duration of 0 or less
 * jumps straight to 80 and returns null.
 */
fun ProgressBar.setProgress(
    percentage: Int,
    duration: Long,
    animationListener: Animator.AnimatorListener? = null
): Animator? {
    var animation: Animator? = null
    if (duration > 0) {
        clearAnimator()
        animation = ObjectAnimator.ofInt(this, "progress", percentage * max / 100, max)
            .setDuration(duration)
        animationListener?.let { animation.addListener(it) }
        animation.start()
        // Storing the animator in the tag lets clearAnimator cancel it later.
        tag = animation
    } else {
        updateProgress(percentage * max / 100)
    }
    return animation
}

/**
 * The listener is detached around the change so that setting the state in code does not call it; a
 * null status counts as unchecked.
 */
fun SwitchCompat.setStatus(status: Boolean?, listener: CompoundButton.OnCheckedChangeListener?) {
    setOnCheckedChangeListener(null)
    isChecked = status == true
    setOnCheckedChangeListener(listener)
}

/**
 * The same visibility goes to the receiver and to every non-null view passed.
 */
fun View.apply(visibility: Int, vararg views: View?) {
    this.visibility = visibility
    views.forEach { it?.visibility = visibility }
}

private fun View.getAnimating(): Boolean = tag is Animator

/**
 * Animator.cancel also calls onAnimationEnd listeners, so a cancelled fade still clears its tag,
 * and a cancelled fadeOut also sets the view to GONE.
 */
private fun View.clearAnimator() {
    animate().setListener(null)
    clearAnimation()
    (tag as? Animator)?.apply {
        cancel()
        tag = null
    }
}

/**
 * Returns null without doing anything while an Animator is held in the tag. The view is made
 * visible first so the alpha change can be seen.
 */
fun View.fadeIn(duration: Int = resources.getInteger(android.R.integer.config_shortAnimTime)): Animator? {
    if (!this.getAnimating()) {
        visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        return animator.start(duration, { tag = animator }, { tag = null })
    }
    return null
}

fun View.fadeOut(duration: Int = resources.getInteger(android.R.integer.config_shortAnimTime)): Animator? {
    if (!this.getAnimating()) {
        val animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        // Once the fade ends the view is set to GONE and the tag is cleared, so a later fadeIn can
        // run.
        return animator.start(duration, { tag = animator }, { tag = null; visibility = View.GONE })
    }
    return null
}

/**
 * A null or non-positive duration keeps the animator's own duration. Each call adds another
 * listener, so reusing one animator piles up callbacks. The receiver is returned.
 */
fun Animator.start(
    duration: Int?,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
) = apply {
    duration?.let { if (it > 0) this.duration = it.toLong() }
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            onStart?.invoke()
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            onEnd?.invoke()
        }
    })
    start()
}

/**
 * Stops repeating and detaches every listener and the composition-loaded callbacks.
 */
fun LottieAnimationView.release() {
    repeatCount = 0
    clearAnimation()
    removeAllUpdateListeners()
    removeAllAnimatorListeners()
    removeAllLottieOnCompositionLoadedListener()
}

/**
 * Reading always gives null. Setting null or 0 leaves the current tint unchanged.
 */
var ImageView.tintRes: Int?
    get() = null
    set(@ColorRes value) {
        if (value != null && value != 0) {
            ImageViewCompat.setImageTintList(
                this, ColorStateList.valueOf(context.getColour(value))
            )
        }
    }

/**
 * Reading throws. Setting clears the other three compound drawables, since each of them is passed
 * as 0.
 */
var TextView.drawableRight: Int
    get() = throw IllegalAccessException("Cannot get from TextView")
    set(@DrawableRes drawable) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
    }

/**
 * Shows the text; while it is blank the mock stands in its place, with its icon only when
 * isIconShowing, so that a mock's showIcon tells whether it shows the icon now.
 */
fun TextView.setLabel(text: String?, mock: MockView? = null, isIconShowing: Boolean = false) {
    val blank = text.isNullOrBlank()
    this.text = text
    // INVISIBLE rather than GONE keeps the label's space in the layout. A blank label with no mock
    // stays VISIBLE.
    visibility = if (blank && mock != null) View.INVISIBLE else View.VISIBLE
    mock?.visibility = if (blank) View.VISIBLE else View.GONE
    mock?.showIcon = blank && isIconShowing
}

/**
 * The follow animation's end frame is the followed state. With immediate the view shows the frame
 * of followed (a running toggle is left to end there); otherwise it is set to run from followed to
 * its opposite on the next playAnimation, and onEnd runs once when that run ends.
 */
fun LottieAnimationView.setFollowed(followed: Boolean, immediate: Boolean, onEnd: (() -> Unit)? = null) {
    if (immediate) {
        if (!isAnimating) progress = if (followed) 1f else 0f
        return
    }
    // Only the sign of speed changes, so the playback rate is kept; for example a speed of 1.5
    // becomes -1.5 when followed.
    speed = if (followed) -abs(speed) else abs(speed)
    onEnd?.let {
        addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                removeAnimatorListener(this)
                it()
            }
        })
    }
}

/**
 * Null text shows as empty.
 */
fun TextView.setHtml(text: String?) {
    this.text = text?.setHtml() ?: ""
}

fun String.setHtml(): String {
    return if (isBlank()) ""
    else getParse()
}

/**
 * toString drops the styling spans, leaving plain text with the markup removed.
 */
fun String.getParse(): String = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString()

// Scrolls one item past the target so that the neighbouring item is visible too
fun RecyclerView.select(position: Int) {
    // Does nothing unless the layout manager is a LinearLayoutManager.
    val lm = layoutManager ?: return
    if (lm is LinearLayoutManager) {
        var pos = position
        val total = (adapter?.itemCount ?: 0) - 1
        val findLastCompletelyVisibleItemPosition = lm.findLastCompletelyVisibleItemPosition()
        val findFirstCompletelyVisibleItemPosition = lm.findFirstCompletelyVisibleItemPosition()
        // Both positions are -1 when no item is completely visible, for example before layout, so
        // it scrolls to the position as given.
        if (findFirstCompletelyVisibleItemPosition < 0 && findLastCompletelyVisibleItemPosition < 0) {
            this.scrollToPosition(pos)
        } else {
            // Worked example with 10 items (total 9) and items 2 to 5 completely visible: position
            // 6 scrolls to 7, position 9 stays 9, position 1 scrolls to 0, and position 3 or 10
            // gives -1 and no scroll.
            if (pos <= total && pos >= findLastCompletelyVisibleItemPosition) {
                pos = if (pos >= total) total else pos + 1
            } else if (pos >= 0 && pos <= findFirstCompletelyVisibleItemPosition) {
                pos = if (pos != 0) pos - 1 else 0
            } else pos = -1

            if (pos >= 0) this.scrollToPosition(pos)
        }
    }
}

/**
 * The scale is read from the global setting, then from the system one, and 1 is used if both fail.
 * Only when the device scale differs from 1 is value applied, so the default value of 1 restores
 * normal speed for this process.
 */
fun Context.setAnimatorScale(value: Float = 1F) {
    val scale: Float = try {
        Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE).toFloat()
    } catch (e: Exception) {
        Logger.d(e)
        try {
            Settings.System.getFloat(contentResolver, Settings.System.ANIMATOR_DURATION_SCALE)
                .toFloat()
        } catch (e: Exception) {
            Logger.d(e)
            1F
        }
    }
    if (scale != 1F) {
        // ValueAnimator.setDurationScale is hidden API, reached through reflection
        try {
            // The method is static, so it is invoked with a null receiver. Any failure is only
            // logged.
            ValueAnimator::class.java.getMethod("setDurationScale", Float::class.java)
                .invoke(null, value)
        } catch (ignored: Exception) {
            Logger.d(ignored)
        }
    }
}
