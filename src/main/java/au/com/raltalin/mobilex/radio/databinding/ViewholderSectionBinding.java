/*
 * Binds the section header layout: a spacer view, an action label, an icon and three
 * AppCompatTextView labels under a ConstraintLayout root. Besides being reachable through its own
 * inflate and bind entry points, ViewholderProgramBinding.bind calls bind here on the view with id
 * section_layout, so these children are checked as part of binding a program row. bind returns an
 * instance only when all six children are found and otherwise throws, naming the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class ViewholderSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View marginView;

  @NonNull
  public final TextView sectionAction;

  @NonNull
  public final ImageView sectionIcon;

  @NonNull
  public final AppCompatTextView sectionName;

  @NonNull
  public final AppCompatTextView sectionSubtitle;

  @NonNull
  public final AppCompatTextView sectionTitle;

  private ViewholderSectionBinding(@NonNull ConstraintLayout rootView, @NonNull View marginView,
      @NonNull TextView sectionAction, @NonNull ImageView sectionIcon,
      @NonNull AppCompatTextView sectionName, @NonNull AppCompatTextView sectionSubtitle,
      @NonNull AppCompatTextView sectionTitle) {
    this.rootView = rootView;
    this.marginView = marginView;
    this.sectionAction = sectionAction;
    this.sectionIcon = sectionIcon;
    this.sectionName = sectionName;
    this.sectionSubtitle = sectionSubtitle;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so inflate returns the section root; the requested
    // attach happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderSectionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.margin_view;
      // Children are looked up below rootView in field-name order; the first null sets id and
      // leaves the block, so later ids are never checked.
      View marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      id = R.id.section_action;
      TextView sectionAction = ViewBindings.findChildViewById(rootView, id);
      if (sectionAction == null) {
        break missingId;
      }

      id = R.id.section_icon;
      ImageView sectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (sectionIcon == null) {
        break missingId;
      }

      id = R.id.section_name;
      // findChildViewById returns its result as the requested type, so a view with this id that is
      // not an AppCompatTextView fails with a ClassCastException rather than the missing-view
      // error.
      AppCompatTextView sectionName = ViewBindings.findChildViewById(rootView, id);
      if (sectionName == null) {
        break missingId;
      }

      id = R.id.section_subtitle;
      AppCompatTextView sectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionSubtitle == null) {
        break missingId;
      }

      id = R.id.section_title;
      AppCompatTextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // The root cast means the layout's top view must be a ConstraintLayout.
      return new ViewholderSectionBinding((ConstraintLayout) rootView, marginView, sectionAction,
          sectionIcon, sectionName, sectionSubtitle, sectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
