/*
 * Binds a reaction layout that is inflated straight into a caller's parent, so the binding's root
 * is that parent rather than a new view. inflate requires the parent, adds the layout's views to
 * it and then runs bind on the parent to find the emoji TextView.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewChatBubbleReactionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView reactionEmojiTextView;

  private ViewChatBubbleReactionBinding(@NonNull View rootView,
      @NonNull TextView reactionEmojiTextView) {
    this.rootView = rootView;
    this.reactionEmojiTextView = reactionEmojiTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatBubbleReactionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a caller from passing null, so this check fails early
    // with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_chat_bubble_reaction, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewChatBubbleReactionBinding bind(@NonNull View rootView) {
    int id = R.id.reactionEmojiTextView;
    TextView reactionEmojiTextView = ViewBindings.findChildViewById(rootView, id);
    if (reactionEmojiTextView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // No cast is applied, so any View that holds this id can serve as the root.
    return new ViewChatBubbleReactionBinding(rootView, reactionEmojiTextView);
  }
}
