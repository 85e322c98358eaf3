/*
 * Exposes the action icon, native-name text and title text of a card-shaped layout, with the
 * CardView root returned by getRoot. Inflation feeds bind, which resolves the three children in
 * order and constructs the binding only when all of them exist, so its public fields are never
 * null once returned.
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

public final class ViewholderLanguageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView actionView;

  @NonNull
  public final TextView nativeName;

  @NonNull
  public final TextView titleLabel;

  private ViewholderLanguageBinding(@NonNull CardView rootView, @NonNull ImageView actionView,
      @NonNull TextView nativeName, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.nativeName = nativeName;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params and returns the card itself. The card is
    // added to parent below only when requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.viewholder_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderLanguageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.action_view;
      ImageView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.native_name;
      TextView nativeName = ViewBindings.findChildViewById(rootView, id);
      if (nativeName == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new ViewholderLanguageBinding((CardView) rootView, actionView, nativeName, titleLabel);
    }
    // The missing id's resource name goes into the NullPointerException message. With native_name
    // absent, action_view has already been found, the search stops before title_label, and the
    // message names native_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
