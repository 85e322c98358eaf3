/*
 * Binds the viewholder_storage layout: a ConstraintLayout root containing a divider, a progress
 * bar and three text views for free, other and radio storage. inflate creates the layout
 * unattached, optionally adds it to the parent, and passes the root to bind. bind finds each child
 * by ID in a fixed order and builds the binding only when all five exist. Otherwise it throws with
 * the resource name of the first missing ID.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class ViewholderStorageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView storageFree;

  @NonNull
  public final AppCompatTextView storageOther;

  @NonNull
  public final AppCompatTextView storageRadio;

  private ViewholderStorageBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerLine,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView storageFree,
      @NonNull AppCompatTextView storageOther, @NonNull AppCompatTextView storageRadio) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.progressBar = progressBar;
    this.storageFree = storageFree;
    this.storageOther = storageOther;
    this.storageRadio = storageRadio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderStorageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false, so the root is neither
    // attached nor given a parent's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching the root, since the attachToParent
    // branch below does that instead and needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderStorageBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so that, on break, it names the view that was not found.
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.storage_free;
      AppCompatTextView storageFree = ViewBindings.findChildViewById(rootView, id);
      if (storageFree == null) {
        break missingId;
      }

      id = R.id.storage_other;
      AppCompatTextView storageOther = ViewBindings.findChildViewById(rootView, id);
      if (storageOther == null) {
        break missingId;
      }

      id = R.id.storage_radio;
      AppCompatTextView storageRadio = ViewBindings.findChildViewById(rootView, id);
      if (storageRadio == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it must itself be a ConstraintLayout or this
      // throws ClassCastException.
      return new ViewholderStorageBinding((ConstraintLayout) rootView, dividerLine, progressBar,
          storageFree, storageOther, storageRadio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
