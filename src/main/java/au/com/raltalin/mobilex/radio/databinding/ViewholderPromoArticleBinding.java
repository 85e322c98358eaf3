/*
 * Gives typed access to a promo card layout whose root CardView also serves as promoContainer.
 * inflate builds the tree from R.layout.viewholder_promo_article and passes the root to bind. bind
 * finds three text views and one image by id, casts the root and passes all of them to the private
 * constructor. If any child is missing, bind throws an error that names that id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class ViewholderPromoArticleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView promoCategoryView;

  /**
   * promoContainer is the root card itself, the same object getRoot returns.
   */
  @NonNull
  public final CardView promoContainer;

  @NonNull
  public final TextView promoDescView;

  @NonNull
  public final ImageView promoImageView;

  @NonNull
  public final TextView promoTitleView;

  /**
   * The constructor is private, so every instance comes from bind after its null checks.
   */
  private ViewholderPromoArticleBinding(@NonNull CardView rootView,
      @NonNull TextView promoCategoryView, @NonNull CardView promoContainer,
      @NonNull TextView promoDescView, @NonNull ImageView promoImageView,
      @NonNull TextView promoTitleView) {
    this.rootView = rootView;
    this.promoCategoryView = promoCategoryView;
    this.promoContainer = promoContainer;
    this.promoDescView = promoDescView;
    this.promoImageView = promoImageView;
    this.promoTitleView = promoTitleView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderPromoArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout attributes get no LayoutParams until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderPromoArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view as the layout root; parent must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.viewholder_promo_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go in alphabetical order of id name; if promo_desc_view and promo_title_view are both
   * absent, the error names promo_desc_view.
   */
  @NonNull
  public static ViewholderPromoArticleBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.promo_category_view;
      TextView promoCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (promoCategoryView == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a CardView throws
      // ClassCastException before the later children are checked.
      CardView promoContainer = (CardView) rootView;

      id = R.id.promo_desc_view;
      TextView promoDescView = ViewBindings.findChildViewById(rootView, id);
      if (promoDescView == null) {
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

      return new ViewholderPromoArticleBinding((CardView) rootView, promoCategoryView,
          promoContainer, promoDescView, promoImageView, promoTitleView);
    }
    // This line is reached only through a break; id then holds the failed lookup, which
    // getResourceName turns into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
