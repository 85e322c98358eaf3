/*
 * Inflates layer_media_button directly into a required parent and binds its one ImageView. The
 * parent serves as the root, so the layout's views become children of a view the caller already
 * owns.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class LayerMediaButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView playButton;

  private LayerMediaButtonBinding(@NonNull View rootView, @NonNull ImageView playButton) {
    this.rootView = rootView;
    this.playButton = playButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerMediaButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws with the message "parent" before inflating, so nothing is added to any view when
    // parent is null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layer_media_button, parent);
    // parent is passed to bind because the inflated views now live under it; getRoot therefore
    // returns the caller's own view.
    return bind(parent);
  }

  @NonNull
  public static LayerMediaButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.play_button;
      // Searches rootView's children for play_button; when bind is called directly, rootView must
      // be the view the layer was inflated into.
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      return new LayerMediaButtonBinding(rootView, playButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
