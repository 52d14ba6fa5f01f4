/*
 * Binds the popup_chat_context_menu layout: a LinearLayout root with two LinearLayout containers,
 * five TextViews and one ImageView, all as public final fields. inflate produces the view tree,
 * and bind resolves every id before the private constructor runs, so no binding is built while a
 * required view is missing. Callers that already hold the inflated tree can pass its root straight
 * to bind instead of inflating again.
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

public final class PopupChatContextMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emojiHeart;

  @NonNull
  public final TextView emojiLaugh;

  @NonNull
  public final ImageView emojiPickerButton;

  @NonNull
  public final TextView emojiSurprise;

  @NonNull
  public final TextView emojiSweat;

  @NonNull
  public final TextView emojiThumbsUp;

  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final LinearLayout reactionBar;

  private PopupChatContextMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emojiHeart, @NonNull TextView emojiLaugh,
      @NonNull ImageView emojiPickerButton, @NonNull TextView emojiSurprise,
      @NonNull TextView emojiSweat, @NonNull TextView emojiThumbsUp,
      @NonNull LinearLayout menuContainer, @NonNull LinearLayout reactionBar) {
    this.rootView = rootView;
    this.emojiHeart = emojiHeart;
    this.emojiLaugh = emojiLaugh;
    this.emojiPickerButton = emojiPickerButton;
    this.emojiSurprise = emojiSurprise;
    this.emojiSweat = emojiSweat;
    this.emojiThumbsUp = emojiThumbsUp;
    this.menuContainer = menuContainer;
    this.reactionBar = reactionBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupChatContextMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the popup root gets no parent-derived
    // layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupChatContextMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call. Attaching is done below only on request, which
    // calls addView on parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.popup_chat_context_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupChatContextMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order is emojiHeart, emojiLaugh, emojiPickerButton, emojiSurprise, emojiSweat,
    // emojiThumbsUp, menuContainer, reactionBar. The first null ends the block, and id keeps that
    // view's id. If only reactionBar were absent, seven lookups would succeed and the exception
    // would name reactionBar.
    missingId: {
      id = R.id.emojiHeart;
      TextView emojiHeart = ViewBindings.findChildViewById(rootView, id);
      if (emojiHeart == null) {
        break missingId;
      }

      id = R.id.emojiLaugh;
      TextView emojiLaugh = ViewBindings.findChildViewById(rootView, id);
      if (emojiLaugh == null) {
        break missingId;
      }

      id = R.id.emojiPickerButton;
      ImageView emojiPickerButton = ViewBindings.findChildViewById(rootView, id);
      if (emojiPickerButton == null) {
        break missingId;
      }

      id = R.id.emojiSurprise;
      TextView emojiSurprise = ViewBindings.findChildViewById(rootView, id);
      if (emojiSurprise == null) {
        break missingId;
      }

      id = R.id.emojiSweat;
      TextView emojiSweat = ViewBindings.findChildViewById(rootView, id);
      if (emojiSweat == null) {
        break missingId;
      }

      id = R.id.emojiThumbsUp;
      TextView emojiThumbsUp = ViewBindings.findChildViewById(rootView, id);
      if (emojiThumbsUp == null) {
        break missingId;
      }

      id = R.id.menuContainer;
      LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.reactionBar;
      LinearLayout reactionBar = ViewBindings.findChildViewById(rootView, id);
      if (reactionBar == null) {
        break missingId;
      }

      // Every lookup starts from the root rather than from menuContainer or reactionBar. The root
      // is then cast, which requires the layout root to be a LinearLayout, or ClassCastException
      // is thrown.
      return new PopupChatContextMenuBinding((LinearLayout) rootView, emojiHeart, emojiLaugh,
          emojiPickerButton, emojiSurprise, emojiSweat, emojiThumbsUp, menuContainer, reactionBar);
    }
    // This line is reached only through a break. Turning id into its resource name makes the
    // message name the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
