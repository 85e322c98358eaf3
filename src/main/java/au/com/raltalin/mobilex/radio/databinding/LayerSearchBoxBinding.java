/*
 * Binds layer_search_box, a ConstraintLayout that holds a text editor, two icons and a cancel
 * button. Unlike the other layer bindings, it inflates a standalone root, which can be created
 * detached or added to a given parent. bind requires that root to be the ConstraintLayout itself,
 * then resolves the four children in a fixed order and throws on the first one missing.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class LayerSearchBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as a TextView; any click handling is set on it by the holder of the binding.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ImageView clearIcon;

  /**
   * The only editable view among the bound children; reading or watching its text is left to
   * whoever holds the binding.
   */
  @NonNull
  public final AppCompatEditText searchEditor;

  @NonNull
  public final ImageView searchIcon;

  private LayerSearchBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull ImageView clearIcon,
      @NonNull AppCompatEditText searchEditor, @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.clearIcon = clearIcon;
    this.searchEditor = searchEditor;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerSearchBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller decides later where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerSearchBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, even though attaching waits for the check
    // below.
    View root = inflater.inflate(R.layout.layer_search_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerSearchBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The children are checked in the order cancel, clear, editor, icon, so a layout missing
      // both clear_icon and search_icon reports clear_icon.
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clear_icon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.search_editor;
      AppCompatEditText searchEditor = ViewBindings.findChildViewById(rootView, id);
      if (searchEditor == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is given a view that is not a
      // ConstraintLayout, for example a parent taken from a different layout.
      return new LayerSearchBoxBinding((ConstraintLayout) rootView, cancelButton, clearIcon,
          searchEditor, searchIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
