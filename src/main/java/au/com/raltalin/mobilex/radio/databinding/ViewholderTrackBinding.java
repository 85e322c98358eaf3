/*
 * Binds the track card layout, holding its labels, images and nested containers for one track row.
 * The inflate overloads build the layout and delegate to bind, which resolves each child by id and
 * throws, naming the first missing one. The root is a CardView that doubles as trackLayout, so the
 * same object is returned by getRoot and stored in the trackLayout field. All references are final
 * and set once in the private constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class ViewholderTrackBinding implements ViewBinding {
  /**
   * Same object as trackLayout; bind casts the root to CardView, so any other root type throws a
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout cardContentRoot;

  @NonNull
  public final FrameLayout trackContainerLayout;

  @NonNull
  public final TextView trackDescription;

  @NonNull
  public final TextView trackDuration;

  @NonNull
  public final ImageView trackDurationImage;

  @NonNull
  public final TextView trackEpisodeName;

  @NonNull
  public final TextView trackEpisodeType;

  /**
   * Refers to the root card, not a descendant, so changes to it apply to the whole row.
   */
  @NonNull
  public final CardView trackLayout;

  @NonNull
  public final ImageView trackOptionsImage;

  @NonNull
  public final TextView trackPublishDate;

  @NonNull
  public final ImageView trackThumbnail;

  @NonNull
  public final CardView trackThumbnailContainer;

  @NonNull
  public final ImageView trackTranscriptImage;

  @NonNull
  public final TextView trackTranscriptLabel;

  /**
   * Private so the only way to get an instance is bind, after all lookups succeeded.
   */
  private ViewholderTrackBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout cardContentRoot, @NonNull FrameLayout trackContainerLayout,
      @NonNull TextView trackDescription, @NonNull TextView trackDuration,
      @NonNull ImageView trackDurationImage, @NonNull TextView trackEpisodeName,
      @NonNull TextView trackEpisodeType, @NonNull CardView trackLayout,
      @NonNull ImageView trackOptionsImage, @NonNull TextView trackPublishDate,
      @NonNull ImageView trackThumbnail, @NonNull CardView trackThumbnailContainer,
      @NonNull ImageView trackTranscriptImage, @NonNull TextView trackTranscriptLabel) {
    this.rootView = rootView;
    this.cardContentRoot = cardContentRoot;
    this.trackContainerLayout = trackContainerLayout;
    this.trackDescription = trackDescription;
    this.trackDuration = trackDuration;
    this.trackDurationImage = trackDurationImage;
    this.trackEpisodeName = trackEpisodeName;
    this.trackEpisodeType = trackEpisodeType;
    this.trackLayout = trackLayout;
    this.trackOptionsImage = trackOptionsImage;
    this.trackPublishDate = trackPublishDate;
    this.trackThumbnail = trackThumbnail;
    this.trackThumbnailContainer = trackThumbnailContainer;
    this.trackTranscriptImage = trackTranscriptImage;
    this.trackTranscriptLabel = trackTranscriptLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card gets no container layout params at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so inflate returns the card itself, and parent still
    // supplies layout params. When attachToParent is true the card is added afterwards, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.viewholder_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderTrackBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow field-name order and search only below rootView, stopping at the first null
      // so the exception names that id alone.
      id = R.id.card_content_root;
      ConstraintLayout cardContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardContentRoot == null) {
        break missingId;
      }

      id = R.id.track_container_layout;
      FrameLayout trackContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackContainerLayout == null) {
        break missingId;
      }

      id = R.id.track_description;
      TextView trackDescription = ViewBindings.findChildViewById(rootView, id);
      if (trackDescription == null) {
        break missingId;
      }

      id = R.id.track_duration;
      TextView trackDuration = ViewBindings.findChildViewById(rootView, id);
      if (trackDuration == null) {
        break missingId;
      }

      id = R.id.track_duration_image;
      ImageView trackDurationImage = ViewBindings.findChildViewById(rootView, id);
      if (trackDurationImage == null) {
        break missingId;
      }

      id = R.id.track_episode_name;
      TextView trackEpisodeName = ViewBindings.findChildViewById(rootView, id);
      if (trackEpisodeName == null) {
        break missingId;
      }

      id = R.id.track_episode_type;
      TextView trackEpisodeType = ViewBindings.findChildViewById(rootView, id);
      if (trackEpisodeType == null) {
        break missingId;
      }

      // The root itself serves as trackLayout, so it is cast rather than looked up:
      // findChildViewById searches only below the view it is called on and would never return
      // rootView. This step cannot fail as a missing view, only with a ClassCastException.
      CardView trackLayout = (CardView) rootView;

      id = R.id.track_options_image;
      ImageView trackOptionsImage = ViewBindings.findChildViewById(rootView, id);
      if (trackOptionsImage == null) {
        break missingId;
      }

      id = R.id.track_publish_date;
      TextView trackPublishDate = ViewBindings.findChildViewById(rootView, id);
      if (trackPublishDate == null) {
        break missingId;
      }

      id = R.id.track_thumbnail;
      ImageView trackThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (trackThumbnail == null) {
        break missingId;
      }

      id = R.id.track_thumbnail_container;
      // Typed as CardView, so a view with this id of another type throws a ClassCastException
      // rather than the missing-view error.
      CardView trackThumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (trackThumbnailContainer == null) {
        break missingId;
      }

      id = R.id.track_transcript_image;
      ImageView trackTranscriptImage = ViewBindings.findChildViewById(rootView, id);
      if (trackTranscriptImage == null) {
        break missingId;
      }

      id = R.id.track_transcript_label;
      TextView trackTranscriptLabel = ViewBindings.findChildViewById(rootView, id);
      if (trackTranscriptLabel == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views.
      return new ViewholderTrackBinding((CardView) rootView, cardContentRoot,
          trackContainerLayout, trackDescription, trackDuration, trackDurationImage,
          trackEpisodeName, trackEpisodeType, trackLayout, trackOptionsImage, trackPublishDate,
          trackThumbnail, trackThumbnailContainer, trackTranscriptImage, trackTranscriptLabel);
    }
    // id holds the last id tried, which is the one that failed, and getResourceName gives its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
