/*
 * Holds typed references to the views of the card layout. inflate builds the layout with the given
 * inflater and hands the root to bind, which casts the root to a MaterialCardView and looks up
 * each required child by id in turn. The first child not found ends the lookup with a
 * NullPointerException naming that id's resource. A binding is made only when all five are found,
 * so every field is set.
 */
package au.com.raltalin.mobilex.repo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.components.simple.BasicText;
import au.com.raltalin.mobilex.repo.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the card layout. cardViewContainer and the root are the same MaterialCardView.
 */
public final class LayoutCardBinding implements ViewBinding {
  /**
   * The same view as cardViewContainer; getRoot returns it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardViewContainer;

  @NonNull
  public final AppCompatImageView imageViewHero;

  @NonNull
  public final AppCompatImageView imageViewThumbnail;

  @NonNull
  public final ConstraintLayout layoutCard;

  @NonNull
  public final BasicText textViewBody;

  @NonNull
  public final BasicText textViewTitle;

  private LayoutCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardViewContainer, @NonNull AppCompatImageView imageViewHero,
      @NonNull AppCompatImageView imageViewThumbnail, @NonNull ConstraintLayout layoutCard,
      @NonNull BasicText textViewBody, @NonNull BasicText textViewTitle) {
    this.rootView = rootView;
    this.cardViewContainer = cardViewContainer;
    this.imageViewHero = imageViewHero;
    this.imageViewThumbnail = imageViewThumbnail;
    this.layoutCard = layoutCard;
    this.textViewBody = textViewBody;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added afterwards when asked, so inflate returns the
    // root view rather than the parent, and that root goes to bind.
    View root = inflater.inflate(R.layout.layout_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardBinding bind(@NonNull View rootView) {
    // The root is cast rather than looked up, because the child lookup searches only beneath it.
    MaterialCardView cardViewContainer = (MaterialCardView) rootView;

    // id holds the id being sought, so after a break it names the child that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor and falling
    // through to the exception.
    missingId: {
      id = R.id.image_view_hero;
      AppCompatImageView imageViewHero = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHero == null) {
        break missingId;
      }

      id = R.id.image_view_thumbnail;
      AppCompatImageView imageViewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumbnail == null) {
        break missingId;
      }

      id = R.id.layout_card;
      ConstraintLayout layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.text_view_body;
      BasicText textViewBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      BasicText textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new LayoutCardBinding((MaterialCardView) rootView, cardViewContainer, imageViewHero,
          imageViewThumbnail, layoutCard, textViewBody, textViewTitle);
    }
    // For example, a layout without image_view_thumbnail gives a message ending in that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
