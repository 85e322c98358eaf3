/*
 * Gives typed access to the views of the intro layout: three Lottie animation views, a
 * ComposeView, and three sets of button, layout, name and selected-state views. inflate builds the
 * tree from R.layout.viewholder_intro and passes the root to bind. bind looks up seventeen
 * children by id, then hands them to the private constructor together with the root cast to
 * ConstraintLayout. If any child is absent, bind throws an error that names that id, so no field
 * of a returned binding is null.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The fields are final and assigned once, so each binding belongs to exactly one inflated tree;
 * inflating again yields a new binding with new views.
 */
public final class ViewholderIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ConstraintLayout buttonsLayout;

  @NonNull
  public final AppCompatImageView catchupButton;

  @NonNull
  public final ConstraintLayout catchupLayout;

  @NonNull
  public final AppCompatTextView catchupName;

  /**
   * catchupSelectedView, liveSelectedView and podcastSelectedView are typed as plain View, so any
   * view class at those ids passes bind without a cast error.
   */
  @NonNull
  public final View catchupSelectedView;

  @NonNull
  public final LottieAnimationView followButton;

  @NonNull
  public final LottieAnimationView followLottieView;

  @NonNull
  public final AppCompatImageView liveButton;

  @NonNull
  public final ConstraintLayout liveLayout;

  @NonNull
  public final AppCompatTextView liveName;

  @NonNull
  public final View liveSelectedView;

  /**
   * pagerContainer is a ComposeView, a Compose host inside this view-based layout; its content is
   * set by whoever holds the binding.
   */
  @NonNull
  public final ComposeView pagerContainer;

  @NonNull
  public final AppCompatImageView podcastButton;

  @NonNull
  public final ConstraintLayout podcastLayout;

  @NonNull
  public final AppCompatTextView podcastName;

  @NonNull
  public final View podcastSelectedView;

  /**
   * The constructor is private, so only bind can create an instance, and it does so only after
   * every lookup has returned non-null.
   */
  private ViewholderIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ConstraintLayout buttonsLayout,
      @NonNull AppCompatImageView catchupButton, @NonNull ConstraintLayout catchupLayout,
      @NonNull AppCompatTextView catchupName, @NonNull View catchupSelectedView,
      @NonNull LottieAnimationView followButton, @NonNull LottieAnimationView followLottieView,
      @NonNull AppCompatImageView liveButton, @NonNull ConstraintLayout liveLayout,
      @NonNull AppCompatTextView liveName, @NonNull View liveSelectedView,
      @NonNull ComposeView pagerContainer, @NonNull AppCompatImageView podcastButton,
      @NonNull ConstraintLayout podcastLayout, @NonNull AppCompatTextView podcastName,
      @NonNull View podcastSelectedView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.buttonsLayout = buttonsLayout;
    this.catchupButton = catchupButton;
    this.catchupLayout = catchupLayout;
    this.catchupName = catchupName;
    this.catchupSelectedView = catchupSelectedView;
    this.followButton = followButton;
    this.followLottieView = followLottieView;
    this.liveButton = liveButton;
    this.liveLayout = liveLayout;
    this.liveName = liveName;
    this.liveSelectedView = liveSelectedView;
    this.pagerContainer = pagerContainer;
    this.podcastButton = podcastButton;
    this.podcastLayout = podcastLayout;
    this.podcastName = podcastName;
    this.podcastSelectedView = podcastSelectedView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the layout root itself; with true it would
    // return parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.viewholder_intro, parent, false);
    // The caller must pass a non-null parent with attachToParent true, because addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of id name, from animation_view to podcast_selected_view. If
   * live_button and podcast_name are both missing, the error names live_button, because the block
   * exits at the first failure.
   */
  @NonNull
  public static ViewholderIntroBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw,
    // carrying the id of the failed lookup.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // findChildViewById calls findViewById on each direct child, so views nested inside
      // buttonsLayout or the other layouts are still found from the root.
      id = R.id.buttons_layout;
      ConstraintLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.catchup_button;
      AppCompatImageView catchupButton = ViewBindings.findChildViewById(rootView, id);
      if (catchupButton == null) {
        break missingId;
      }

      id = R.id.catchup_layout;
      ConstraintLayout catchupLayout = ViewBindings.findChildViewById(rootView, id);
      if (catchupLayout == null) {
        break missingId;
      }

      id = R.id.catchup_name;
      AppCompatTextView catchupName = ViewBindings.findChildViewById(rootView, id);
      if (catchupName == null) {
        break missingId;
      }

      id = R.id.catchup_selected_view;
      View catchupSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (catchupSelectedView == null) {
        break missingId;
      }

      id = R.id.follow_button;
      LottieAnimationView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.follow_lottie_view;
      LottieAnimationView followLottieView = ViewBindings.findChildViewById(rootView, id);
      if (followLottieView == null) {
        break missingId;
      }

      id = R.id.live_button;
      AppCompatImageView liveButton = ViewBindings.findChildViewById(rootView, id);
      if (liveButton == null) {
        break missingId;
      }

      id = R.id.live_layout;
      ConstraintLayout liveLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveLayout == null) {
        break missingId;
      }

      id = R.id.live_name;
      AppCompatTextView liveName = ViewBindings.findChildViewById(rootView, id);
      if (liveName == null) {
        break missingId;
      }

      id = R.id.live_selected_view;
      View liveSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (liveSelectedView == null) {
        break missingId;
      }

      id = R.id.pager_container;
      ComposeView pagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pagerContainer == null) {
        break missingId;
      }

      id = R.id.podcast_button;
      AppCompatImageView podcastButton = ViewBindings.findChildViewById(rootView, id);
      if (podcastButton == null) {
        break missingId;
      }

      id = R.id.podcast_layout;
      ConstraintLayout podcastLayout = ViewBindings.findChildViewById(rootView, id);
      if (podcastLayout == null) {
        break missingId;
      }

      id = R.id.podcast_name;
      AppCompatTextView podcastName = ViewBindings.findChildViewById(rootView, id);
      if (podcastName == null) {
        break missingId;
      }

      id = R.id.podcast_selected_view;
      View podcastSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (podcastSelectedView == null) {
        break missingId;
      }

      // The root is cast here, after every child check. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException even when all children are present.
      return new ViewholderIntroBinding((ConstraintLayout) rootView, animationView, buttonsLayout,
          catchupButton, catchupLayout, catchupName, catchupSelectedView, followButton,
          followLottieView, liveButton, liveLayout, liveName, liveSelectedView, pagerContainer,
          podcastButton, podcastLayout, podcastName, podcastSelectedView);
    }
    // getResourceName turns the numeric id into a package:type/name string, so the message shows a
    // readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
