/*
 * Holds the views of the "mine" fragment layout, which pairs a refreshable list with an
 * empty-state block, two cards and guidelines, in typed, non-null fields. Both inflate overloads
 * inflate the layout and hand its root to bind. bind resolves every required child by id before
 * calling the private constructor, so a partly found layout never yields an instance. The first
 * missing id is reported in a NullPointerException, and no state beyond the view references is
 * kept.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;
import au.com.raltalin.mobilex.radio.widgets.ShadowView;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a looked-up child: bind assigns the root view itself here, so container and getRoot return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView emptyTipsView;

  @NonNull
  public final TextView emptyTitleView;

  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final CardView leftCardLayout;

  @NonNull
  public final ImageView podcastIcon;

  @NonNull
  public final ImageView radioIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final CardView rightCardLayout;

  @NonNull
  public final ShadowView shadowView;

  @NonNull
  public final Guideline verticalGuideline;

  /**
   * Only bind calls this, so every field is either a found child or the root view.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout emptyLayout,
      @NonNull TextView emptyTipsView, @NonNull TextView emptyTitleView,
      @NonNull Guideline horizontalGuideline, @NonNull CardView leftCardLayout,
      @NonNull ImageView podcastIcon, @NonNull ImageView radioIcon,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull CardView rightCardLayout, @NonNull ShadowView shadowView,
      @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.container = container;
    this.emptyLayout = emptyLayout;
    this.emptyTipsView = emptyTipsView;
    this.emptyTitleView = emptyTitleView;
    this.horizontalGuideline = horizontalGuideline;
    this.leftCardLayout = leftCardLayout;
    this.podcastIcon = podcastIcon;
    this.radioIcon = radioIcon;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rightCardLayout = rightCardLayout;
    this.shadowView = shadowView;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout_ attributes are not applied until
    // the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the returned view is the layout root; a non-null parent
    // only provides layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even if child views are also missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups run in this order and stop at the first null; if both recycler_view and
      // shadow_view are absent, only recycler_view is named.
      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_tips_view;
      TextView emptyTipsView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTipsView == null) {
        break missingId;
      }

      id = R.id.empty_title_view;
      TextView emptyTitleView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitleView == null) {
        break missingId;
      }

      id = R.id.horizontal_guideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.left_card_layout;
      CardView leftCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftCardLayout == null) {
        break missingId;
      }

      id = R.id.podcast_icon;
      ImageView podcastIcon = ViewBindings.findChildViewById(rootView, id);
      if (podcastIcon == null) {
        break missingId;
      }

      id = R.id.radio_icon;
      ImageView radioIcon = ViewBindings.findChildViewById(rootView, id);
      if (radioIcon == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.right_card_layout;
      CardView rightCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightCardLayout == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      ShadowView shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.vertical_guideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and container are one object.
      return new FragmentMineBinding((ConstraintLayout) rootView, container, emptyLayout,
          emptyTipsView, emptyTitleView, horizontalGuideline, leftCardLayout, podcastIcon,
          radioIcon, recyclerView, refreshLayout, rightCardLayout, shadowView, verticalGuideline);
    }
    // getResourceName turns the int id into its package:type/name form, so the message reads like
    // "...ID: au.com.raltalin.mobilex.radio:id/empty_layout" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
