/*
 * Inflates R.layout.view_chat_correct_message_section into a parent supplied by the caller and
 * collects four of its views, found by id, into public final fields. inflate attaches the layout
 * to that parent and passes the parent to bind, so the parent itself becomes the binding's root.
 * bind can also be called alone on a view whose children already carry these ids. It either
 * returns a binding with every field filled or throws, so a caller never gets a partly filled
 * binding.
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
import co.tortano.langmate.utils.views.CorrectContentTextView;

public final class ViewChatCorrectMessageSectionBinding implements ViewBinding {
    /**
     * Holds the view given to bind. After inflate this is the caller's parent, so getRoot returns
     * the parent and not a separate view built from the layout.
     */
    @NonNull
  private final View rootView;

    /**
     * Declared as the app's CorrectContentTextView, so bind casts the generic lookup result to
     * that class. A view of another class under this id fails with ClassCastException instead of
     * the missing-view error.
     */
    @NonNull
  public final CorrectContentTextView correctContentTextView;

    @NonNull
  public final ImageView correctIconImageView;

    @NonNull
  public final LinearLayout correctIndicatorRow;

    @NonNull
  public final TextView correctIndicatorTextView;

  private ViewChatCorrectMessageSectionBinding(@NonNull View rootView,
        @NonNull CorrectContentTextView correctContentTextView,
        @NonNull ImageView correctIconImageView, @NonNull LinearLayout correctIndicatorRow,
        @NonNull TextView correctIndicatorTextView) {
    this.rootView = rootView;
    this.correctContentTextView = correctContentTextView;
    this.correctIconImageView = correctIconImageView;
    this.correctIndicatorRow = correctIndicatorRow;
    this.correctIndicatorTextView = correctIndicatorTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatCorrectMessageSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is caught here with the message
    // "parent" before the inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, this two-argument inflate attaches the new views to it instead
    // of returning a detached tree. A second call on the same parent adds the views again.
    inflater.inflate(R.layout.view_chat_correct_message_section, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewChatCorrectMessageSectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    missingId: {
      id = R.id.correctContentTextView;
      CorrectContentTextView correctContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (correctContentTextView == null) {
        break missingId;
      }

      id = R.id.correctIconImageView;
      ImageView correctIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (correctIconImageView == null) {
        break missingId;
      }

      id = R.id.correctIndicatorRow;
      LinearLayout correctIndicatorRow = ViewBindings.findChildViewById(rootView, id);
      if (correctIndicatorRow == null) {
        break missingId;
      }

      id = R.id.correctIndicatorTextView;
      TextView correctIndicatorTextView = ViewBindings.findChildViewById(rootView, id);
      if (correctIndicatorTextView == null) {
        break missingId;
      }

      return new ViewChatCorrectMessageSectionBinding(rootView, correctContentTextView,
          correctIconImageView, correctIndicatorRow, correctIndicatorTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, if only
    // the icon is absent, the message ends with the name of correctIconImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
