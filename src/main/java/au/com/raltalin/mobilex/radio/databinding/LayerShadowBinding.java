/*
 * Binds the layer_shadow layout: a ConstraintLayout root and six plain Views, three in a top stack
 * and three in a bottom stack. Each is kept as a generic View, so only View methods are available
 * on them. The inflate overloads build the hierarchy and hand the root to bind, which finds the
 * six by id and returns a binding only when all are present.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;

public final class LayerShadowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so the lookup in bind accepts any view class under this id; no child assignment
   * in this binding can fail a cast.
   */
  @NonNull
  public final View bottomShadowStackBottom;

  @NonNull
  public final View bottomShadowStackMiddle;

  @NonNull
  public final View bottomShadowStackTop;

  @NonNull
  public final View topShadowStackBottom;

  @NonNull
  public final View topShadowStackMiddle;

  @NonNull
  public final View topShadowStackTop;

  /**
   * Private, so a binding exists only after bind has found all six views.
   */
  private LayerShadowBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomShadowStackBottom, @NonNull View bottomShadowStackMiddle,
      @NonNull View bottomShadowStackTop, @NonNull View topShadowStackBottom,
      @NonNull View topShadowStackMiddle, @NonNull View topShadowStackTop) {
    this.rootView = rootView;
    this.bottomShadowStackBottom = bottomShadowStackBottom;
    this.bottomShadowStackMiddle = bottomShadowStackMiddle;
    this.bottomShadowStackTop = bottomShadowStackTop;
    this.topShadowStackBottom = topShadowStackBottom;
    this.topShadowStackMiddle = topShadowStackMiddle;
    this.topShadowStackTop = topShadowStackTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerShadowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated for the root, and it stays detached until
    // added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerShadowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_shadow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the inflated root itself, not the parent, because inflation above never attaches.
    return bind(root);
  }

  @NonNull
  public static LayerShadowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The bottom stack is checked before the top stack. If bottom_shadow_stack_top and
      // top_shadow_stack_top are both absent, the exception names bottom_shadow_stack_top.
      id = R.id.bottom_shadow_stack_bottom;
      View bottomShadowStackBottom = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadowStackBottom == null) {
        break missingId;
      }

      id = R.id.bottom_shadow_stack_middle;
      View bottomShadowStackMiddle = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadowStackMiddle == null) {
        break missingId;
      }

      id = R.id.bottom_shadow_stack_top;
      View bottomShadowStackTop = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadowStackTop == null) {
        break missingId;
      }

      id = R.id.top_shadow_stack_bottom;
      View topShadowStackBottom = ViewBindings.findChildViewById(rootView, id);
      if (topShadowStackBottom == null) {
        break missingId;
      }

      id = R.id.top_shadow_stack_middle;
      View topShadowStackMiddle = ViewBindings.findChildViewById(rootView, id);
      if (topShadowStackMiddle == null) {
        break missingId;
      }

      id = R.id.top_shadow_stack_top;
      View topShadowStackTop = ViewBindings.findChildViewById(rootView, id);
      if (topShadowStackTop == null) {
        break missingId;
      }

      // Only the root is cast. It must be a ConstraintLayout, or a ClassCastException replaces the
      // missing-view error.
      return new LayerShadowBinding((ConstraintLayout) rootView, bottomShadowStackBottom,
          bottomShadowStackMiddle, bottomShadowStackTop, topShadowStackBottom,
          topShadowStackMiddle, topShadowStackTop);
    }
    // id holds the last value assigned before the break, which is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
