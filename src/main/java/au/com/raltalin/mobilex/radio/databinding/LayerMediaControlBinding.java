/*
 * Gives callers typed, final references to the views of R.layout.layer_media_control, a layout
 * whose root must be a CardView. Both inflate overloads inflate that layout and hand its root to
 * bind. bind looks up each required child by id in a fixed order and stops at the first one that
 * is absent, throwing a NullPointerException that names it. Only bind calls the private
 * constructor, so an instance exists only when every lookup succeeded, and callers can use each
 * public field without a null check. The binding holds no other state and does no work once it is
 * built.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;
import au.com.raltalin.mobilex.radio.widgets.ShadowView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Instances are fixed holders: every field is final and set once by the constructor, so a binding
 * reflects the view tree as it was when bind ran, and views added or replaced later under the same
 * ids are not picked up.
 */
public final class LayerMediaControlBinding implements ViewBinding {
  /**
   * Backs getRoot; it is the view that bind received, cast to CardView, so bind rejects a root of
   * any other type with a ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Each public field holds the view whose id is the field name in snake case, here
   * R.id.animation_view. The declared type must match the layout's view class, because bind's
   * generic lookup casts on assignment and throws a ClassCastException on a mismatch.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final SwitchMaterial autoPlaySwitch;

  @NonNull
  public final ImageView backward15Sec;

  /**
   * Not found by id: bind fills it with the root itself, so it is the same object getRoot returns,
   * and any change made through one shows through the other.
   */
  @NonNull
  public final CardView cardViewLayout;

  @NonNull
  public final MediaRouteButton castIcon;

  @NonNull
  public final ImageView forward30Sec;

  @NonNull
  public final ImageView handleIcon;

  @NonNull
  public final CardView iconCardView;

  @NonNull
  public final LinearLayout layoutProgramInformation;

  @NonNull
  public final CardView mediaButton;

  @NonNull
  public final ImageView mediaControlImage;

  @NonNull
  public final TextView mediaEndTime;

  @NonNull
  public final ImageView mediaIcon;

  @NonNull
  public final ConstraintLayout mediaInfoLayout;

  @NonNull
  public final TextView mediaLabel;

  @NonNull
  public final AppCompatSeekBar mediaSeekbar;

  @NonNull
  public final TextView mediaStartTime;

  @NonNull
  public final TextView mediaSubtitle;

  @NonNull
  public final ProgressBar mediaTimeline;

  @NonNull
  public final TextView mediaTitle;

  /**
   * The min-prefixed fields are looked up by ids of their own, separate from their unprefixed
   * counterparts such as animationView, so each is a distinct view that a caller must update on
   * its own.
   */
  @NonNull
  public final LottieAnimationView minAnimationView;

  @NonNull
  public final CardView minMediaButton;

  @NonNull
  public final ImageView minMediaControlImage;

  @NonNull
  public final TextView minMediaSubtitle;

  @NonNull
  public final ProgressBar minMediaTimeline;

  @NonNull
  public final TextView minMediaTitle;

  @NonNull
  public final CircularProgressIndicator minProgressCircular;

  @NonNull
  public final TextView nextLabel;

  @NonNull
  public final ConstraintLayout nextLayout;

  /**
   * bind only finds this RecyclerView; it sets neither an adapter nor a layout manager, so
   * anything beyond what the layout declares is left to the caller.
   */
  @NonNull
  public final RecyclerView nextList;

  @NonNull
  public final ImageView optionsIcon;

  @NonNull
  public final ImageView playbackSpeed;

  @NonNull
  public final CardView podcastImageLayout;

  @NonNull
  public final CardView podcastImageShadowPrimary;

  @NonNull
  public final CardView podcastImageShadowSecondary;

  @NonNull
  public final ImageView podcastImageView;

  @NonNull
  public final CircularProgressIndicator progressCircular;

  /**
   * ShadowView comes from this app's widgets package, so the layout must use that class at
   * R.id.shadow_view for bind's lookup to succeed.
   */
  @NonNull
  public final ShadowView shadowView;

  @NonNull
  public final ImageView sleepTimerIcon;

  @NonNull
  public final LinearLayout subtitleLayout;

  /**
   * Private so that bind is the only way to build an instance; it only stores its arguments and
   * checks nothing, relying on bind to have found every view first.
   */
  private LayerMediaControlBinding(@NonNull CardView rootView,
      @NonNull LottieAnimationView animationView, @NonNull SwitchMaterial autoPlaySwitch,
      @NonNull ImageView backward15Sec, @NonNull CardView cardViewLayout,
      @NonNull MediaRouteButton castIcon, @NonNull ImageView forward30Sec,
      @NonNull ImageView handleIcon, @NonNull CardView iconCardView,
      @NonNull LinearLayout layoutProgramInformation, @NonNull CardView mediaButton,
      @NonNull ImageView mediaControlImage, @NonNull TextView mediaEndTime,
      @NonNull ImageView mediaIcon, @NonNull ConstraintLayout mediaInfoLayout,
      @NonNull TextView mediaLabel, @NonNull AppCompatSeekBar mediaSeekbar,
      @NonNull TextView mediaStartTime, @NonNull TextView mediaSubtitle,
      @NonNull ProgressBar mediaTimeline, @NonNull TextView mediaTitle,
      @NonNull LottieAnimationView minAnimationView, @NonNull CardView minMediaButton,
      @NonNull ImageView minMediaControlImage, @NonNull TextView minMediaSubtitle,
      @NonNull ProgressBar minMediaTimeline, @NonNull TextView minMediaTitle,
      @NonNull CircularProgressIndicator minProgressCircular, @NonNull TextView nextLabel,
      @NonNull ConstraintLayout nextLayout, @NonNull RecyclerView nextList,
      @NonNull ImageView optionsIcon, @NonNull ImageView playbackSpeed,
      @NonNull CardView podcastImageLayout, @NonNull CardView podcastImageShadowPrimary,
      @NonNull CardView podcastImageShadowSecondary, @NonNull ImageView podcastImageView,
      @NonNull CircularProgressIndicator progressCircular, @NonNull ShadowView shadowView,
      @NonNull ImageView sleepTimerIcon, @NonNull LinearLayout subtitleLayout) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.autoPlaySwitch = autoPlaySwitch;
    this.backward15Sec = backward15Sec;
    this.cardViewLayout = cardViewLayout;
    this.castIcon = castIcon;
    this.forward30Sec = forward30Sec;
    this.handleIcon = handleIcon;
    this.iconCardView = iconCardView;
    this.layoutProgramInformation = layoutProgramInformation;
    this.mediaButton = mediaButton;
    this.mediaControlImage = mediaControlImage;
    this.mediaEndTime = mediaEndTime;
    this.mediaIcon = mediaIcon;
    this.mediaInfoLayout = mediaInfoLayout;
    this.mediaLabel = mediaLabel;
    this.mediaSeekbar = mediaSeekbar;
    this.mediaStartTime = mediaStartTime;
    this.mediaSubtitle = mediaSubtitle;
    this.mediaTimeline = mediaTimeline;
    this.mediaTitle = mediaTitle;
    this.minAnimationView = minAnimationView;
    this.minMediaButton = minMediaButton;
    this.minMediaControlImage = minMediaControlImage;
    this.minMediaSubtitle = minMediaSubtitle;
    this.minMediaTimeline = minMediaTimeline;
    this.minMediaTitle = minMediaTitle;
    this.minProgressCircular = minProgressCircular;
    this.nextLabel = nextLabel;
    this.nextLayout = nextLayout;
    this.nextList = nextList;
    this.optionsIcon = optionsIcon;
    this.playbackSpeed = playbackSpeed;
    this.podcastImageLayout = podcastImageLayout;
    this.podcastImageShadowPrimary = podcastImageShadowPrimary;
    this.podcastImageShadowSecondary = podcastImageShadowSecondary;
    this.podcastImageView = podcastImageView;
    this.progressCircular = progressCircular;
    this.shadowView = shadowView;
    this.sleepTimerIcon = sleepTimerIcon;
    this.subtitleLayout = subtitleLayout;
  }

  /**
   * Satisfies ViewBinding with the narrower CardView return type, so callers get the card root
   * without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root are not turned into layout params;
   * callers that need them should use the three-argument overload.
   */
  @NonNull
  public static LayerMediaControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Whatever attachToParent is, the returned binding wraps the inflated layout root and never
   * parent.
   */
  @NonNull
  public static LayerMediaControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater uses parent only to build the root's
    // layout params and returns the root itself rather than parent, which bind needs for its
    // CardView cast.
    View root = inflater.inflate(R.layout.layer_media_control, parent, false);
    // Attaching is done here instead; with attachToParent true and a null parent, addView is
    // called on null and throws a NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree inflated elsewhere as long as its root is a CardView and every required id
   * lies beneath it. Lookups run in the fixed order below and stop at the first absent view, so if
   * cast_icon and next_list are both missing, only cast_icon is reported.
   */
  @NonNull
  public static LayerMediaControlBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block is the success path and returns from inside. Any break jumps past it to
    // the error report, leaving id set to the lookup that failed.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.auto_play_switch;
      SwitchMaterial autoPlaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoPlaySwitch == null) {
        break missingId;
      }

      id = R.id.backward_15_sec;
      ImageView backward15Sec = ViewBindings.findChildViewById(rootView, id);
      if (backward15Sec == null) {
        break missingId;
      }

      // No lookup here: the root itself fills cardViewLayout. The cast runs after the first three
      // lookups, so a root of the wrong type that also lacks animation_view, auto_play_switch or
      // backward_15_sec fails with a NullPointerException before it reaches this
      // ClassCastException.
      CardView cardViewLayout = (CardView) rootView;

      id = R.id.cast_icon;
      MediaRouteButton castIcon = ViewBindings.findChildViewById(rootView, id);
      if (castIcon == null) {
        break missingId;
      }

      id = R.id.forward_30_sec;
      ImageView forward30Sec = ViewBindings.findChildViewById(rootView, id);
      if (forward30Sec == null) {
        break missingId;
      }

      id = R.id.handle_icon;
      ImageView handleIcon = ViewBindings.findChildViewById(rootView, id);
      if (handleIcon == null) {
        break missingId;
      }

      id = R.id.icon_card_view;
      CardView iconCardView = ViewBindings.findChildViewById(rootView, id);
      if (iconCardView == null) {
        break missingId;
      }

      id = R.id.layout_program_information;
      LinearLayout layoutProgramInformation = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgramInformation == null) {
        break missingId;
      }

      id = R.id.media_button;
      CardView mediaButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaButton == null) {
        break missingId;
      }

      id = R.id.media_control_image;
      ImageView mediaControlImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaControlImage == null) {
        break missingId;
      }

      id = R.id.media_end_time;
      TextView mediaEndTime = ViewBindings.findChildViewById(rootView, id);
      if (mediaEndTime == null) {
        break missingId;
      }

      id = R.id.media_icon;
      ImageView mediaIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaIcon == null) {
        break missingId;
      }

      id = R.id.media_info_layout;
      ConstraintLayout mediaInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaInfoLayout == null) {
        break missingId;
      }

      id = R.id.media_label;
      TextView mediaLabel = ViewBindings.findChildViewById(rootView, id);
      if (mediaLabel == null) {
        break missingId;
      }

      id = R.id.media_seekbar;
      AppCompatSeekBar mediaSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (mediaSeekbar == null) {
        break missingId;
      }

      id = R.id.media_start_time;
      TextView mediaStartTime = ViewBindings.findChildViewById(rootView, id);
      if (mediaStartTime == null) {
        break missingId;
      }

      id = R.id.media_subtitle;
      TextView mediaSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaSubtitle == null) {
        break missingId;
      }

      id = R.id.media_timeline;
      ProgressBar mediaTimeline = ViewBindings.findChildViewById(rootView, id);
      if (mediaTimeline == null) {
        break missingId;
      }

      id = R.id.media_title;
      TextView mediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaTitle == null) {
        break missingId;
      }

      id = R.id.min_animation_view;
      LottieAnimationView minAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (minAnimationView == null) {
        break missingId;
      }

      id = R.id.min_media_button;
      CardView minMediaButton = ViewBindings.findChildViewById(rootView, id);
      if (minMediaButton == null) {
        break missingId;
      }

      id = R.id.min_media_control_image;
      ImageView minMediaControlImage = ViewBindings.findChildViewById(rootView, id);
      if (minMediaControlImage == null) {
        break missingId;
      }

      id = R.id.min_media_subtitle;
      TextView minMediaSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (minMediaSubtitle == null) {
        break missingId;
      }

      id = R.id.min_media_timeline;
      ProgressBar minMediaTimeline = ViewBindings.findChildViewById(rootView, id);
      if (minMediaTimeline == null) {
        break missingId;
      }

      id = R.id.min_media_title;
      TextView minMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (minMediaTitle == null) {
        break missingId;
      }

      id = R.id.min_progress_circular;
      CircularProgressIndicator minProgressCircular = ViewBindings.findChildViewById(rootView, id);
      if (minProgressCircular == null) {
        break missingId;
      }

      id = R.id.next_label;
      TextView nextLabel = ViewBindings.findChildViewById(rootView, id);
      if (nextLabel == null) {
        break missingId;
      }

      id = R.id.next_layout;
      ConstraintLayout nextLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextLayout == null) {
        break missingId;
      }

      id = R.id.next_list;
      RecyclerView nextList = ViewBindings.findChildViewById(rootView, id);
      if (nextList == null) {
        break missingId;
      }

      id = R.id.options_icon;
      ImageView optionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionsIcon == null) {
        break missingId;
      }

      id = R.id.playback_speed;
      ImageView playbackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeed == null) {
        break missingId;
      }

      id = R.id.podcast_image_layout;
      CardView podcastImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (podcastImageLayout == null) {
        break missingId;
      }

      id = R.id.podcast_image_shadow_primary;
      CardView podcastImageShadowPrimary = ViewBindings.findChildViewById(rootView, id);
      if (podcastImageShadowPrimary == null) {
        break missingId;
      }

      id = R.id.podcast_image_shadow_secondary;
      CardView podcastImageShadowSecondary = ViewBindings.findChildViewById(rootView, id);
      if (podcastImageShadowSecondary == null) {
        break missingId;
      }

      id = R.id.podcast_image_view;
      ImageView podcastImageView = ViewBindings.findChildViewById(rootView, id);
      if (podcastImageView == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      CircularProgressIndicator progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      ShadowView shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.sleep_timer_icon;
      ImageView sleepTimerIcon = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerIcon == null) {
        break missingId;
      }

      id = R.id.subtitle_layout;
      LinearLayout subtitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLayout == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. rootView is cast again for the root
      // parameter, the same object already held as cardViewLayout. The arguments follow the
      // constructor's parameter order, which any added view must keep in step with.
      return new LayerMediaControlBinding((CardView) rootView, animationView, autoPlaySwitch,
          backward15Sec, cardViewLayout, castIcon, forward30Sec, handleIcon, iconCardView,
          layoutProgramInformation, mediaButton, mediaControlImage, mediaEndTime, mediaIcon,
          mediaInfoLayout, mediaLabel, mediaSeekbar, mediaStartTime, mediaSubtitle, mediaTimeline,
          mediaTitle, minAnimationView, minMediaButton, minMediaControlImage, minMediaSubtitle,
          minMediaTimeline, minMediaTitle, minProgressCircular, nextLabel, nextLayout, nextList,
          optionsIcon, playbackSpeed, podcastImageLayout, podcastImageShadowPrimary,
          podcastImageShadowSecondary, podcastImageView, progressCircular, shadowView,
          sleepTimerIcon, subtitleLayout);
    }
    // id still holds the id of the view that failed, so getResourceName gives the full name, for
    // example au.com.raltalin.mobilex.radio:id/cast_icon when the cast icon is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException whose message ends with the full resource
    // name, so code handling bind failures must catch that type rather than an inflation
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
