/*
 * Binds the filter chip layout: a CardView root holding a ConstraintLayout and a TextView with the
 * filter's name. inflate creates the tree and bind resolves both children by id. If either child
 * is absent, bind throws a NullPointerException carrying the missing id's resource name.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class ViewholderFilterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout filterLayout;

  @NonNull
  public final TextView filterName;

  private ViewholderFilterBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout filterLayout, @NonNull TextView filterName) {
    this.rootView = rootView;
    this.filterLayout = filterLayout;
    this.filterName = filterName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach off sizes the layout for that parent and still returns the
    // card root. Attaching, if requested, is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filter_layout;
      ConstraintLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.filter_name;
      TextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      // The root is cast to CardView only after both children are found, so a root of another type
      // fails with a ClassCastException only when the layout is otherwise complete.
      return new ViewholderFilterBinding((CardView) rootView, filterLayout, filterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
