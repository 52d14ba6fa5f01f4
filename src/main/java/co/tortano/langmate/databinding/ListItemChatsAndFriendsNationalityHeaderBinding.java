/*
 * Binds the nationality header row of the chats-and-friends list, a ConstraintLayout holding a
 * flag image and a text label. It can be built through inflate or by passing an already inflated
 * view to bind. bind requires both children and throws, naming the first missing id, if either is
 * absent.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ListItemChatsAndFriendsNationalityHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView flagImageView;

  @NonNull
  public final TextView textLabel;

  private ListItemChatsAndFriendsNationalityHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView flagImageView, @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.flagImageView = flagImageView;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChatsAndFriendsNationalityHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the header is returned detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatsAndFriendsNationalityHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the header's own root; attaching with addView
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_chats_and_friends_nationality_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * flagImageView is checked before textLabel, so when both are missing the exception names
   * flagImageView. The root is cast to ConstraintLayout only after both are found.
   */
  @NonNull
  public static ListItemChatsAndFriendsNationalityHeaderBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.flagImageView;
      ImageView flagImageView = ViewBindings.findChildViewById(rootView, id);
      if (flagImageView == null) {
        break missingId;
      }

      id = R.id.textLabel;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      return new ListItemChatsAndFriendsNationalityHeaderBinding((ConstraintLayout) rootView,
          flagImageView, textLabel);
    }
    // Reached only by a break, so id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
