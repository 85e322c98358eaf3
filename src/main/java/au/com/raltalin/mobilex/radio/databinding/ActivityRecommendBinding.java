/*
 * Wraps the activity_recommend layout so callers reach its root ConstraintLayout and its fragment
 * container through fields instead of id lookups. Both inflate overloads build the view tree and
 * hand it to bind, which resolves the container and constructs the instance. bind can also be
 * called directly on a view tree that already exists.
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

public final class ActivityRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView recommendFragmentContainer;

  private ActivityRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView recommendFragmentContainer) {
    this.rootView = rootView;
    this.recommendFragmentContainer = recommendFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params, and the returned
    // value is the inflated view, not parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_recommend, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the exception below while id still
    // holds the identifier that was not found.
    missingId: {
      id = R.id.recommend_fragment_container;
      FragmentContainerView recommendFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (recommendFragmentContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityRecommendBinding((ConstraintLayout) rootView,
          recommendFragmentContainer);
    }
    // getResourceName turns the integer id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
