/*
 * Binds layer_circular_progress, whose content is inflated straight into a caller-supplied parent.
 * That parent becomes the binding's root, and bind then looks up the single ProgressBar under it.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class LayerCircularProgressBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever parent was passed in, not a view the layout
   * itself defines.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar progressBar;

  private LayerCircularProgressBinding(@NonNull View rootView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerCircularProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check is explicit because the annotation alone does not stop a null argument at run
    // time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so bind must search parent
    // rather than an inflated root.
    inflater.inflate(R.layout.layer_circular_progress, parent);
    return bind(parent);
  }

  @NonNull
  public static LayerCircularProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // There is no cast, so any View is accepted as the root.
      return new LayerCircularProgressBinding(rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
