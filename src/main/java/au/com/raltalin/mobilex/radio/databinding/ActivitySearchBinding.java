/*
 * Binds the activity_search layout and exposes its root LinearLayout and its SearchBox child as
 * fields. inflate builds the tree and defers to bind, which looks up the one required child and
 * throws at once if it is absent.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;
import au.com.raltalin.mobilex.radio.widgets.SearchBox;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SearchBox searchBox;

  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull SearchBox searchBox) {
    this.rootView = rootView;
    this.searchBox = searchBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the inflated view gets no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.search_box;
      // Resolves the SearchBox among rootView's children; a null result means the layout has no
      // view with the search_box id.
      SearchBox searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivitySearchBinding((LinearLayout) rootView, searchBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of id, which here is always the search_box entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
