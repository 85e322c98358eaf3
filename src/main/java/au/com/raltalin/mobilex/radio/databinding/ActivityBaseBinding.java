/*
 * Gathers the required views of the activity_base layout into one object with a typed, final field
 * for each. Both inflate overloads build the view tree and hand its root to bind. bind looks up
 * each child by id in a fixed order and either builds the binding through the private constructor
 * or throws, naming the first id it could not find. The root must be a CoordinatorLayout, and
 * getRoot and rootLayout both hand back that same root.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final View dimmableView;

  /**
   * Keeps the ViewStub object itself; once the stub is inflated it is taken out of the hierarchy,
   * so this field still points at the stub rather than at the new content.
   */
  @NonNull
  public final ViewStub playerStubId;

  /**
   * The same object as rootView, since bind casts the root instead of searching for it.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ViewStub stubContent;

  @NonNull
  public final ViewStub stubTabs;

  private ActivityBaseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull ComposeView composeView,
      @NonNull View dimmableView, @NonNull ViewStub playerStubId,
      @NonNull CoordinatorLayout rootLayout, @NonNull ViewStub stubContent,
      @NonNull ViewStub stubTabs) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.composeView = composeView;
    this.dimmableView = dimmableView;
    this.playerStubId = playerStubId;
    this.rootLayout = rootLayout;
    this.stubContent = stubContent;
    this.stubTabs = stubTabs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; a non-null parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.dimmable_view;
      View dimmableView = ViewBindings.findChildViewById(rootView, id);
      if (dimmableView == null) {
        break missingId;
      }

      id = R.id.player_stub_id;
      ViewStub playerStubId = ViewBindings.findChildViewById(rootView, id);
      if (playerStubId == null) {
        break missingId;
      }

      // This step cannot break out; a root of another type throws ClassCastException here instead.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.stub_content;
      ViewStub stubContent = ViewBindings.findChildViewById(rootView, id);
      if (stubContent == null) {
        break missingId;
      }

      id = R.id.stub_tabs;
      ViewStub stubTabs = ViewBindings.findChildViewById(rootView, id);
      if (stubTabs == null) {
        break missingId;
      }

      return new ActivityBaseBinding((CoordinatorLayout) rootView, bottomLayout, composeView,
          dimmableView, playerStubId, rootLayout, stubContent, stubTabs);
    }
    // Example: if bottom_layout is found but compose_view is absent, id is left at compose_view,
    // so that name is reported and the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
