/*
 * Binds one selectable row: a CardView root with English and native name labels and a tick
 * indicator image. Either inflate overload creates the card and delegates to bind. bind looks up
 * the three children one after another and either constructs the binding or throws for the first
 * id not found.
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

public final class ViewholderPickerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView englishName;

  @NonNull
  public final TextView nativeName;

  @NonNull
  public final ImageView tickIndicator;

  private ViewholderPickerBinding(@NonNull CardView rootView, @NonNull TextView englishName,
      @NonNull TextView nativeName, @NonNull ImageView tickIndicator) {
    this.rootView = rootView;
    this.englishName = englishName;
    this.nativeName = nativeName;
    this.tickIndicator = tickIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root gets no
    // parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewholder_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.english_name;
      TextView englishName = ViewBindings.findChildViewById(rootView, id);
      if (englishName == null) {
        break missingId;
      }

      id = R.id.native_name;
      TextView nativeName = ViewBindings.findChildViewById(rootView, id);
      if (nativeName == null) {
        break missingId;
      }

      id = R.id.tick_indicator;
      // A tick_indicator element whose class is not ImageView fails here with ClassCastException,
      // whereas an absent one leads to the missing-view exception.
      ImageView tickIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tickIndicator == null) {
        break missingId;
      }

      return new ViewholderPickerBinding((CardView) rootView, englishName, nativeName,
          tickIndicator);
    }
    // getResourceName gives the id in package:id/entry form, so a missing english_name, which is
    // checked first, yields a message ending in id/english_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
