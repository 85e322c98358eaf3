/*
 * Binds the station item layout, a CardView that holds one station logo image. inflate builds the
 * tree from viewholder_station and passes its root to bind, which checks for the logo child by id.
 * If the logo is absent, bind throws a NullPointerException naming the id.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class ViewholderStationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView stationLogo;

  private ViewholderStationBinding(@NonNull CardView rootView, @NonNull ImageView stationLogo) {
    this.rootView = rootView;
    this.stationLogo = stationLogo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewholder_station, parent, false);
    // attachToParent set to true needs a non-null parent, since the view is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderStationBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the error path after it can still read which
    // lookup failed. A break leaves the block with id set to station_logo.
    int id;
    missingId: {
      id = R.id.station_logo;
      ImageView stationLogo = ViewBindings.findChildViewById(rootView, id);
      if (stationLogo == null) {
        break missingId;
      }

      // The cast requires the passed root to be a CardView, or it throws ClassCastException. The
      // logo itself must sit below the root, because the lookup skips the root.
      return new ViewholderStationBinding((CardView) rootView, stationLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The full resource name from getResources makes the message identify the missing id rather
    // than print a raw number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
