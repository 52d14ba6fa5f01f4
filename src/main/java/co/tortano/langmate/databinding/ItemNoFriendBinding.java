/*
 * Holds direct references to the icon, text and start-swiping row of the item_no_friend layout, so
 * callers can reach them without repeated lookups. Both inflate methods create the layout and pass
 * its root to bind. bind looks up each required child by ID and builds the holder, or throws if
 * one is absent. After construction the references never change, and getRoot returns the
 * LinearLayout at the top of the layout.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ItemNoFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconSwiping;

  @NonNull
  public final TextView noFriendTextView;

  @NonNull
  public final LinearLayout startSwipingButton;

  private ItemNoFriendBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconSwiping,
      @NonNull TextView noFriendTextView, @NonNull LinearLayout startSwipingButton) {
    this.rootView = rootView;
    this.iconSwiping = iconSwiping;
    this.noFriendTextView = noFriendTextView;
    this.startSwipingButton = startSwipingButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are taken from it. Attaching is
    // done separately below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_no_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoFriendBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Each ID is written to id before its lookup, so after a break id still holds the ID of the
      // view that was not found.
      id = R.id.iconSwiping;
      ImageView iconSwiping = ViewBindings.findChildViewById(rootView, id);
      if (iconSwiping == null) {
        break missingId;
      }

      id = R.id.noFriendTextView;
      TextView noFriendTextView = ViewBindings.findChildViewById(rootView, id);
      if (noFriendTextView == null) {
        break missingId;
      }

      id = R.id.startSwipingButton;
      LinearLayout startSwipingButton = ViewBindings.findChildViewById(rootView, id);
      if (startSwipingButton == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type fails
      // here with a ClassCastException rather than the missing-view error.
      return new ItemNoFriendBinding((LinearLayout) rootView, iconSwiping, noFriendTextView,
          startSwipingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
