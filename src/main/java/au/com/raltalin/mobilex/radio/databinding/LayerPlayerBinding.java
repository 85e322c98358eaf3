/*
 * Wraps the layer_player layout's root view without binding any child, so the instance carries
 * only getRoot. The two inflate overloads and bind follow the same path as the other bindings in
 * this package.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import au.com.raltalin.mobilex.radio.R;

public final class LayerPlayerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayerPlayerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerPlayerBinding bind(@NonNull View rootView) {
    // This is the only check bind makes, since there are no children to look up. A null root is
    // rejected here instead of producing a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayerPlayerBinding(rootView);
  }
}
