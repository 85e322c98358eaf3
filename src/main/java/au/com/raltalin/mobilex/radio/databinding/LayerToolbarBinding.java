/*
 * Binds the layer_toolbar layout, whose root is an AppCompat Toolbar, to a media route button,
 * three icons and a title. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up five children by id and takes the sixth reference, toolbarLayout, straight from the
 * root, so toolbarLayout and getRoot return the same object.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class LayerToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ImageView toolbarCenterIcon;

  /**
   * Holds the same Toolbar as rootView; it is public here, while rootView is private.
   */
  @NonNull
  public final Toolbar toolbarLayout;

  @NonNull
  public final ImageView toolbarLeftIcon;

  /**
   * The view under toolbar_right_icon must be an AppCompatTextView, or the assignment in bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView toolbarRightIcon;

  @NonNull
  public final TextView toolbarTitle;

  private LayerToolbarBinding(@NonNull Toolbar rootView,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull ImageView toolbarCenterIcon,
      @NonNull Toolbar toolbarLayout, @NonNull ImageView toolbarLeftIcon,
      @NonNull AppCompatTextView toolbarRightIcon, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.mediaRouteButton = mediaRouteButton;
    this.toolbarCenterIcon = toolbarCenterIcon;
    this.toolbarLayout = toolbarLayout;
    this.toolbarLeftIcon = toolbarLeftIcon;
    this.toolbarRightIcon = toolbarRightIcon;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind is given the Toolbar root rather than the parent.
    View root = inflater.inflate(R.layout.layer_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // media_route_button is checked first, so a missing MediaRouteButton is reported before any
      // of the icons or the title.
      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.toolbar_center_icon;
      ImageView toolbarCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCenterIcon == null) {
        break missingId;
      }

      // No lookup is done for this field, because findChildViewById searches only below rootView;
      // the root is cast instead. The id variable is left untouched, so a later failure still
      // reports the right name. A root that is not a Toolbar throws here.
      Toolbar toolbarLayout = (Toolbar) rootView;

      id = R.id.toolbar_left_icon;
      ImageView toolbarLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_right_icon;
      AppCompatTextView toolbarRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // rootView is cast a second time; both casts yield the same Toolbar object.
      return new LayerToolbarBinding((Toolbar) rootView, mediaRouteButton, toolbarCenterIcon,
          toolbarLayout, toolbarLeftIcon, toolbarRightIcon, toolbarTitle);
    }
    // Only the ids of the five child lookups can reach this point, since the root itself is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
