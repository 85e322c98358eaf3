/*
 * Binds the languages sheet layout, whose ConstraintLayout root also serves as the sheetContainer
 * field, together with a right-hand button, an expandable LinearLayout, several labels, the
 * languages RecyclerView and a ScrollView. inflate produces the tree and hands it to bind, which
 * resolves seven children by id in order and throws with the resource name of the first one
 * missing. On success rootView and sheetContainer point at the same object, so getRoot and
 * sheetContainer are interchangeable.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class FragmentLanguagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnRight;

  @NonNull
  public final LinearLayout expandableLayout;

  @NonNull
  public final TextView languagePreference;

  @NonNull
  public final RecyclerView languagesList;

  @NonNull
  public final TextView preferToListen;

  @NonNull
  public final TextView preferenceHintLabel;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Always the same instance as rootView; bind takes it from the root by cast rather than looking
   * it up.
   */
  @NonNull
  public final ConstraintLayout sheetContainer;

  private FragmentLanguagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnRight, @NonNull LinearLayout expandableLayout,
      @NonNull TextView languagePreference, @NonNull RecyclerView languagesList,
      @NonNull TextView preferToListen, @NonNull TextView preferenceHintLabel,
      @NonNull ScrollView scrollView, @NonNull ConstraintLayout sheetContainer) {
    this.rootView = rootView;
    this.btnRight = btnRight;
    this.expandableLayout = expandableLayout;
    this.languagePreference = languagePreference;
    this.languagesList = languagesList;
    this.preferToListen = preferToListen;
    this.preferenceHintLabel = preferenceHintLabel;
    this.scrollView = scrollView;
    this.sheetContainer = sheetContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from its
    // layout_ attributes; attachToRoot stays false so the returned view is the layout root that
    // bind expects.
    View root = inflater.inflate(R.layout.fragment_languages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguagesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_right;
      AppCompatTextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.expandable_layout;
      // Each lookup result is cast to the declared type, so giving expandable_layout a different
      // container class in the layout throws ClassCastException here instead of breaking out.
      LinearLayout expandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.language_preference;
      TextView languagePreference = ViewBindings.findChildViewById(rootView, id);
      if (languagePreference == null) {
        break missingId;
      }

      id = R.id.languages_list;
      RecyclerView languagesList = ViewBindings.findChildViewById(rootView, id);
      if (languagesList == null) {
        break missingId;
      }

      id = R.id.prefer_to_listen;
      TextView preferToListen = ViewBindings.findChildViewById(rootView, id);
      if (preferToListen == null) {
        break missingId;
      }

      id = R.id.preference_hint_label;
      TextView preferenceHintLabel = ViewBindings.findChildViewById(rootView, id);
      if (preferenceHintLabel == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children, never rootView itself, so the
      // container is taken from rootView directly by cast.
      ConstraintLayout sheetContainer = (ConstraintLayout) rootView;

      return new FragmentLanguagesBinding((ConstraintLayout) rootView, btnRight, expandableLayout,
          languagePreference, languagesList, preferToListen, preferenceHintLabel, scrollView,
          sheetContainer);
    }
    // For a missing scroll_view, the six earlier lookups succeed, the seventh breaks with id set
    // to R.id.scroll_view, and the exception message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
