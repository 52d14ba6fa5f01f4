/*
 * Binds the store-review feedback layout, whose FrameLayout root is also exposed as the container
 * of a single feedback EditText. inflate creates the hierarchy and delegates to bind. bind casts
 * the root, looks up the one child, and throws naming its id if it is absent.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewPopupStoreReviewFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView; it comes from the root cast in bind, not from a
   * lookup by id.
   */
  @NonNull
  public final FrameLayout editTextContainer;

  @NonNull
  public final EditText feedbackEditText;

  private ViewPopupStoreReviewFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout editTextContainer, @NonNull EditText feedbackEditText) {
    this.rootView = rootView;
    this.editTextContainer = editTextContainer;
    this.feedbackEditText = feedbackEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupStoreReviewFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupStoreReviewFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching needs a non-null parent, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_popup_store_review_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupStoreReviewFeedbackBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    FrameLayout editTextContainer = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.feedbackEditText;
      // With one child the labelled block has a single failure path: the text field is missing,
      // and id still holds R.id.feedbackEditText for the error message.
      EditText feedbackEditText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEditText == null) {
        break missingId;
      }

      return new ViewPopupStoreReviewFeedbackBinding((FrameLayout) rootView, editTextContainer,
          feedbackEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
