/*
 * Binds the language picker layout: a ConstraintLayout root holding title and caption text, a
 * close ImageView, a done control, a ProgressBar and the selection RecyclerView. Callers get an
 * instance either by inflating the layout or by passing an already inflated tree to bind. In both
 * cases bind checks all six ids in order and returns a binding only if each one resolves, so every
 * public field is non-null from construction on.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class FragmentLanguagepickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView captionView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final AppCompatTextView doneButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView selectionList;

  @NonNull
  public final TextView titleView;

  private FragmentLanguagepickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView captionView, @NonNull ImageView closeButton,
      @NonNull AppCompatTextView doneButton, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView selectionList, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.captionView = captionView;
    this.closeButton = closeButton;
    this.doneButton = doneButton;
    this.progressBar = progressBar;
    this.selectionList = selectionList;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguagepickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, so the
    // container that later adds getRoot supplies its own defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguagepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_languagepicker, parent, false);
    if (attachToParent) {
      // Adding here, after inflating with attachToRoot false, keeps root pointing at the layout
      // itself rather than the parent; attachToParent true with a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguagepickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.caption_view;
      TextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      // doneButton is typed AppCompatTextView, so the done_button element must be that class or a
      // subclass; otherwise the assignment from the generic lookup throws ClassCastException.
      AppCompatTextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selection_list;
      RecyclerView selectionList = ViewBindings.findChildViewById(rootView, id);
      if (selectionList == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new FragmentLanguagepickerBinding((ConstraintLayout) rootView, captionView,
          closeButton, doneButton, progressBar, selectionList, titleView);
    }
    // Reached only through a break, so id is whichever lookup returned null. If close_button is
    // absent, the message names close_button, and later ids such as done_button go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
