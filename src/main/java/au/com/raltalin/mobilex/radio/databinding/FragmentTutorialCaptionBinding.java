/*
 * Binds the tutorial caption layout, a LinearLayout root holding an action button and the feature
 * name and description labels. inflate creates the layout and passes its root to bind. bind looks
 * up the three children in turn and builds the instance only when all are present. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class FragmentTutorialCaptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView actionButton;

  @NonNull
  public final TextView featureDescLabel;

  @NonNull
  public final TextView featureNameLabel;

  /**
   * Private, so bind is the only way to build an instance, and each field has passed a null check.
   */
  private FragmentTutorialCaptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView actionButton, @NonNull TextView featureDescLabel,
      @NonNull TextView featureNameLabel) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.featureDescLabel = featureDescLabel;
    this.featureNameLabel = featureNameLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialCaptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes take effect only once the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialCaptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root; adding to a parent
    // is done by hand, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tutorial_caption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialCaptionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checked in the order action_button, feature_desc_label, feature_name_label; only the first
      // absent one is reported.
      id = R.id.action_button;
      AppCompatTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.feature_desc_label;
      TextView featureDescLabel = ViewBindings.findChildViewById(rootView, id);
      if (featureDescLabel == null) {
        break missingId;
      }

      id = R.id.feature_name_label;
      TextView featureNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (featureNameLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new FragmentTutorialCaptionBinding((LinearLayout) rootView, actionButton,
          featureDescLabel, featureNameLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
