/*
 * Binds the chat item layout list_item_chat_message_notice to typed fields. Inflating goes through
 * bind, which looks up each required child and throws naming the first one absent; otherwise it
 * builds the binding with the root also exposed as rootMessageContent.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ListItemChatMessageNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by ID, distinct from rootMessageContent, which is the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout contentNotice;

  @NonNull
  public final Button contentNoticeButton;

  @NonNull
  public final TextView contentNoticeLabel;

  @NonNull
  public final ConstraintLayout rootMessageContent;

  private ListItemChatMessageNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentNotice, @NonNull Button contentNoticeButton,
      @NonNull TextView contentNoticeLabel, @NonNull ConstraintLayout rootMessageContent) {
    this.rootView = rootView;
    this.contentNotice = contentNotice;
    this.contentNoticeButton = contentNoticeButton;
    this.contentNoticeLabel = contentNoticeLabel;
    this.rootMessageContent = rootMessageContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChatMessageNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatMessageNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the item root for bind; with attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.list_item_chat_message_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatMessageNoticeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out here with id set to the ID just tried, which the code after the
    // block reports.
    missingId: {
      id = R.id.contentNotice;
      ConstraintLayout contentNotice = ViewBindings.findChildViewById(rootView, id);
      if (contentNotice == null) {
        break missingId;
      }

      id = R.id.contentNoticeButton;
      Button contentNoticeButton = ViewBindings.findChildViewById(rootView, id);
      if (contentNoticeButton == null) {
        break missingId;
      }

      id = R.id.contentNoticeLabel;
      TextView contentNoticeLabel = ViewBindings.findChildViewById(rootView, id);
      if (contentNoticeLabel == null) {
        break missingId;
      }

      // The root fills this field directly, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout rootMessageContent = (ConstraintLayout) rootView;

      return new ListItemChatMessageNoticeBinding((ConstraintLayout) rootView, contentNotice,
          contentNoticeButton, contentNoticeLabel, rootMessageContent);
    }
    // Turns the ID into its resource name, for example one ending in id/contentNoticeButton, for
    // the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
