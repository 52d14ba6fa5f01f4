/*
 * Inflates R.layout.view_chat_reply_message_section into a parent from the caller and keeps four
 * of its views, found by id, in public final fields. The parent becomes the binding's root because
 * inflate hands it to bind. bind may also run on any view that already contains these ids, and it
 * returns only when all four are found.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewChatReplyMessageSectionBinding implements ViewBinding {
    /**
     * This is the object given to bind, and getRoot returns it. After inflate it is the parent,
     * not a view made from the layout.
     */
    @NonNull
  private final View rootView;

    @NonNull
  public final ImageView replyIconImageView;

    @NonNull
  public final LinearLayout replyIndicatorRow;

    @NonNull
  public final TextView replyIndicatorTextView;

    /**
     * Held as a plain TextView, so bind's cast accepts a TextView or any subclass under this id.
     */
    @NonNull
  public final TextView replyMainMessageTextView;

  private ViewChatReplyMessageSectionBinding(@NonNull View rootView,
        @NonNull ImageView replyIconImageView, @NonNull LinearLayout replyIndicatorRow,
        @NonNull TextView replyIndicatorTextView, @NonNull TextView replyMainMessageTextView) {
    this.rootView = rootView;
    this.replyIconImageView = replyIconImageView;
    this.replyIndicatorRow = replyIndicatorRow;
    this.replyIndicatorTextView = replyIndicatorTextView;
    this.replyMainMessageTextView = replyMainMessageTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatReplyMessageSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message "parent", because the @NonNull annotation alone
    // does not stop it at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The non-null parent makes inflate attach the layout's views to it. bind then searches that
    // same parent.
    inflater.inflate(R.layout.view_chat_reply_message_section, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewChatReplyMessageSectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    missingId: {
      // With two views missing, say replyIndicatorRow and replyMainMessageTextView, the block
      // exits at the row and the message names only the row.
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

      return new ViewChatReplyMessageSectionBinding(rootView, replyIconImageView, replyIndicatorRow,
          replyIndicatorTextView, replyMainMessageTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
