/*
 * Gives typed access to the ten views of the episode layout under a ConstraintLayout root: labels,
 * an image and its card, an options card, a play button, a guideline and a RecyclerView. inflate
 * creates the tree from the layout resource and passes it to bind. bind looks up each view by id
 * in a fixed order and builds the binding only when all ten are present; otherwise it throws,
 * naming the first absent id. The fields are final, so a binding stays tied to the one tree it was
 * made from.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class FragmentEpisodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTimeLabel;

  @NonNull
  public final TextView episodeDescLabel;

  @NonNull
  public final TextView episodeTitleLabel;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CardView imageViewLayout;

  @NonNull
  public final CardView optionsLayout;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final TextView programLabel;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentEpisodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateTimeLabel, @NonNull TextView episodeDescLabel,
      @NonNull TextView episodeTitleLabel, @NonNull Guideline guideline,
      @NonNull ImageView imageView, @NonNull CardView imageViewLayout,
      @NonNull CardView optionsLayout, @NonNull ImageButton playButton,
      @NonNull TextView programLabel, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.dateTimeLabel = dateTimeLabel;
    this.episodeDescLabel = episodeDescLabel;
    this.episodeTitleLabel = episodeTitleLabel;
    this.guideline = guideline;
    this.imageView = imageView;
    this.imageViewLayout = imageViewLayout;
    this.optionsLayout = optionsLayout;
    this.playButton = playButton;
    this.programLabel = programLabel;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than the parent, which bind
    // needs in order to search its children and cast it to ConstraintLayout; attaching is done
    // separately just after.
    View root = inflater.inflate(R.layout.fragment_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpisodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path
    // while id still holds the failing id. For example, if image_view is missing, the first four
    // lookups succeed, the fifth breaks out with id equal to R.id.image_view, and the remaining
    // views are never searched.
    missingId: {
      id = R.id.date_time_label;
      // findChildViewById searches only inside rootView's children, never rootView itself. Its
      // result is cast to the variable's type, so a view with this id but another class fails here
      // with a ClassCastException rather than later at use.
      TextView dateTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeLabel == null) {
        break missingId;
      }

      id = R.id.episode_desc_label;
      TextView episodeDescLabel = ViewBindings.findChildViewById(rootView, id);
      if (episodeDescLabel == null) {
        break missingId;
      }

      id = R.id.episode_title_label;
      TextView episodeTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitleLabel == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_layout;
      CardView imageViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLayout == null) {
        break missingId;
      }

      id = R.id.options_layout;
      CardView optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.program_label;
      TextView programLabel = ViewBindings.findChildViewById(rootView, id);
      if (programLabel == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; binding any other view
      // tree throws ClassCastException here, after all lookups have passed.
      return new FragmentEpisodeBinding((ConstraintLayout) rootView, dateTimeLabel,
          episodeDescLabel, episodeTitleLabel, guideline, imageView, imageViewLayout, optionsLayout,
          playButton, programLabel, recyclerView);
    }
    // getResourceName turns the numeric id into its package:id/entry name, such as one ending in
    // id/image_view, so the message identifies the view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
