/*
 * Binds the filters strip layout: a ConstraintLayout root holding a RecyclerView for the filter
 * list. inflate produces the tree and bind locates the list by id. bind returns the binding, or
 * throws a NullPointerException naming the id when the list is not found.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class ViewholderFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView filtersList;

  private ViewholderFiltersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView filtersList) {
    this.rootView = rootView;
    this.filtersList = filtersList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while attach stays off, so bind gets the layout's own
    // root; manual attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderFiltersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filters_list;
      RecyclerView filtersList = ViewBindings.findChildViewById(rootView, id);
      if (filtersList == null) {
        break missingId;
      }

      return new ViewholderFiltersBinding((ConstraintLayout) rootView, filtersList);
    }
    // Reached only when the list lookup fails; the message adds the full resource name of
    // filters_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
