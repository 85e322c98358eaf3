/*
 * Binds the promo item layout to typed fields. inflate builds the view tree from viewholder_promo
 * and hands its root to bind. bind looks up nine child views by id, in a fixed order, and passes
 * them with the root to the private constructor. The root must be a ConstraintLayout and every
 * listed child must be present, or bind throws before any binding object exists. Callers then read
 * the public final fields instead of searching the tree again.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;
import au.com.raltalin.mobilex.radio.widgets.ShadowView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds fixed references into one inflated promo item. Every field is final and is set once in the
 * constructor, so a binding always reflects the tree it was built from.
 */
public final class ViewholderPromoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView liveLabel;

  @NonNull
  public final TextView promoCategoryView;

  @NonNull
  public final CardView promoContainer;

  @NonNull
  public final TextView promoDescView;

  @NonNull
  public final CardView promoImageLayout;

  @NonNull
  public final ImageView promoImageView;

  @NonNull
  public final TextView promoTitleView;

  @NonNull
  public final ShadowView shadowView;

  private ViewholderPromoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView liveLabel,
      @NonNull TextView promoCategoryView, @NonNull CardView promoContainer,
      @NonNull TextView promoDescView, @NonNull CardView promoImageLayout,
      @NonNull ImageView promoImageView, @NonNull TextView promoTitleView,
      @NonNull ShadowView shadowView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.liveLabel = liveLabel;
    this.promoCategoryView = promoCategoryView;
    this.promoContainer = promoContainer;
    this.promoDescView = promoDescView;
    this.promoImageLayout = promoImageLayout;
    this.promoImageView = promoImageView;
    this.promoTitleView = promoTitleView;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderPromoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached, and no container applies the layout params
    // written on the layout's root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the root take layout params suited to
    // parent without being added. The add happens only below, when attachToParent is true, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.viewholder_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderPromoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw, with id
    // still holding the view that was not found. For example, if promo_desc_view is absent, the
    // first four lookups succeed and the exception names promo_desc_view.
    missingId: {
      id = R.id.animation_view;
      // findChildViewById searches below rootView, not rootView itself. Its generic result is
      // assigned straight to the declared type, so a view with this id but of another class fails
      // with ClassCastException.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.live_label;
      TextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.promo_category_view;
      TextView promoCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (promoCategoryView == null) {
        break missingId;
      }

      id = R.id.promo_container;
      CardView promoContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoContainer == null) {
        break missingId;
      }

      id = R.id.promo_desc_view;
      TextView promoDescView = ViewBindings.findChildViewById(rootView, id);
      if (promoDescView == null) {
        break missingId;
      }

      id = R.id.promo_image_layout;
      CardView promoImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoImageLayout == null) {
        break missingId;
      }

      id = R.id.promo_image_view;
      ImageView promoImageView = ViewBindings.findChildViewById(rootView, id);
      if (promoImageView == null) {
        break missingId;
      }

      id = R.id.promo_title_view;
      TextView promoTitleView = ViewBindings.findChildViewById(rootView, id);
      if (promoTitleView == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      ShadowView shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      // The cast requires the passed root to be a ConstraintLayout. A root of another type fails
      // here with ClassCastException, even after all nine lookups succeed.
      return new ViewholderPromoBinding((ConstraintLayout) rootView, animationView, liveLabel,
          promoCategoryView, promoContainer, promoDescView, promoImageLayout, promoImageView,
          promoTitleView, shadowView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable identifier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
