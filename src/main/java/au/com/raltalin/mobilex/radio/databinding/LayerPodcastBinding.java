/*
 * Attaches the layer_podcast views to a caller-supplied parent and binds six of them: an image
 * card and its image, three text views and a ShadowView. inflate requires that parent, inflates
 * into it and then runs bind on it, so the parent becomes the root. bind checks the children in a
 * fixed order and throws at the first absent id, so an instance always holds all six references.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;
import au.com.raltalin.mobilex.radio.widgets.ShadowView;

public final class LayerPodcastBinding implements ViewBinding {
  /**
   * A plain View, because it is the parent handed to inflate, of whatever type the caller used.
   */
  @NonNull
  private final View rootView;

  /**
   * The CardView for the image; podcastImageView is looked up separately from the same root, not
   * from this card.
   */
  @NonNull
  public final CardView podcastImageLayout;

  @NonNull
  public final ImageView podcastImageView;

  @NonNull
  public final TextView podcastLabelView;

  @NonNull
  public final TextView podcastSubtitleView;

  @NonNull
  public final TextView podcastTitleView;

  /**
   * An app-specific widget; only its presence and class are checked here.
   */
  @NonNull
  public final ShadowView shadowView;

  private LayerPodcastBinding(@NonNull View rootView,
      @NonNull CardView podcastImageLayout, @NonNull ImageView podcastImageView,
      @NonNull TextView podcastLabelView, @NonNull TextView podcastSubtitleView,
      @NonNull TextView podcastTitleView, @NonNull ShadowView shadowView) {
    this.rootView = rootView;
    this.podcastImageLayout = podcastImageLayout;
    this.podcastImageView = podcastImageView;
    this.podcastLabelView = podcastLabelView;
    this.podcastSubtitleView = podcastSubtitleView;
    this.podcastTitleView = podcastTitleView;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This is the attaching form of inflate: the layer's views are added to parent immediately,
    // before any lookup.
    inflater.inflate(R.layout.layer_podcast, parent);
    // If bind throws here, the views stay attached to parent even though no binding is returned.
    return bind(parent);
  }

  @NonNull
  public static LayerPodcastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.podcast_image_layout;
      CardView podcastImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (podcastImageLayout == null) {
        break missingId;
      }

      id = R.id.podcast_image_view;
      ImageView podcastImageView = ViewBindings.findChildViewById(rootView, id);
      if (podcastImageView == null) {
        break missingId;
      }

      id = R.id.podcast_label_view;
      TextView podcastLabelView = ViewBindings.findChildViewById(rootView, id);
      if (podcastLabelView == null) {
        break missingId;
      }

      id = R.id.podcast_subtitle_view;
      TextView podcastSubtitleView = ViewBindings.findChildViewById(rootView, id);
      if (podcastSubtitleView == null) {
        break missingId;
      }

      // The three TextViews are looked up by distinct ids, and the constructor receives them in
      // label, subtitle, title order to match its parameter list.
      id = R.id.podcast_title_view;
      TextView podcastTitleView = ViewBindings.findChildViewById(rootView, id);
      if (podcastTitleView == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      ShadowView shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      // The root is passed without a cast, so bind works on a parent of any View subclass.
      return new LayerPodcastBinding(rootView, podcastImageLayout, podcastImageView,
          podcastLabelView, podcastSubtitleView, podcastTitleView, shadowView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
