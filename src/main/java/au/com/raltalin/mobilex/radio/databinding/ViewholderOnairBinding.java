/*
 * Gives typed access to the views of the on-air layout so that callers do not repeat id lookups.
 * inflate builds the tree from R.layout.viewholder_onair and passes its root to bind. bind looks
 * up fifteen children by id, then casts the root into the viewHolderOnair field and passes
 * everything to the private constructor. If any child is absent, bind throws an error that names
 * that id, so a returned binding holds no null views.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import au.com.raltalin.mobilex.radio.widgets.CircularImage;
import au.com.raltalin.mobilex.radio.widgets.MockView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The fields are final and set once, so a binding is fixed to the tree it was built from.
 */
public final class ViewholderOnairBinding implements ViewBinding {
  /**
   * This holds the same object as viewHolderOnair; the private copy serves getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final CircularImage circularImageView;

  @NonNull
  public final TextView endTimeLabel;

  @NonNull
  public final LottieAnimationView followButton;

  @NonNull
  public final CardView liveIndicator;

  @NonNull
  public final TextView liveLabel;

  /**
   * mediaTimeline is a ProgressBar; this binding only holds it, so its range and progress come
   * from code that uses the binding.
   */
  @NonNull
  public final ProgressBar mediaTimeline;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final MockView nameMock;

  @NonNull
  public final ImageView optionIconView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView scheduleLabel;

  @NonNull
  public final TextView startTimeLabel;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final MockView subtitleMock;

  /**
   * This is the root ConstraintLayout itself, not a descendant, because bind fills it by casting
   * rootView.
   */
  @NonNull
  public final ConstraintLayout viewHolderOnair;

  /**
   * The constructor is private, so instances exist only after bind has checked every child.
   */
  private ViewholderOnairBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull CircularImage circularImageView,
      @NonNull TextView endTimeLabel, @NonNull LottieAnimationView followButton,
      @NonNull CardView liveIndicator, @NonNull TextView liveLabel,
      @NonNull ProgressBar mediaTimeline, @NonNull TextView nameLabel, @NonNull MockView nameMock,
      @NonNull ImageView optionIconView, @NonNull ImageView playButton,
      @NonNull TextView scheduleLabel, @NonNull TextView startTimeLabel,
      @NonNull TextView subtitleLabel, @NonNull MockView subtitleMock,
      @NonNull ConstraintLayout viewHolderOnair) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.circularImageView = circularImageView;
    this.endTimeLabel = endTimeLabel;
    this.followButton = followButton;
    this.liveIndicator = liveIndicator;
    this.liveLabel = liveLabel;
    this.mediaTimeline = mediaTimeline;
    this.nameLabel = nameLabel;
    this.nameMock = nameMock;
    this.optionIconView = optionIconView;
    this.playButton = playButton;
    this.scheduleLabel = scheduleLabel;
    this.startTimeLabel = startTimeLabel;
    this.subtitleLabel = subtitleLabel;
    this.subtitleMock = subtitleMock;
    this.viewHolderOnair = viewHolderOnair;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderOnairBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderOnairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.viewholder_onair, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of id name; with name_label and subtitle_mock both missing,
   * the error names name_label because the block exits at the first failure.
   */
  @NonNull
  public static ViewholderOnairBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Each id assignment comes before its lookup, so a break leaves id holding the id that was not
    // found.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.circular_image_view;
      CircularImage circularImageView = ViewBindings.findChildViewById(rootView, id);
      if (circularImageView == null) {
        break missingId;
      }

      id = R.id.end_time_label;
      TextView endTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLabel == null) {
        break missingId;
      }

      id = R.id.follow_button;
      LottieAnimationView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.live_indicator;
      CardView liveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicator == null) {
        break missingId;
      }

      id = R.id.live_label;
      TextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.media_timeline;
      ProgressBar mediaTimeline = ViewBindings.findChildViewById(rootView, id);
      if (mediaTimeline == null) {
        break missingId;
      }

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.name_mock;
      MockView nameMock = ViewBindings.findChildViewById(rootView, id);
      if (nameMock == null) {
        break missingId;
      }

      id = R.id.option_icon_view;
      ImageView optionIconView = ViewBindings.findChildViewById(rootView, id);
      if (optionIconView == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.schedule_label;
      TextView scheduleLabel = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLabel == null) {
        break missingId;
      }

      id = R.id.start_time_label;
      TextView startTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLabel == null) {
        break missingId;
      }

      id = R.id.subtitle_label;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.subtitle_mock;
      MockView subtitleMock = ViewBindings.findChildViewById(rootView, id);
      if (subtitleMock == null) {
        break missingId;
      }

      // The root is cast only after all fifteen lookups, so a root that is not a ConstraintLayout
      // with every child present fails here with ClassCastException, not the missing-view error.
      ConstraintLayout viewHolderOnair = (ConstraintLayout) rootView;

      return new ViewholderOnairBinding((ConstraintLayout) rootView, animationView,
          circularImageView, endTimeLabel, followButton, liveIndicator, liveLabel, mediaTimeline,
          nameLabel, nameMock, optionIconView, playButton, scheduleLabel, startTimeLabel,
          subtitleLabel, subtitleMock, viewHolderOnair);
    }
    // getResourceName converts the numeric id into package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
