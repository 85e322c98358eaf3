/*
 * Binds R.layout.sketch_desc, whose root must be a ConstraintLayout, and exposes its title label,
 * description label and scroll view as final fields. inflate creates the tree and delegates to
 * bind. bind looks up desc_label, scroll_view and title_label in that order and throws a
 * NullPointerException naming the first one absent, so a built instance always has all three
 * views.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class SketchDescBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView descLabel;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView titleLabel;

  private SketchDescBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView descLabel, @NonNull ScrollView scrollView,
      @NonNull AppCompatTextView titleLabel) {
    this.rootView = rootView;
    this.descLabel = descLabel;
    this.scrollView = scrollView;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SketchDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SketchDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the sketch_desc root itself, which bind needs for
    // its ConstraintLayout cast; parent only supplies layout params.
    View root = inflater.inflate(R.layout.sketch_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SketchDescBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.desc_label;
      AppCompatTextView descLabel = ViewBindings.findChildViewById(rootView, id);
      if (descLabel == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_label;
      AppCompatTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A non-ConstraintLayout root that
      // lacks desc_label therefore fails with a NullPointerException naming desc_label, while one
      // that has all three ids fails here with a ClassCastException.
      return new SketchDescBinding((ConstraintLayout) rootView, descLabel, scrollView, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
