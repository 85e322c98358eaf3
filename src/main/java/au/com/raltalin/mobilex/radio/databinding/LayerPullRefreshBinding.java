/*
 * Binds the layer_pull_refresh layout, a ConstraintLayout root with ten required children: a
 * SwipeRefreshLayout, a ViewFlipper, a ProgressBar, two RecyclerViews, two ImageViews, a TextView
 * and two nested ConstraintLayouts. After inflate or bind, callers reach the views through public
 * final fields. bind checks the children in a fixed order and either returns a complete instance
 * or throws naming the first absent id, so it never hands out a partial binding.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class LayerPullRefreshBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertIconView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView filtersList;

  @NonNull
  public final ImageView illustrationView;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Private, so instances come only from bind, which has already verified that all ten children
   * are non-null.
   */
  private LayerPullRefreshBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView alertIconView, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout emptyLayout, @NonNull TextView emptyView,
      @NonNull RecyclerView filtersList, @NonNull ImageView illustrationView,
      @NonNull ProgressBar loadingIndicator, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.alertIconView = alertIconView;
    this.contentLayout = contentLayout;
    this.emptyLayout = emptyLayout;
    this.emptyView = emptyView;
    this.filtersList = filtersList;
    this.illustrationView = illustrationView;
    this.loadingIndicator = loadingIndicator;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerPullRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerPullRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params during inflation. Attaching happens separately
    // below, so bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.layer_pull_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerPullRefreshBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, not layout order. When several children are missing,
      // the message names whichever comes first here: alert_icon_view is reported before
      // view_flipper even if both are absent.
      id = R.id.alert_icon_view;
      ImageView alertIconView = ViewBindings.findChildViewById(rootView, id);
      if (alertIconView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      // contentLayout and emptyLayout share the root's ConstraintLayout type but are found by
      // their own ids among its descendants, so neither can be the root itself.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.filters_list;
      RecyclerView filtersList = ViewBindings.findChildViewById(rootView, id);
      if (filtersList == null) {
        break missingId;
      }

      id = R.id.illustration_view;
      ImageView illustrationView = ViewBindings.findChildViewById(rootView, id);
      if (illustrationView == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // findChildViewById calls findViewById on each direct child, so refresh_layout is found at
      // any depth under rootView.
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.view_flipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // Every field is set only after all ten lookups succeed. The root must be a ConstraintLayout
      // or this cast throws.
      return new LayerPullRefreshBinding((ConstraintLayout) rootView, alertIconView, contentLayout,
          emptyLayout, emptyView, filtersList, illustrationView, loadingIndicator, recyclerView,
          refreshLayout, viewFlipper);
    }
    // getResourceName converts the int id from the failed lookup into a package:id/name string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
