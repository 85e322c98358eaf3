/*
 * Binds the tabs row layout, a LinearLayout with two TabView children. inflate builds the tree
 * from viewholder_tabs and passes the root to bind, which looks up the primary and then the
 * secondary tab by id. If either is missing, bind stops at the first absent one and throws a
 * NullPointerException naming its id. Otherwise it builds the binding around the root.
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
import au.com.raltalin.mobilex.radio.widgets.TabView;

public final class ViewholderTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabView tabPrimary;

  @NonNull
  public final TabView tabSecondary;

  private ViewholderTabsBinding(@NonNull LinearLayout rootView, @NonNull TabView tabPrimary,
      @NonNull TabView tabSecondary) {
    this.rootView = rootView;
    this.tabPrimary = tabPrimary;
    this.tabSecondary = tabSecondary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is created detached, and its root layout params are not applied by
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the root's layout params fit it. Adding to parent happens on the
    // next lines, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.viewholder_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderTabsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tab_primary;
      // The lookup searches below rootView. A view with this id that is not a TabView fails here
      // with ClassCastException instead of returning null.
      TabView tabPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tabPrimary == null) {
        break missingId;
      }

      id = R.id.tab_secondary;
      TabView tabSecondary = ViewBindings.findChildViewById(rootView, id);
      if (tabSecondary == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout. The two tabs are stored in lookup
      // order, primary first.
      return new ViewholderTabsBinding((LinearLayout) rootView, tabPrimary, tabSecondary);
    }
    // id holds tab_primary or tab_secondary, whichever lookup broke out of the block first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
