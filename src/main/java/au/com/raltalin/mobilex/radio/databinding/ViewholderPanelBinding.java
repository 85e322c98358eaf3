/*
 * Binds the panel layout: a ConstraintLayout root holding an AppCompat icon and an AppCompat text
 * view. inflate builds the tree and hands it to bind. bind looks up the icon and then the text by
 * id and returns a binding only when both exist. Otherwise it throws a NullPointerException naming
 * whichever view was missing first.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class ViewholderPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView panelIcon;

  @NonNull
  public final AppCompatTextView panelText;

  private ViewholderPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView panelIcon, @NonNull AppCompatTextView panelText) {
    this.rootView = rootView;
    this.panelIcon = panelIcon;
    this.panelText = panelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent, but the inflater does not attach, so bind receives the
    // panel root. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.viewholder_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.panel_icon;
      AppCompatImageView panelIcon = ViewBindings.findChildViewById(rootView, id);
      if (panelIcon == null) {
        break missingId;
      }

      id = R.id.panel_text;
      AppCompatTextView panelText = ViewBindings.findChildViewById(rootView, id);
      if (panelText == null) {
        break missingId;
      }

      // This line is reached only when both children are found. The root cast means this layout
      // must keep a ConstraintLayout at its top.
      return new ViewholderPanelBinding((ConstraintLayout) rootView, panelIcon, panelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
