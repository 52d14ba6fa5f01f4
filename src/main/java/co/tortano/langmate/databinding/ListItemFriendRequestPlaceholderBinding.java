/*
 * Wraps the root view of the list_item_friend_request_placeholder layout so callers can reach it
 * through the ViewBinding interface. It keeps no child views, so bind only has to check that the
 * root is not null.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.tortano.langmate.R;

public final class ListItemFriendRequestPlaceholderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ListItemFriendRequestPlaceholderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFriendRequestPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFriendRequestPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attachToRoot false lets the inflater build layout params from the
    // parent without attaching the view. The view joins the parent only through the addView below,
    // so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_friend_request_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFriendRequestPlaceholderBinding bind(@NonNull View rootView) {
    // The NonNull annotation does not stop a null at run time, so this check fails at once and
    // names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemFriendRequestPlaceholderBinding(rootView);
  }
}
