/*
 * Binds the fragment_player layout, a CoordinatorLayout root, to its full player view, mini player
 * view, nested scroll view and bottom-sheet card. A caller either inflates the layout through one
 * of the two inflate overloads or passes an already inflated root to bind. Both routes end in
 * bind, which returns an instance only when all four children exist.
 */
package au.com.raltalin.mobilex.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.radio.R;
import au.com.raltalin.mobilex.radio.modules.player.FullPlayerView;
import au.com.raltalin.mobilex.radio.modules.player.MiniPlayerView;

public final class FragmentPlayerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FullPlayerView fullPlayerView;

  @NonNull
  public final MiniPlayerView miniPlayerView;

  @NonNull
  public final NestedScrollView nestedView;

  @NonNull
  public final CardView playerBottomSheet;

  /**
   * Private, so every instance passes through bind's checks first.
   */
  private FragmentPlayerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FullPlayerView fullPlayerView, @NonNull MiniPlayerView miniPlayerView,
      @NonNull NestedScrollView nestedView, @NonNull CardView playerBottomSheet) {
    this.rootView = rootView;
    this.fullPlayerView = fullPlayerView;
    this.miniPlayerView = miniPlayerView;
    this.nestedView = nestedView;
    this.playerBottomSheet = playerBottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so no layout params are generated for the root and it stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.full_player_view;
      // findChildViewById searches below rootView, not rootView itself. Its result is assigned to
      // the custom view type, so a child with this id but of another class fails here with a
      // ClassCastException.
      FullPlayerView fullPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (fullPlayerView == null) {
        break missingId;
      }

      id = R.id.mini_player_view;
      MiniPlayerView miniPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerView == null) {
        break missingId;
      }

      id = R.id.nestedView;
      NestedScrollView nestedView = ViewBindings.findChildViewById(rootView, id);
      if (nestedView == null) {
        break missingId;
      }

      id = R.id.player_bottom_sheet;
      CardView playerBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomSheet == null) {
        break missingId;
      }

      // Returned only after all four lookups succeed; the root must be a CoordinatorLayout or the
      // cast throws.
      return new FragmentPlayerBinding((CoordinatorLayout) rootView, fullPlayerView, miniPlayerView,
          nestedView, playerBottomSheet);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name, one
    // ending in id/nestedView for example, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
