/*
 * Wraps the tab layout, a CardView root holding one label TextView, and gives typed access to
 * both. The inflate overloads create the view tree and hand its root to bind. bind finds the label
 * by id and either returns a binding or throws a NullPointerException naming the missing id. bind
 * can also be called directly on a view that is already inflated.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class LayoutTabViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardViewTab;

  @NonNull
  public final TextView textviewLabel;

  private LayoutTabViewBinding(@NonNull CardView rootView, @NonNull CardView cardViewTab,
      @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.cardViewTab = cardViewTab;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, while attaching is
    // left off so the call returns the layout's own root for bind. When attachToParent is true the
    // parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.layout_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabViewBinding bind(@NonNull View rootView) {
    // The root itself serves as the card, so cardViewTab and getRoot return the same object; a
    // root of another type fails here with a ClassCastException.
    CardView cardViewTab = (CardView) rootView;

    int id;
    missingId: {
      id = R.id.textview_label;
      TextView textviewLabel = ViewBindings.findChildViewById(rootView, id);
      if (textviewLabel == null) {
        break missingId;
      }

      return new LayoutTabViewBinding((CardView) rootView, cardViewTab, textviewLabel);
    }
    // Reached only when the label lookup breaks out of the block; getResourceName turns the
    // numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
