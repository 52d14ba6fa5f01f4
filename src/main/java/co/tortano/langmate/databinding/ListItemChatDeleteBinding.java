/*
 * Binds list_item_chat_delete: a RelativeLayout root with a description TextView and two
 * ImageViews, left and right, found by id. Both inflate overloads hand the new tree to bind. bind
 * checks the three children in order and either builds the binding or throws a
 * NullPointerException naming the first absent id.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ListItemChatDeleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView leftImageView;

  @NonNull
  public final ImageView rightImageView;

  /**
   * Private, and reached only from bind once all three children exist. The two ImageView
   * parameters share a type, so swapping leftImageView and rightImageView in bind's call would
   * compile but bind them reversed.
   */
  private ListItemChatDeleteBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull ImageView leftImageView,
      @NonNull ImageView rightImageView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.leftImageView = leftImageView;
    this.rightImageView = rightImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChatDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated standalone and attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the inflater call, so the parent only supplies layout params. addView
    // attaches manually, and it throws NullPointerException if attachToParent is true while parent
    // is null.
    View root = inflater.inflate(R.layout.list_item_chat_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatDeleteBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run descriptionTextView, leftImageView, then rightImageView. If leftImageView is
    // absent, id holds R.id.leftImageView at the break and the message names it; rightImageView is
    // not checked.
    missingId: {
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.leftImageView;
      ImageView leftImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftImageView == null) {
        break missingId;
      }

      id = R.id.rightImageView;
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three lookups succeed, so a wrong root
      // type fails here with ClassCastException.
      return new ListItemChatDeleteBinding((RelativeLayout) rootView, descriptionTextView,
          leftImageView, rightImageView);
    }
    // Only reached through a break. The stored id is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
