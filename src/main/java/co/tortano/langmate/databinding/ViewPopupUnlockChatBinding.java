/*
 * Binds the unlock-chat popup layout: a LinearLayout root with a nested premium LinearLayout, its
 * label and an unlock Button. The inflate overloads create the hierarchy and defer to bind. bind
 * resolves the three children under the root in order and fails with a NullPointerException naming
 * the first one absent.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewPopupUnlockChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child layout distinct from the root and found by id in bind, so unlike a container that
   * equals the root, it must carry its own id in the layout.
   */
  @NonNull
  public final LinearLayout premiumLinearLayout;

  @NonNull
  public final TextView premiumTextView;

  @NonNull
  public final Button unlockButton;

  private ViewPopupUnlockChatBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout premiumLinearLayout, @NonNull TextView premiumTextView,
      @NonNull Button unlockButton) {
    this.rootView = rootView;
    this.premiumLinearLayout = premiumLinearLayout;
    this.premiumTextView = premiumTextView;
    this.unlockButton = unlockButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupUnlockChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupUnlockChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false so the returned view is the layout's root; it is added to
    // parent only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_popup_unlock_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupUnlockChatBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.premiumLinearLayout;
      // The lookup is a descendant search of the root, so premiumTextView may sit inside
      // premiumLinearLayout or elsewhere below the root; each child is found independently.
      LinearLayout premiumLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (premiumLinearLayout == null) {
        break missingId;
      }

      id = R.id.premiumTextView;
      TextView premiumTextView = ViewBindings.findChildViewById(rootView, id);
      if (premiumTextView == null) {
        break missingId;
      }

      id = R.id.unlockButton;
      Button unlockButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null; the root must be a LinearLayout or
      // the cast throws a ClassCastException.
      return new ViewPopupUnlockChatBinding((LinearLayout) rootView, premiumLinearLayout,
          premiumTextView, unlockButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
