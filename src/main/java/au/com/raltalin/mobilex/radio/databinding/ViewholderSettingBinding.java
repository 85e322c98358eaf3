/*
 * Binds the viewholder_setting layout, whose root is a ConstraintLayout holding a divider line.
 * The inflate overloads create the layout and pass its root to bind. bind looks up the divider by
 * ID and reuses the root view itself as settingLayout.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class ViewholderSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final ConstraintLayout settingLayout;

  private ViewholderSettingBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerLine,
      @NonNull ConstraintLayout settingLayout) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.settingLayout = settingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching is done separately below, so
    // when attachToParent is true parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.viewholder_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      // settingLayout and getRoot refer to the same view, and a root that is not a
      // ConstraintLayout fails with ClassCastException.
      ConstraintLayout settingLayout = (ConstraintLayout) rootView;

      return new ViewholderSettingBinding((ConstraintLayout) rootView, dividerLine, settingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
