/*
 * Gives typed access to a message layout whose root is itself the single TextView. Both inflate
 * overloads build the tree from R.layout.viewholder_message and pass the root to bind, which does
 * no id lookups.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import au.com.raltalin.mobilex.radio.R;

public final class ViewholderMessageBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textViewMessage;

  /**
   * Both fields receive the same TextView object, so getRoot and textViewMessage always refer to
   * one view.
   */
  private ViewholderMessageBinding(@NonNull TextView rootView, @NonNull TextView textViewMessage) {
    this.rootView = rootView;
    this.textViewMessage = textViewMessage;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is never attached here, so inflate returns the TextView itself, which bind casts.
    View root = inflater.inflate(R.layout.viewholder_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderMessageBinding bind(@NonNull View rootView) {
    // This check gives an explicit error for a null root in place of the id-lookup failures used
    // by the other bindings.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView textViewMessage = (TextView) rootView;

    return new ViewholderMessageBinding((TextView) rootView, textViewMessage);
  }
}
