/*
 * Gives typed access to the fragment_explore layout: its root ConstraintLayout plus four required
 * children. inflate produces the tree and passes it to bind, which looks up each child in a fixed
 * order. The binding is constructed only once all four are found, and the first absent child ends
 * the lookup with an exception.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;
import au.com.raltalin.mobilex.radio.widgets.SearchBox;

public final class FragmentExploreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so callers need a cast to use any type-specific methods.
   */
  @NonNull
  public final View blurView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout floatingFilters;

  @NonNull
  public final SearchBox searchBox;

  private FragmentExploreBinding(@NonNull ConstraintLayout rootView, @NonNull View blurView,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout floatingFilters,
      @NonNull SearchBox searchBox) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.contentLayout = contentLayout;
    this.floatingFilters = floatingFilters;
    this.searchBox = searchBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for detached inflation; a caller that needs the view in a hierarchy must add
    // getRoot to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.blur_view;
      View blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      // Example: if blur_view resolves but content_layout does not, id is R.id.content_layout when
      // the break happens, the message names that entry, and the remaining lookups are not
      // attempted.
      id = R.id.content_layout;
      // The lookup's result type is inferred from this assignment, so a view of another class
      // under this id fails here with ClassCastException.
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.floating_filters;
      FrameLayout floatingFilters = ViewBindings.findChildViewById(rootView, id);
      if (floatingFilters == null) {
        break missingId;
      }

      id = R.id.search_box;
      SearchBox searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout to match the type getRoot returns.
      return new FragmentExploreBinding((ConstraintLayout) rootView, blurView, contentLayout,
          floatingFilters, searchBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
