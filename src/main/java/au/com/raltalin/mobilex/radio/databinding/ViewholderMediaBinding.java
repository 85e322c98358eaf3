/*
 * Binds the media item layout: a CardView root with a Lottie animation, a FrameLayout container,
 * description, follow and live text views, an inner icon card and image, and a name label. inflate
 * creates the tree and passes its root to bind. bind resolves eight children by id in order and
 * then builds the binding. A missing child ends bind with a NullPointerException naming that
 * child's resource name.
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

import com.airbnb.lottie.LottieAnimationView;

public final class ViewholderMediaBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final TextView followButton;

  @NonNull
  public final CardView iconCardView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView liveLabel;

  @NonNull
  public final CardView mediaCardView;

  @NonNull
  public final TextView nameLabel;

  private ViewholderMediaBinding(@NonNull CardView rootView,
      @NonNull LottieAnimationView animationView, @NonNull FrameLayout containerLayout,
      @NonNull TextView descriptionLabel, @NonNull TextView followButton,
      @NonNull CardView iconCardView, @NonNull ImageView iconView, @NonNull TextView liveLabel,
      @NonNull CardView mediaCardView, @NonNull TextView nameLabel) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.containerLayout = containerLayout;
    this.descriptionLabel = descriptionLabel;
    this.followButton = followButton;
    this.iconCardView = iconCardView;
    this.iconView = iconView;
    this.liveLabel = liveLabel;
    this.mediaCardView = mediaCardView;
    this.nameLabel = nameLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is done afterwards by hand, so the
    // returned view is always this layout's root, and a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.viewholder_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderMediaBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so when a lookup returns null the break leaves it naming that
    // view. The return inside the block means the throw below runs only on such a break.
    int id;
    missingId: {
      id = R.id.animation_view;
      // The declared type fixes the generic result of findChildViewById. A view with this id but a
      // different class would therefore fail with a ClassCastException rather than be reported as
      // missing.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.container_layout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.description_label;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.follow_button;
      TextView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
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

      id = R.id.live_label;
      TextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      // mediaCardView is the root cast to CardView, the same object getRoot returns, and needs no
      // lookup; id keeps its previous value, so the next failure reports name_label.
      CardView mediaCardView = (CardView) rootView;

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      return new ViewholderMediaBinding((CardView) rootView, animationView, containerLayout,
          descriptionLabel, followButton, iconCardView, iconView, liveLabel, mediaCardView,
          nameLabel);
    }
    // For example, if animation_view and live_label are both absent, the break happens at the
    // first lookup, so only animation_view's name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
