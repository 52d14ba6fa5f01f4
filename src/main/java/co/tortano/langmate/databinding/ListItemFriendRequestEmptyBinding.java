/*
 * Binds the empty-state row of the friend-request list, a RelativeLayout whose only bound child is
 * an image. It can be built by inflating list_item_friend_request_empty or by passing an inflated
 * view to bind. bind throws if the image is not found below the root.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ListItemFriendRequestEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tipImageView;

  private ListItemFriendRequestEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView tipImageView) {
    this.rootView = rootView;
    this.tipImageView = tipImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFriendRequestEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the row detached, with no container to provide layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFriendRequestEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the row itself because it never attaches; a requested attachment uses
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_friend_request_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFriendRequestEmptyBinding bind(@NonNull View rootView) {
    // The labeled block below is left early, with id still holding the value that failed, when the
    // single lookup returns null.
    int id;
    missingId: {
      id = R.id.tipImageView;
      ImageView tipImageView = ViewBindings.findChildViewById(rootView, id);
      if (tipImageView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only once tipImageView is found, so a wrong root type
      // throws ClassCastException.
      return new ListItemFriendRequestEmptyBinding((RelativeLayout) rootView, tipImageView);
    }
    // getResourceName converts the failed id into its full name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
