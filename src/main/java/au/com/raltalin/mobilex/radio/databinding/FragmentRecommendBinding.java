/*
 * Binds the fragment_recommend layout into seven typed child fields under a root ConstraintLayout.
 * Callers get an instance from inflate, which inflates the layout and then calls bind, or from
 * bind directly on an existing tree. bind checks every child in declaration order and throws
 * NullPointerException naming the first id it cannot find. A returned binding therefore always has
 * all seven fields non-null.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class FragmentRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested inside the root ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout buttonsLayout;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final AppCompatTextView getNotificationView;

  /**
   * Guideline is a ConstraintLayout helper view; it is bound here like any other child.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView leftButton;

  @NonNull
  public final AppCompatTextView rightButton;

  @NonNull
  public final AppCompatTextView sectionView;

  private FragmentRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonsLayout, @NonNull FrameLayout contentLayout,
      @NonNull AppCompatTextView getNotificationView, @NonNull Guideline guideline,
      @NonNull AppCompatTextView leftButton, @NonNull AppCompatTextView rightButton,
      @NonNull AppCompatTextView sectionView) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.contentLayout = contentLayout;
    this.getNotificationView = getNotificationView;
    this.guideline = guideline;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.sectionView = sectionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater compute layout params from it without
    // adding the view.
    View root = inflater.inflate(R.layout.fragment_recommend, parent, false);
    // When this is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the path after the block knows which id failed.
    int id;
    missingId: {
      id = R.id.buttons_layout;
      ConstraintLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      // The content_layout id is bound as a LinearLayout in FragmentExploreBinding but as a
      // FrameLayout here; each binding casts according to its own layout.
      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.get_notification_view;
      AppCompatTextView getNotificationView = ViewBindings.findChildViewById(rootView, id);
      if (getNotificationView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.left_button;
      AppCompatTextView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      AppCompatTextView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.section_view;
      AppCompatTextView sectionView = ViewBindings.findChildViewById(rootView, id);
      if (sectionView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The argument order must match the
      // constructor's parameters, because several arguments share the type AppCompatTextView and
      // swapping them would still compile.
      return new FragmentRecommendBinding((ConstraintLayout) rootView, buttonsLayout, contentLayout,
          getNotificationView, guideline, leftButton, rightButton, sectionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers never receive a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
