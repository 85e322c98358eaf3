/*
 * Binds the recommend row layout, holding its two image views and its ConstraintLayout root.
 * inflate builds the layout and passes it to bind, or bind takes an existing root. bind constructs
 * the binding only once both children are found.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class ViewholderRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView liveCircularShadow;

  private ViewholderRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconView, @NonNull ImageView liveCircularShadow) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.liveCircularShadow = liveCircularShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the row root itself, and parent only supplies
    // layout params. parent must be non-null when attachToParent is true, because addView is then
    // called on it.
    View root = inflater.inflate(R.layout.viewholder_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderRecommendBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      // A missing icon_view stops the checks here, so live_circular_shadow is not looked up and
      // the error names icon_view.
      if (iconView == null) {
        break missingId;
      }

      id = R.id.live_circular_shadow;
      ImageView liveCircularShadow = ViewBindings.findChildViewById(rootView, id);
      if (liveCircularShadow == null) {
        break missingId;
      }

      return new ViewholderRecommendBinding((ConstraintLayout) rootView, iconView,
          liveCircularShadow);
    }
    // id still holds the failed lookup, which is resolved to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
