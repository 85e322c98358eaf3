/*
 * Binds the four required views of the fragment_action_sheet layout into one object with fixed,
 * typed fields. Both inflate overloads build the tree and pass its root to bind. bind checks the
 * four ids in a set order and either builds the binding or throws a NullPointerException naming
 * the first id it could not find. The root is cast to ConstraintLayout and returned by getRoot.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class FragmentActionSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionSheetDesc;

  @NonNull
  public final ImageView actionSheetHandle;

  @NonNull
  public final TextView actionSheetTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private FragmentActionSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionSheetDesc, @NonNull ImageView actionSheetHandle,
      @NonNull TextView actionSheetTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionSheetDesc = actionSheetDesc;
    this.actionSheetHandle = actionSheetHandle;
    this.actionSheetTitle = actionSheetTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater; a given parent only shapes the root's layout
    // parameters, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_action_sheet, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActionSheetBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.action_sheet_desc;
      TextView actionSheetDesc = ViewBindings.findChildViewById(rootView, id);
      if (actionSheetDesc == null) {
        break missingId;
      }

      id = R.id.action_sheet_handle;
      ImageView actionSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (actionSheetHandle == null) {
        break missingId;
      }

      // Example: with the description and handle present but both the title and recycler_view
      // absent, the search stops here and the message names action_sheet_title.
      id = R.id.action_sheet_title;
      TextView actionSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionSheetTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new FragmentActionSheetBinding((ConstraintLayout) rootView, actionSheetDesc,
          actionSheetHandle, actionSheetTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
