/*
 * Wraps the layout_chat_reply_message_section layout, which has a reply icon, an indicator row, an
 * indicator text and the quoted main message. inflate builds the view tree and passes the root to
 * bind. bind checks four children by ID and uses the root LinearLayout both as the root and as
 * replyMessageContainer. A missing child stops construction with a NullPointerException that names
 * its resource, so a holder exists only when every field is set.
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

public final class LayoutChatReplyMessageSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView replyIconImageView;

  @NonNull
  public final LinearLayout replyIndicatorRow;

  @NonNull
  public final TextView replyIndicatorTextView;

  @NonNull
  public final TextView replyMainMessageTextView;

  /**
   * Holds the same view as rootView, so changing its visibility or padding affects the whole
   * section.
   */
  @NonNull
  public final LinearLayout replyMessageContainer;

  private LayoutChatReplyMessageSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView replyIconImageView, @NonNull LinearLayout replyIndicatorRow,
      @NonNull TextView replyIndicatorTextView, @NonNull TextView replyMainMessageTextView,
      @NonNull LinearLayout replyMessageContainer) {
    this.rootView = rootView;
    this.replyIconImageView = replyIconImageView;
    this.replyIndicatorRow = replyIndicatorRow;
    this.replyIndicatorTextView = replyIndicatorTextView;
    this.replyMainMessageTextView = replyMainMessageTextView;
    this.replyMessageContainer = replyMessageContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatReplyMessageSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatReplyMessageSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout parameters; attachToParent set to true then adds
    // the root to a parent that must not be null.
    View root = inflater.inflate(R.layout.layout_chat_reply_message_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatReplyMessageSectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The four children are checked in a fixed order. If replyIndicatorTextView is absent, for
      // instance, the icon and row lookups succeed and id ends as R.id.replyIndicatorTextView.
      id = R.id.replyIconImageView;
      ImageView replyIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (replyIconImageView == null) {
        break missingId;
      }

      id = R.id.replyIndicatorRow;
      LinearLayout replyIndicatorRow = ViewBindings.findChildViewById(rootView, id);
      if (replyIndicatorRow == null) {
        break missingId;
      }

      id = R.id.replyIndicatorTextView;
      TextView replyIndicatorTextView = ViewBindings.findChildViewById(rootView, id);
      if (replyIndicatorTextView == null) {
        break missingId;
      }

      id = R.id.replyMainMessageTextView;
      TextView replyMainMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (replyMainMessageTextView == null) {
        break missingId;
      }

      // The container is the root itself, reached by a cast rather than a child search. It
      // therefore never causes a break and shares its identity with the first constructor
      // argument.
      LinearLayout replyMessageContainer = (LinearLayout) rootView;

      return new LayoutChatReplyMessageSectionBinding((LinearLayout) rootView, replyIconImageView,
          replyIndicatorRow, replyIndicatorTextView, replyMainMessageTextView, replyMessageContainer
          );
    }
    // The numeric ID is resolved to its package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
