/*
 * Holds direct references to the views of the program row layout so callers avoid repeated
 * lookups. A caller either inflates the layout through one of the two inflate overloads, which
 * both end in bind, or passes an already inflated root to bind directly. bind resolves each
 * required child by id and nests a ViewholderSectionBinding for the section part. It builds an
 * instance only when every view is present; otherwise it throws, naming the first missing id. All
 * references are final and fixed at construction, so a binding stays tied to one root view.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

import com.airbnb.lottie.LottieAnimationView;

public final class ViewholderProgramBinding implements ViewBinding {
  /**
   * The layout's root, exposed only through getRoot; bind casts the passed view to
   * ConstraintLayout, so a root of another type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView captionLabel;

  @NonNull
  public final TextView channelLabel;

  @NonNull
  public final ImageView channelThumbnail;

  @NonNull
  public final CardView containerLayout;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final TextView endTimeLabel;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView liveLabel;

  @NonNull
  public final CardView mediaCardView;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final ConstraintLayout mediaLayout;

  @NonNull
  public final TextView miniCaptionLabel;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView onAirLabel;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not a view but the binding of the section layout, built from the view with id section_layout;
   * its own fields reach that section's children.
   */
  @NonNull
  public final ViewholderSectionBinding sectionLayout;

  @NonNull
  public final TextView startTimeLabel;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ViewholderProgramBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView captionLabel,
      @NonNull TextView channelLabel, @NonNull ImageView channelThumbnail,
      @NonNull CardView containerLayout, @NonNull TextView descriptionLabel,
      @NonNull TextView endTimeLabel, @NonNull ImageView iconView, @NonNull TextView liveLabel,
      @NonNull CardView mediaCardView, @NonNull FrameLayout mediaContainer,
      @NonNull ConstraintLayout mediaLayout, @NonNull TextView miniCaptionLabel,
      @NonNull TextView nameLabel, @NonNull TextView onAirLabel, @NonNull ProgressBar progressBar,
      @NonNull ViewholderSectionBinding sectionLayout, @NonNull TextView startTimeLabel) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.captionLabel = captionLabel;
    this.channelLabel = channelLabel;
    this.channelThumbnail = channelThumbnail;
    this.containerLayout = containerLayout;
    this.descriptionLabel = descriptionLabel;
    this.endTimeLabel = endTimeLabel;
    this.iconView = iconView;
    this.liveLabel = liveLabel;
    this.mediaCardView = mediaCardView;
    this.mediaContainer = mediaContainer;
    this.mediaLayout = mediaLayout;
    this.miniCaptionLabel = miniCaptionLabel;
    this.nameLabel = nameLabel;
    this.onAirLabel = onAirLabel;
    this.progressBar = progressBar;
    this.sectionLayout = sectionLayout;
    this.startTimeLabel = startTimeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container; use the
    // three-argument form when the row will sit in a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false even when attaching, so inflate returns the layout root
    // rather than the parent while parent still supplies layout params. The view is then added by
    // hand, which means parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.viewholder_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderProgramBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field-name order, so if several views are missing the reported one comes
      // first in this order: a layout lacking both caption_label and name_label reports
      // caption_label. findChildViewById searches below rootView, not rootView itself.
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.caption_label;
      TextView captionLabel = ViewBindings.findChildViewById(rootView, id);
      if (captionLabel == null) {
        break missingId;
      }

      id = R.id.channel_label;
      TextView channelLabel = ViewBindings.findChildViewById(rootView, id);
      if (channelLabel == null) {
        break missingId;
      }

      id = R.id.channel_thumbnail;
      ImageView channelThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (channelThumbnail == null) {
        break missingId;
      }

      id = R.id.container_layout;
      CardView containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.description_label;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.end_time_label;
      TextView endTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLabel == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.live_label;
      TextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.media_card_view;
      CardView mediaCardView = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardView == null) {
        break missingId;
      }

      id = R.id.media_container;
      FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.media_layout;
      ConstraintLayout mediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaLayout == null) {
        break missingId;
      }

      id = R.id.mini_caption_label;
      TextView miniCaptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (miniCaptionLabel == null) {
        break missingId;
      }

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.on_air_label;
      TextView onAirLabel = ViewBindings.findChildViewById(rootView, id);
      if (onAirLabel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.section_layout;
      // Fetched as a plain View because only its presence is checked here. The nested bind then
      // finds the section's own children and throws with the section's missing id if any is
      // absent, before start_time_label is even checked.
      View sectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }
      ViewholderSectionBinding binding_sectionLayout = ViewholderSectionBinding.bind(sectionLayout);

      id = R.id.start_time_label;
      TextView startTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLabel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, since each failure leaves the block early.
      return new ViewholderProgramBinding((ConstraintLayout) rootView, animationView, captionLabel,
          channelLabel, channelThumbnail, containerLayout, descriptionLabel, endTimeLabel,
          iconView, liveLabel, mediaCardView, mediaContainer, mediaLayout, miniCaptionLabel,
          nameLabel, onAirLabel, progressBar, binding_sectionLayout, startTimeLabel);
    }
    // Runs only after a break, with id holding the id that failed; getResourceName turns it into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
