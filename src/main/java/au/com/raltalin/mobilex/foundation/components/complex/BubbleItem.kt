/*
 * Builds one bubble from the caller's list and an index, so the list stays with the caller and a
 * tap hands back a position, not a model. The image size is read through a function each time the
 * ring box is measured, and it is written back only when it differs, so the caller can keep the
 * measured width in its own state without a loop of equal writes.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

import au.com.raltalin.mobilex.foundation.components.foundation.labelM100PrimaryMedium
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.BadgeView
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * The bubble at [index]: its round image, ringed in the theme colour while active, with its badge
 * pulled up by [overlap] onto the image's lower half, and its text below. The image reports its
 * pixel width through [onUpdateImageSize] when it differs from [imageSize]. A tap passes [index]
 * to [onClick].
 */
@Composable
internal fun BubbleItem(
    index: Int,
    bubbleUIModels: List<BubbleUIModel>,
    onClick: (Int) -> Unit,
    borderWidth: Dp,
    overlap: Dp,
    imageSize: () -> Int,
    onUpdateImageSize: (Int) -> Unit,
) {
    // Throws IndexOutOfBoundsException when index is outside the list, so the caller must pass a
    // valid position.
    val bubble = bubbleUIModels[index]
    // When a custom TalkBack text is set, it replaces the semantics of the whole column and its
    // children. Without one, the image, badge and text speak for themselves.
    val talkBack = bubble.customTalkBack?.let { Modifier.clearAndSetSemantics { contentDescription = it } }
    // The width cap comes before the click, so the tappable area is the capped column.
    Column(
        modifier = Modifier
            .widthIn(max = R.dimen.bubble_max_width.toDimenRes)
            .clickable { onClick(index) }
            .then(talkBack ?: Modifier),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only isActive == true gives the theme ring, so false and null both draw a transparent
        // ring of the same width. The image is therefore the same size whether or not the bubble
        // is active.
        val ring = if (bubble.isActive == true) R.color.themeColour.toColorRes else Color.Transparent
        Box(
            Modifier
                .border(borderWidth, ring, CircleShape)
                .onSizeChanged { if (it.width != imageSize()) onUpdateImageSize(it.width) }
        ) {
            // BubbleContent is given the circle shape and the bubble, and the composable it
            // returns is invoked at once inside the ring.
            BubbleContent(CircleShape, bubble)()
        }
        // An offset does not move the badge's laid-out slot, so the text below keeps its place and
        // a gap of overlap is left under the badge.
        bubble.badgeText?.let { BadgeView(Modifier.offset(y = -overlap), BadgeData(text = it)) }
        // Capped at two ellipsised lines, so a long name can't make the column grow without limit.
        Text(
            text = bubble.text,
            style = labelM100PrimaryMedium,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
