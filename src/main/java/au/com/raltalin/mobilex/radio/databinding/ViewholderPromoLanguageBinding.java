/*
 * Binds the language promo card layout. inflate creates the tree from viewholder_promo_language,
 * and bind finds three child views by id. bind also treats the root CardView itself as the promo
 * container. If a child is missing, bind throws a NullPointerException naming that id, so a partly
 * filled binding is never returned.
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

public final class ViewholderPromoLanguageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView discoverLabel;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CardView promoContainer;

  @NonNull
  public final TextView yourLanguageLabel;

  private ViewholderPromoLanguageBinding(@NonNull CardView rootView,
      @NonNull TextView discoverLabel, @NonNull ImageView imageView,
      @NonNull CardView promoContainer, @NonNull TextView yourLanguageLabel) {
    this.rootView = rootView;
    this.discoverLabel = discoverLabel;
    this.imageView = imageView;
    this.promoContainer = promoContainer;
    this.yourLanguageLabel = yourLanguageLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderPromoLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderPromoLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the card layout params suited to parent. The
    // actual add is left to the explicit addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_promo_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderPromoLanguageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.discover_label;
      TextView discoverLabel = ViewBindings.findChildViewById(rootView, id);
      if (discoverLabel == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The container is the root rather than a child, and findChildViewById does not match the
      // root, so it is cast instead of looked up. promoContainer and getRoot() therefore hold the
      // same CardView. id still holds image_view here, which is harmless because nothing can break
      // before the next assignment.
      CardView promoContainer = (CardView) rootView;

      id = R.id.your_language_label;
      TextView yourLanguageLabel = ViewBindings.findChildViewById(rootView, id);
      if (yourLanguageLabel == null) {
        break missingId;
      }

      return new ViewholderPromoLanguageBinding((CardView) rootView, discoverLabel, imageView,
          promoContainer, yourLanguageLabel);
    }
    // This is reached only through a break, so id names the first absent view of discover_label,
    // image_view and your_language_label, in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
