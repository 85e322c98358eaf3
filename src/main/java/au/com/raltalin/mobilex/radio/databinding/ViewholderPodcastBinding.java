/*
 * Binds the podcast item layout, whose only bound view is its ConstraintLayout root; inflate
 * creates the tree and bind wraps the root without any child lookups.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import au.com.raltalin.mobilex.radio.R;

public final class ViewholderPodcastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewholderPodcastBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand, so the view passed to bind is always the layout root.
    View root = inflater.inflate(R.layout.viewholder_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderPodcastBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so this explicit check throws a NullPointerException
    // labelled rootView instead of wrapping a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewholderPodcastBinding((ConstraintLayout) rootView);
  }
}
