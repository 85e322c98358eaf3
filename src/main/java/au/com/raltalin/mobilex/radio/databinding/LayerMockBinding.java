/*
 * Binds R.layout.layer_mock, a CardView-rooted layout with an icon and a placeholder view, along
 * the same path as the other bindings. inflate creates the tree without attaching it and adds it
 * to parent only on request. bind looks up icon_view and then placeholder_view, throwing a
 * NullPointerException that names the first one absent.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class LayerMockBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView iconView;

  /**
   * Declared as plain View, so any view class at R.id.placeholder_view passes bind; only iconView
   * must be an ImageView.
   */
  @NonNull
  public final View placeholderView;

  private LayerMockBinding(@NonNull CardView rootView, @NonNull ImageView iconView,
      @NonNull View placeholderView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.placeholderView = placeholderView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerMockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerMockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_mock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerMockBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      // The root is cast to CardView only after both lookups succeed, so a root of the wrong type
      // surfaces here as a ClassCastException.
      return new LayerMockBinding((CardView) rootView, iconView, placeholderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
