/*
 * Holds typed references to the views of the fragment_chats_and_friends_chats_list layout, whose
 * root is a ConstraintLayout. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated root to bind. Both paths end in bind, which looks up every
 * child by id and only then calls the private constructor. Because bind refuses to build the
 * object when any listed view is missing, each field holds a non-null view for the life of the
 * binding. The object keeps no other state and does no work after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class FragmentChatsAndFriendsChatsListBinding implements ViewBinding {
  /**
   * The root view the binding was built on; bind casts it to ConstraintLayout, so a root of
   * another type fails with ClassCastException before this field is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields are final and assigned only in the constructor, so callers may read and
   * configure these views but cannot swap one for another view.
   */
  @NonNull
  public final ImageView bestFriendsEmptySmiley;

  @NonNull
  public final TextView bestFriendsEmptyText;

  @NonNull
  public final LinearLayout bestFriendsEmptyView;

  @NonNull
  public final LinearLayout chatsHeaderRow;

  @NonNull
  public final TextView chatsHeaderTextView;

  @NonNull
  public final RecyclerView chatsList;

  @NonNull
  public final LinearLayout creditView;

  @NonNull
  public final ImageView emptyInactiveChatsView;

  @NonNull
  public final ImageView filterFriendImageView;

  @NonNull
  public final RecyclerView inactiveChatsRecyclerView;

  @NonNull
  public final TextView info1TextView;

  @NonNull
  public final TextView info2TextView;

  @NonNull
  public final TextView messageFilterAllButton;

  @NonNull
  public final LinearLayout messageFilterBestFriendsButton;

  @NonNull
  public final ImageView messageFilterBestFriendsIcon;

  @NonNull
  public final TextView messageFilterBestFriendsLabel;

  @NonNull
  public final ImageView messagesLogoView;

  @NonNull
  public final TextView newChatsHeaderTextView;

  @NonNull
  public final TextView remainingTextView;

  /**
   * Private so that instances come only from bind, which has already checked every argument; each
   * reference is stored as given.
   */
  private FragmentChatsAndFriendsChatsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bestFriendsEmptySmiley, @NonNull TextView bestFriendsEmptyText,
      @NonNull LinearLayout bestFriendsEmptyView, @NonNull LinearLayout chatsHeaderRow,
      @NonNull TextView chatsHeaderTextView, @NonNull RecyclerView chatsList,
      @NonNull LinearLayout creditView, @NonNull ImageView emptyInactiveChatsView,
      @NonNull ImageView filterFriendImageView, @NonNull RecyclerView inactiveChatsRecyclerView,
      @NonNull TextView info1TextView, @NonNull TextView info2TextView,
      @NonNull TextView messageFilterAllButton,
      @NonNull LinearLayout messageFilterBestFriendsButton,
      @NonNull ImageView messageFilterBestFriendsIcon,
      @NonNull TextView messageFilterBestFriendsLabel, @NonNull ImageView messagesLogoView,
      @NonNull TextView newChatsHeaderTextView, @NonNull TextView remainingTextView) {
    this.rootView = rootView;
    this.bestFriendsEmptySmiley = bestFriendsEmptySmiley;
    this.bestFriendsEmptyText = bestFriendsEmptyText;
    this.bestFriendsEmptyView = bestFriendsEmptyView;
    this.chatsHeaderRow = chatsHeaderRow;
    this.chatsHeaderTextView = chatsHeaderTextView;
    this.chatsList = chatsList;
    this.creditView = creditView;
    this.emptyInactiveChatsView = emptyInactiveChatsView;
    this.filterFriendImageView = filterFriendImageView;
    this.inactiveChatsRecyclerView = inactiveChatsRecyclerView;
    this.info1TextView = info1TextView;
    this.info2TextView = info2TextView;
    this.messageFilterAllButton = messageFilterAllButton;
    this.messageFilterBestFriendsButton = messageFilterBestFriendsButton;
    this.messageFilterBestFriendsIcon = messageFilterBestFriendsIcon;
    this.messageFilterBestFriendsLabel = messageFilterBestFriendsLabel;
    this.messagesLogoView = messagesLogoView;
    this.newChatsHeaderTextView = newChatsHeaderTextView;
    this.remainingTextView = remainingTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * until something adds it to one.
   */
  @NonNull
  public static FragmentChatsAndFriendsChatsListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for layout params and then attached to by hand; when attachToParent is
   * true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentChatsAndFriendsChatsListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns the layout's own root rather than the parent,
    // which keeps the value handed to bind the ConstraintLayout it expects.
    View root = inflater.inflate(R.layout.fragment_chats_and_friends_chats_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws after the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Looks up the nineteen required children below rootView in a fixed order and returns a binding
   * only if all are found; otherwise it throws a NullPointerException naming the first missing id.
   */
  @NonNull
  public static FragmentChatsAndFriendsChatsListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the id of the
    // lookup that failed.
    int id;
    // The block ends in a return, so the code after it runs only when a break has skipped that
    // return.
    missingId: {
      id = R.id.bestFriendsEmptySmiley;
      // The generic return type is inferred from the variable, so a view of the wrong class fails
      // with ClassCastException rather than with the missing-id message.
      ImageView bestFriendsEmptySmiley = ViewBindings.findChildViewById(rootView, id);
      if (bestFriendsEmptySmiley == null) {
        break missingId;
      }

      id = R.id.bestFriendsEmptyText;
      TextView bestFriendsEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (bestFriendsEmptyText == null) {
        break missingId;
      }

      id = R.id.bestFriendsEmptyView;
      LinearLayout bestFriendsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (bestFriendsEmptyView == null) {
        break missingId;
      }

      id = R.id.chatsHeaderRow;
      LinearLayout chatsHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (chatsHeaderRow == null) {
        break missingId;
      }

      id = R.id.chatsHeaderTextView;
      TextView chatsHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (chatsHeaderTextView == null) {
        break missingId;
      }

      // Example: if the layout had no chatsList, id stays at R.id.chatsList after the break and
      // the message ends with that id's resource name, in package:id/chatsList form.
      id = R.id.chatsList;
      RecyclerView chatsList = ViewBindings.findChildViewById(rootView, id);
      if (chatsList == null) {
        break missingId;
      }

      id = R.id.creditView;
      LinearLayout creditView = ViewBindings.findChildViewById(rootView, id);
      if (creditView == null) {
        break missingId;
      }

      id = R.id.emptyInactiveChatsView;
      ImageView emptyInactiveChatsView = ViewBindings.findChildViewById(rootView, id);
      if (emptyInactiveChatsView == null) {
        break missingId;
      }

      id = R.id.filterFriendImageView;
      ImageView filterFriendImageView = ViewBindings.findChildViewById(rootView, id);
      if (filterFriendImageView == null) {
        break missingId;
      }

      id = R.id.inactiveChatsRecyclerView;
      RecyclerView inactiveChatsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (inactiveChatsRecyclerView == null) {
        break missingId;
      }

      id = R.id.info1TextView;
      TextView info1TextView = ViewBindings.findChildViewById(rootView, id);
      if (info1TextView == null) {
        break missingId;
      }

      id = R.id.info2TextView;
      TextView info2TextView = ViewBindings.findChildViewById(rootView, id);
      if (info2TextView == null) {
        break missingId;
      }

      id = R.id.messageFilterAllButton;
      TextView messageFilterAllButton = ViewBindings.findChildViewById(rootView, id);
      if (messageFilterAllButton == null) {
        break missingId;
      }

      id = R.id.messageFilterBestFriendsButton;
      LinearLayout messageFilterBestFriendsButton = ViewBindings.findChildViewById(rootView, id);
      if (messageFilterBestFriendsButton == null) {
        break missingId;
      }

      id = R.id.messageFilterBestFriendsIcon;
      ImageView messageFilterBestFriendsIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageFilterBestFriendsIcon == null) {
        break missingId;
      }

      id = R.id.messageFilterBestFriendsLabel;
      TextView messageFilterBestFriendsLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageFilterBestFriendsLabel == null) {
        break missingId;
      }

      id = R.id.messagesLogoView;
      ImageView messagesLogoView = ViewBindings.findChildViewById(rootView, id);
      if (messagesLogoView == null) {
        break missingId;
      }

      id = R.id.newChatsHeaderTextView;
      TextView newChatsHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (newChatsHeaderTextView == null) {
        break missingId;
      }

      id = R.id.remainingTextView;
      TextView remainingTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainingTextView == null) {
        break missingId;
      }

      // All nineteen lookups have succeeded here; the cast is the only check made on the root
      // itself.
      return new FragmentChatsAndFriendsChatsListBinding((ConstraintLayout) rootView,
          bestFriendsEmptySmiley, bestFriendsEmptyText, bestFriendsEmptyView, chatsHeaderRow,
          chatsHeaderTextView, chatsList, creditView, emptyInactiveChatsView, filterFriendImageView,
          inactiveChatsRecyclerView, info1TextView, info2TextView, messageFilterAllButton,
          messageFilterBestFriendsButton, messageFilterBestFriendsIcon,
          messageFilterBestFriendsLabel, messagesLogoView, newChatsHeaderTextView,
          remainingTextView);
    }
    // getResourceName turns the numeric id into a readable name for the message, and can itself
    // throw Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
