/*
 * Binds the viewholder_option layout, whose root is a MaterialCardView, to an icon ImageView and a
 * TextView. Code holding the binding reaches both through fields and the card through getRoot.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

import com.google.android.material.card.MaterialCardView;

public final class ViewholderOptionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView optionIconView;

  @NonNull
  public final TextView optionTextView;

  /**
   * Private, so instances come only from bind, which has checked both children first.
   */
  private ViewholderOptionBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView optionIconView, @NonNull TextView optionTextView) {
    this.rootView = rootView;
    this.optionIconView = optionIconView;
    this.optionTextView = optionTextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated for the card root, and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true, the addView below needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // option_icon_view is checked before option_text_view, so if both are absent, the error
      // names option_icon_view.
      id = R.id.option_icon_view;
      ImageView optionIconView = ViewBindings.findChildViewById(rootView, id);
      if (optionIconView == null) {
        break missingId;
      }

      id = R.id.option_text_view;
      TextView optionTextView = ViewBindings.findChildViewById(rootView, id);
      if (optionTextView == null) {
        break missingId;
      }

      // The root must be a MaterialCardView or this cast throws instead of the missing-view error.
      return new ViewholderOptionBinding((MaterialCardView) rootView, optionIconView,
          optionTextView);
    }
    // id holds the last id assigned before the break, which is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
