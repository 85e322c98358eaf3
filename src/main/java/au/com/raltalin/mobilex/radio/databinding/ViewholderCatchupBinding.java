/*
 * Binds the catch-up item layout: a CardView root holding a FrameLayout container, an inner icon
 * card, an options icon, a track image, and three text views for name, description and date-time.
 * inflate builds the view tree and bind resolves each child by id in turn. bind either returns a
 * binding with every field non-null or throws on the first absent view, so callers never get a
 * partly filled binding.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class ViewholderCatchupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardViewLayout;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final CardView iconCardView;

  @NonNull
  public final ImageView optionsIcon;

  @NonNull
  public final TextView trackDateTime;

  @NonNull
  public final TextView trackDesc;

  @NonNull
  public final ImageView trackImage;

  @NonNull
  public final TextView trackName;

  private ViewholderCatchupBinding(@NonNull CardView rootView, @NonNull CardView cardViewLayout,
      @NonNull FrameLayout containerLayout, @NonNull CardView iconCardView,
      @NonNull ImageView optionsIcon, @NonNull TextView trackDateTime, @NonNull TextView trackDesc,
      @NonNull ImageView trackImage, @NonNull TextView trackName) {
    this.rootView = rootView;
    this.cardViewLayout = cardViewLayout;
    this.containerLayout = containerLayout;
    this.iconCardView = iconCardView;
    this.optionsIcon = optionsIcon;
    this.trackDateTime = trackDateTime;
    this.trackDesc = trackDesc;
    this.trackImage = trackImage;
    this.trackName = trackName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderCatchupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderCatchupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so it returns the card itself. With attachToParent
    // true a non-null parent is required, because addView is called on it.
    View root = inflater.inflate(R.layout.viewholder_catchup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderCatchupBinding bind(@NonNull View rootView) {
    // cardViewLayout is the root cast to CardView, not a child lookup, so it is the same object
    // getRoot returns.
    CardView cardViewLayout = (CardView) rootView;

    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that failed.
    // Lookups run in the order listed, and only the first missing view is reported even when
    // several are absent.
    missingId: {
      id = R.id.container_layout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.icon_card_view;
      CardView iconCardView = ViewBindings.findChildViewById(rootView, id);
      if (iconCardView == null) {
        break missingId;
      }

      id = R.id.options_icon;
      ImageView optionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionsIcon == null) {
        break missingId;
      }

      id = R.id.track_date_time;
      TextView trackDateTime = ViewBindings.findChildViewById(rootView, id);
      if (trackDateTime == null) {
        break missingId;
      }

      id = R.id.track_desc;
      TextView trackDesc = ViewBindings.findChildViewById(rootView, id);
      if (trackDesc == null) {
        break missingId;
      }

      id = R.id.track_image;
      ImageView trackImage = ViewBindings.findChildViewById(rootView, id);
      if (trackImage == null) {
        break missingId;
      }

      id = R.id.track_name;
      TextView trackName = ViewBindings.findChildViewById(rootView, id);
      if (trackName == null) {
        break missingId;
      }

      return new ViewholderCatchupBinding((CardView) rootView, cardViewLayout, containerLayout,
          iconCardView, optionsIcon, trackDateTime, trackDesc, trackImage, trackName);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, if
    // track_desc is missing, the message ends with that entry's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
