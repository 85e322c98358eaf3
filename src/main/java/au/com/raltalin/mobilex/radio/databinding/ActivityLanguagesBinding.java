/*
 * Binds the activity_languages layout into a single object; its only required child is the
 * container that hosts fragments. inflate builds the tree and calls bind, which either returns the
 * binding or throws naming the missing id; the root must be a ConstraintLayout.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class ActivityLanguagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView languagesFragmentContainer;

  private ActivityLanguagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView languagesFragmentContainer) {
    this.rootView = rootView;
    this.languagesFragmentContainer = languagesFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches; the parent, when given, only shapes the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_languages, parent, false);
    // A true flag with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguagesBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.languages_fragment_container;
      FragmentContainerView languagesFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (languagesFragmentContainer == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException for any other type.
      return new ActivityLanguagesBinding((ConstraintLayout) rootView, languagesFragmentContainer);
    }
    // Reached only when languages_fragment_container was not found, so id always holds that one id
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
