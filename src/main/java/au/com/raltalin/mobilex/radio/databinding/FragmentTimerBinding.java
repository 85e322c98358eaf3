/*
 * Binds fragment_timer, exposing fourteen required child views under a root ConstraintLayout,
 * among them a CircularBar, a RecyclerView and several text buttons. inflate creates the tree and
 * calls bind. bind resolves the children in alphabetical order of their ids and stops at the first
 * missing one with a NullPointerException that carries its resource name. Every lookup must
 * succeed before the constructor runs, so all fields of a returned instance are non-null and never
 * change afterwards.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;
import au.com.raltalin.mobilex.radio.widgets.CircularBar;

public final class FragmentTimerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, while the children are public final fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView actionButton;

  /**
   * A widget from the app's widgets package; bind only checks that a view with the circular_bar id
   * exists and has this class.
   */
  @NonNull
  public final CircularBar circularBar;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final AppCompatTextView estimationLabel;

  @NonNull
  public final ConstraintLayout optionsLayout;

  @NonNull
  public final AppCompatTextView primaryButton;

  /**
   * Only the view itself is bound; any adapter or layout manager has to be set by the caller.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView secondaryButton;

  @NonNull
  public final ImageView sleepIcon;

  @NonNull
  public final ConstraintLayout timerButtonsLayout;

  /**
   * Typed as TextView rather than AppCompatTextView like the buttons; callers get the declared
   * field type.
   */
  @NonNull
  public final TextView timerHintView;

  @NonNull
  public final TextView timerLabel;

  @NonNull
  public final ConstraintLayout timerLayout;

  private FragmentTimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView actionButton, @NonNull CircularBar circularBar,
      @NonNull ImageView closeButton, @NonNull FrameLayout containerLayout,
      @NonNull AppCompatTextView estimationLabel, @NonNull ConstraintLayout optionsLayout,
      @NonNull AppCompatTextView primaryButton, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView secondaryButton, @NonNull ImageView sleepIcon,
      @NonNull ConstraintLayout timerButtonsLayout, @NonNull TextView timerHintView,
      @NonNull TextView timerLabel, @NonNull ConstraintLayout timerLayout) {
    // The fields are final, so the binding does not follow later changes to the view tree, and a
    // child removed afterwards is still referenced here.
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.circularBar = circularBar;
    this.closeButton = closeButton;
    this.containerLayout = containerLayout;
    this.estimationLabel = estimationLabel;
    this.optionsLayout = optionsLayout;
    this.primaryButton = primaryButton;
    this.recyclerView = recyclerView;
    this.secondaryButton = secondaryButton;
    this.sleepIcon = sleepIcon;
    this.timerButtonsLayout = timerButtonsLayout;
    this.timerHintView = timerHintView;
    this.timerLabel = timerLabel;
    this.timerLayout = timerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned root is the layout's own ConstraintLayout;
    // if attachment is requested, addView follows.
    View root = inflater.inflate(R.layout.fragment_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in this fixed order. With two ids absent, for example sleep_icon and
      // timer_label, only sleep_icon appears in the message, because the first break ends the
      // block.
      id = R.id.action_button;
      AppCompatTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.circular_bar;
      CircularBar circularBar = ViewBindings.findChildViewById(rootView, id);
      if (circularBar == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.container_layout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.estimation_label;
      AppCompatTextView estimationLabel = ViewBindings.findChildViewById(rootView, id);
      if (estimationLabel == null) {
        break missingId;
      }

      id = R.id.options_layout;
      ConstraintLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.primary_button;
      AppCompatTextView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      AppCompatTextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.sleep_icon;
      ImageView sleepIcon = ViewBindings.findChildViewById(rootView, id);
      if (sleepIcon == null) {
        break missingId;
      }

      id = R.id.timer_buttons_layout;
      ConstraintLayout timerButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerButtonsLayout == null) {
        break missingId;
      }

      id = R.id.timer_hint_view;
      TextView timerHintView = ViewBindings.findChildViewById(rootView, id);
      if (timerHintView == null) {
        break missingId;
      }

      id = R.id.timer_label;
      TextView timerLabel = ViewBindings.findChildViewById(rootView, id);
      if (timerLabel == null) {
        break missingId;
      }

      id = R.id.timer_layout;
      ConstraintLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      // The root and fourteen children are passed by position. The argument order must mirror the
      // constructor's parameter list, since adjacent AppCompatTextView or ConstraintLayout
      // arguments could be swapped without a compile error.
      return new FragmentTimerBinding((ConstraintLayout) rootView, actionButton, circularBar,
          closeButton, containerLayout, estimationLabel, optionsLayout, primaryButton, recyclerView,
          secondaryButton, sleepIcon, timerButtonsLayout, timerHintView, timerLabel, timerLayout);
    }
    // Converts the failing int id to its resource name, in package:type/entry form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
