/*
 * Wraps the views of the tutorial activity layout in typed, non-null fields. Callers either
 * inflate the layout through one of the two inflate overloads or pass an already inflated root to
 * bind. Both routes end in bind, which looks up each required child by id and only then calls the
 * private constructor. A binding therefore exists only when every view was found. The first absent
 * id ends the work with a NullPointerException that names it.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import au.com.raltalin.mobilex.android.view.PageIndicator;
import au.com.raltalin.mobilex.radio.R;

public final class ActivityTutorialBinding implements ViewBinding {
  /**
   * Top view of the layout, the same object bind received; getRoot returns it, and the parent
   * field holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final FrameLayout captionFragmentView;

  @NonNull
  public final FrameLayout captionView;

  @NonNull
  public final ImageView imageScreenBottom;

  @NonNull
  public final ViewPager2 imageViewPager;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final PageIndicator pageIndicator;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so parent and getRoot
   * refer to one view.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final Guideline topGuideline;

  /**
   * Private, so bind is the only way to build an instance, and every argument has either passed a
   * null check or is the root view itself.
   */
  private ActivityTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull ImageView btnClose,
      @NonNull TextView btnLeft, @NonNull TextView btnRight,
      @NonNull FrameLayout captionFragmentView, @NonNull FrameLayout captionView,
      @NonNull ImageView imageScreenBottom, @NonNull ViewPager2 imageViewPager,
      @NonNull ImageView logoImageView, @NonNull PageIndicator pageIndicator,
      @NonNull ConstraintLayout parent, @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnClose = btnClose;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.captionFragmentView = captionFragmentView;
    this.captionView = captionView;
    this.imageScreenBottom = imageScreenBottom;
    this.imageViewPager = imageViewPager;
    this.logoImageView = logoImageView;
    this.pageIndicator = pageIndicator;
    this.parent = parent;
    this.topGuideline = topGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root
    // element's layout_ attributes are not applied until the view is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than
    // parent; a non-null parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The checks run in a fixed order, so when several views are absent only the first in this
      // sequence is reported; a layout lacking both btn_close and top_guideline fails on
      // btn_close.
      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_left;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.caption_fragment_view;
      FrameLayout captionFragmentView = ViewBindings.findChildViewById(rootView, id);
      if (captionFragmentView == null) {
        break missingId;
      }

      id = R.id.caption_view;
      FrameLayout captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = R.id.image_screen_bottom;
      ImageView imageScreenBottom = ViewBindings.findChildViewById(rootView, id);
      if (imageScreenBottom == null) {
        break missingId;
      }

      id = R.id.image_view_pager;
      ViewPager2 imageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.logo_image_view;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      PageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      // The root needs no lookup; the cast throws ClassCastException if the view passed to bind is
      // not a ConstraintLayout, before top_guideline is checked.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for rootView, so rootView
      // and parent hold the same object.
      return new ActivityTutorialBinding((ConstraintLayout) rootView, bottomLayout, btnClose,
          btnLeft, btnRight, captionFragmentView, captionView, imageScreenBottom, imageViewPager,
          logoImageView, pageIndicator, parent, topGuideline);
    }
    // id still holds the id whose lookup failed, so the message names that view, for example
    // "Missing required view with ID: au.com.raltalin.mobilex.radio:id/btn_close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
