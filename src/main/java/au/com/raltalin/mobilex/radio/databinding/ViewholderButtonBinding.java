/*
 * Binds the button row layout: a ConstraintLayout root containing a ProgressBar and an
 * AppCompatTextView. inflate creates the tree and passes its root to bind. bind looks up each
 * child by id in a fixed order and builds the binding only if every child is found. Otherwise it
 * throws a NullPointerException naming the first id it could not find.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class ViewholderButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ProgressBar spinnerView;

  @NonNull
  public final AppCompatTextView viewMoreButton;

  private ViewholderButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ProgressBar spinnerView,
      @NonNull AppCompatTextView viewMoreButton) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.spinnerView = spinnerView;
    this.viewMoreButton = viewMoreButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach off gives layout params sized for that parent,
    // while the call still returns the layout's own root, which bind needs. Attaching then happens
    // by hand, only when asked.
    View root = inflater.inflate(R.layout.viewholder_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderButtonBinding bind(@NonNull View rootView) {
    // The root doubles as constraintLayout, so both fields refer to the same view.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    // id always holds the last id tried, so after a break it names the missing view. For example,
    // if spinner_view is found but view_more_button is not, the message carries view_more_button's
    // resource name.
    int id;
    missingId: {
      id = R.id.spinner_view;
      ProgressBar spinnerView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerView == null) {
        break missingId;
      }

      id = R.id.view_more_button;
      AppCompatTextView viewMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreButton == null) {
        break missingId;
      }

      return new ViewholderButtonBinding((ConstraintLayout) rootView, constraintLayout, spinnerView,
          viewMoreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
