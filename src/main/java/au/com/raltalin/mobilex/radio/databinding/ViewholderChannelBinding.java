/*
 * Gives typed access to the views of the channel layout so that callers do not repeat id lookups.
 * Both inflate overloads build the tree from R.layout.viewholder_channel and pass its root to
 * bind. bind finds each required child by id, casts the root into place and then calls the private
 * constructor, which only stores the references. If any lookup fails, bind stops at that lookup
 * and throws an error that names the id, so a returned binding never holds a null view.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;
import au.com.raltalin.mobilex.radio.widgets.MockView;

import com.google.android.material.card.MaterialCardView;

/**
 * Each public field is final and set once when the binding is built, so a binding stays tied to
 * one view tree and never looks a view up again.
 */
public final class ViewholderChannelBinding implements ViewBinding {
  /**
   * This is the same object as channelCardView; it is kept private and exposed through getRoot to
   * satisfy ViewBinding.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MockView artistMock;

  @NonNull
  public final MaterialCardView cardViewContainerThumbnail;

  /**
   * This is the root view itself, not a child, so bind casts the root into this field instead of
   * searching for it.
   */
  @NonNull
  public final CardView channelCardView;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final AppCompatImageView channelThumbnail;

  @NonNull
  public final ProgressBar channelTimeline;

  @NonNull
  public final TextView endTimeLabel;

  @NonNull
  public final AppCompatTextView liveLabel;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final MockView nextMock;

  @NonNull
  public final TextView nextNameLabel;

  @NonNull
  public final MockView onAirMock;

  @NonNull
  public final TextView startTimeLabel;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * The constructor is private, so instances come only from bind, after every view has been
   * checked as non-null.
   */
  private ViewholderChannelBinding(@NonNull CardView rootView, @NonNull MockView artistMock,
      @NonNull MaterialCardView cardViewContainerThumbnail, @NonNull CardView channelCardView,
      @NonNull ImageView channelLogo, @NonNull AppCompatImageView channelThumbnail,
      @NonNull ProgressBar channelTimeline, @NonNull TextView endTimeLabel,
      @NonNull AppCompatTextView liveLabel, @NonNull FrameLayout mediaContainer,
      @NonNull MockView nextMock, @NonNull TextView nextNameLabel, @NonNull MockView onAirMock,
      @NonNull TextView startTimeLabel, @NonNull TextView subtitleView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.artistMock = artistMock;
    this.cardViewContainerThumbnail = cardViewContainerThumbnail;
    this.channelCardView = channelCardView;
    this.channelLogo = channelLogo;
    this.channelThumbnail = channelThumbnail;
    this.channelTimeline = channelTimeline;
    this.endTimeLabel = endTimeLabel;
    this.liveLabel = liveLabel;
    this.mediaContainer = mediaContainer;
    this.nextMock = nextMock;
    this.nextNameLabel = nextNameLabel;
    this.onAirMock = onAirMock;
    this.startTimeLabel = startTimeLabel;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  /**
   * The return type is narrowed from View to CardView, so callers get the card without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent given, the inflater has no container to build LayoutParams from, so the root's
   * XML layout attributes are not applied until something adds the view to a parent.
   */
  @NonNull
  public static ViewholderChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is then called on it;
   * when attachToParent is false, parent only supplies LayoutParams.
   */
  @NonNull
  public static ViewholderChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, and bind needs
    // that root; attaching is done separately below.
    View root = inflater.inflate(R.layout.viewholder_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of id name, so when several views are missing the error
   * names the first one. For example, if channel_logo and title_view are both absent, the message
   * names channel_logo.
   */
  @NonNull
  public static ViewholderChannelBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id of the lookup that
    // failed.
    missingId: {
      id = R.id.artist_mock;
      MockView artistMock = ViewBindings.findChildViewById(rootView, id);
      if (artistMock == null) {
        break missingId;
      }

      id = R.id.card_view_container_thumbnail;
      MaterialCardView cardViewContainerThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (cardViewContainerThumbnail == null) {
        break missingId;
      }

      // The root is cast here because findChildViewById searches only below the root. A root that
      // is not a CardView throws ClassCastException here, not the missing-view error.
      CardView channelCardView = (CardView) rootView;

      id = R.id.channel_logo;
      ImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.channel_thumbnail;
      AppCompatImageView channelThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (channelThumbnail == null) {
        break missingId;
      }

      id = R.id.channel_timeline;
      ProgressBar channelTimeline = ViewBindings.findChildViewById(rootView, id);
      if (channelTimeline == null) {
        break missingId;
      }

      id = R.id.end_time_label;
      TextView endTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLabel == null) {
        break missingId;
      }

      id = R.id.live_label;
      AppCompatTextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.media_container;
      FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.next_mock;
      MockView nextMock = ViewBindings.findChildViewById(rootView, id);
      if (nextMock == null) {
        break missingId;
      }

      id = R.id.next_name_label;
      TextView nextNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nextNameLabel == null) {
        break missingId;
      }

      id = R.id.on_air_mock;
      MockView onAirMock = ViewBindings.findChildViewById(rootView, id);
      if (onAirMock == null) {
        break missingId;
      }

      id = R.id.start_time_label;
      TextView startTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLabel == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ViewholderChannelBinding((CardView) rootView, artistMock,
          cardViewContainerThumbnail, channelCardView, channelLogo, channelThumbnail,
          channelTimeline, endTimeLabel, liveLabel, mediaContainer, nextMock, nextNameLabel,
          onAirMock, startTimeLabel, subtitleView, titleView);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
