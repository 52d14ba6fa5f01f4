/*
 * Binds the header row of the friend-request list, whose layout root is a single TextView. The
 * inflate overloads create it from list_item_friend_request_header and pass it to bind. bind does
 * no child lookup and stores the root twice.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.tortano.langmate.R;

public final class ListItemFriendRequestHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Holds the same object as rootView, because the root is the only view in this layout.
   */
  @NonNull
  public final TextView sectionTitle;

  private ListItemFriendRequestHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFriendRequestHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFriendRequestHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_friend_request_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFriendRequestHeaderBinding bind(@NonNull View rootView) {
    // There is no child lookup to fail, so this null check is the only source of a
    // NullPointerException in bind.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails on this cast with ClassCastException.
    TextView sectionTitle = (TextView) rootView;

    return new ListItemFriendRequestHeaderBinding((TextView) rootView, sectionTitle);
  }
}
