/*
 * Binds the layer_tabs layout, a ConstraintLayout root holding a Material TabLayout and a shadow
 * View, so callers get both children as typed fields after inflate or bind.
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

import com.google.android.material.tabs.TabLayout;

public final class LayerTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Private, so instances come only from bind once both children are found.
   */
  private LayerTabsBinding(@NonNull ConstraintLayout rootView, @NonNull View shadowView,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.shadowView = shadowView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true, the addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layer_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerTabsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // shadow_view is looked up first, so if both children are missing, the error names
      // shadow_view. Because shadowView is a plain View, only the TabLayout assignment can fail a
      // cast.
      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a ConstraintLayout or the cast
      // throws.
      return new LayerTabsBinding((ConstraintLayout) rootView, shadowView, tabLayout);
    }
    // id still holds the id of the lookup that returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
