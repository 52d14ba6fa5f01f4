/*
 * Binds a chat row of the chats-and-friends list to its child views, so code that fills the row
 * never searches the hierarchy again. The inflate overloads create the row from
 * list_item_chats_and_friends_chat and hand its root to bind. bind checks each required child by
 * id in a fixed order and returns a holder with every field non-null, or throws naming the first
 * missing id. getRoot returns the row's LinearLayout.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.AgeAndGenderView;

public final class ListItemChatsAndFriendsChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AgeAndGenderView ageAndGenderView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final ImageView favSmileButton;

  @NonNull
  public final FrameLayout favSmileWrapper;

  @NonNull
  public final ImageView flagImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView lastMessageLabel;

  @NonNull
  public final TextView nameLabel;

  private ListItemChatsAndFriendsChatBinding(@NonNull LinearLayout rootView,
      @NonNull AgeAndGenderView ageAndGenderView, @NonNull TextView dateLabel,
      @NonNull ImageView favSmileButton, @NonNull FrameLayout favSmileWrapper,
      @NonNull ImageView flagImageView, @NonNull ImageView imageView,
      @NonNull TextView lastMessageLabel, @NonNull TextView nameLabel) {
    this.rootView = rootView;
    this.ageAndGenderView = ageAndGenderView;
    this.dateLabel = dateLabel;
    this.favSmileButton = favSmileButton;
    this.favSmileWrapper = favSmileWrapper;
    this.flagImageView = flagImageView;
    this.imageView = imageView;
    this.lastMessageLabel = lastMessageLabel;
    this.nameLabel = nameLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChatsAndFriendsChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row gets no layout parameters from a container, and the caller must
    // provide them when it adds the row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatsAndFriendsChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the row itself. Attachment, when requested, is
    // done afterwards with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_chats_and_friends_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout only after every lookup succeeds, so a missing child surfaces
   * as NullPointerException and a wrong root type as ClassCastException.
   */
  @NonNull
  public static ListItemChatsAndFriendsChatBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // ageAndGenderView is checked first; if it and a later view are both absent, only
      // ageAndGenderView is named in the exception.
      id = R.id.ageAndGenderView;
      AgeAndGenderView ageAndGenderView = ViewBindings.findChildViewById(rootView, id);
      if (ageAndGenderView == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.favSmileButton;
      ImageView favSmileButton = ViewBindings.findChildViewById(rootView, id);
      if (favSmileButton == null) {
        break missingId;
      }

      id = R.id.favSmileWrapper;
      FrameLayout favSmileWrapper = ViewBindings.findChildViewById(rootView, id);
      if (favSmileWrapper == null) {
        break missingId;
      }

      id = R.id.flagImageView;
      ImageView flagImageView = ViewBindings.findChildViewById(rootView, id);
      if (flagImageView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lastMessageLabel;
      TextView lastMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageLabel == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      // All eight children are known to be non-null here, so the holder is complete.
      return new ListItemChatsAndFriendsChatBinding((LinearLayout) rootView, ageAndGenderView,
          dateLabel, favSmileButton, favSmileWrapper, flagImageView, imageView, lastMessageLabel,
          nameLabel);
    }
    // Reached only through a break, with id equal to the first id that had no matching view; its
    // full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
