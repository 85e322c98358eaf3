/*
 * Binds the explore item layout: a CardView root holding an arrow image, a description label, an
 * inner icon card with its image, and a name label. inflate creates the tree and bind fills each
 * field by id. bind returns a fully populated binding or throws a NullPointerException that names
 * the first missing view.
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

public final class ViewholderExploreBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView arrowIndicator;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final CardView iconCardView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final CardView mediaCardView;

  @NonNull
  public final TextView nameLabel;

  private ViewholderExploreBinding(@NonNull CardView rootView, @NonNull ImageView arrowIndicator,
      @NonNull TextView descriptionLabel, @NonNull CardView iconCardView,
      @NonNull ImageView iconView, @NonNull CardView mediaCardView, @NonNull TextView nameLabel) {
    this.rootView = rootView;
    this.arrowIndicator = arrowIndicator;
    this.descriptionLabel = descriptionLabel;
    this.iconCardView = iconCardView;
    this.iconView = iconView;
    this.mediaCardView = mediaCardView;
    this.nameLabel = nameLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderExploreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is done separately so bind receives the
    // layout root rather than the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderExploreBinding bind(@NonNull View rootView) {
    // The labelled block lets any failed lookup jump straight to the error path with id still set
    // to the id that failed. Success returns from inside the block, so the code after it runs only
    // on failure.
    int id;
    missingId: {
      id = R.id.arrow_indicator;
      ImageView arrowIndicator = ViewBindings.findChildViewById(rootView, id);
      if (arrowIndicator == null) {
        break missingId;
      }

      id = R.id.description_label;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.icon_card_view;
      CardView iconCardView = ViewBindings.findChildViewById(rootView, id);
      if (iconCardView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // mediaCardView is the root itself rather than a looked-up child, so it and getRoot refer to
      // the same card. This cast sits between lookups but does not change id, so a later failure
      // still reports name_label.
      CardView mediaCardView = (CardView) rootView;

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      return new ViewholderExploreBinding((CardView) rootView, arrowIndicator, descriptionLabel,
          iconCardView, iconView, mediaCardView, nameLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
