/*
 * Inflates R.layout.view_chat_romanize_message_section into a parent given by the caller and
 * stores seven of its views, found by id, in public final fields. inflate attaches the layout and
 * then runs bind on the parent, so the parent is what getRoot returns. bind can equally run by
 * itself on a view already holding these children. It succeeds only if all seven ids resolve to
 * views of the declared classes; otherwise it throws before any binding object exists.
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

public final class ViewChatRomanizeMessageSectionBinding implements ViewBinding {
    /**
     * This is the root handed to bind. After inflate it is the caller's parent, and getRoot gives
     * back exactly this object.
     */
    @NonNull
  private final View rootView;

    /**
     * bind casts the found view to ImageView. A view of another class under this id throws
     * ClassCastException, not the missing-view NullPointerException.
     */
    @NonNull
  public final ImageView romanizeArrowIconImageView;

    @NonNull
  public final TextView romanizeContentTextView;

    @NonNull
  public final ImageView romanizeIconImageView;

    @NonNull
  public final LinearLayout romanizeIndicatorRow;

    /**
     * Both this field and romanizeIndicatorTextView are TextViews. Each is looked up under its own
     * id, so swapping the ids in the layout would swap which text each one shows.
     */
    @NonNull
  public final TextView romanizeIndicatorSourceTextView;

    @NonNull
  public final TextView romanizeIndicatorTextView;

    @NonNull
  public final ImageView romanizeLoadingImageView;

  /**
   * The constructor is private and is called only from bind, after all seven lookups have returned
   * non-null.
   */
  private ViewChatRomanizeMessageSectionBinding(@NonNull View rootView,
        @NonNull ImageView romanizeArrowIconImageView, @NonNull TextView romanizeContentTextView,
        @NonNull ImageView romanizeIconImageView, @NonNull LinearLayout romanizeIndicatorRow,
        @NonNull TextView romanizeIndicatorSourceTextView,
        @NonNull TextView romanizeIndicatorTextView, @NonNull ImageView romanizeLoadingImageView) {
    this.rootView = rootView;
    this.romanizeArrowIconImageView = romanizeArrowIconImageView;
    this.romanizeContentTextView = romanizeContentTextView;
    this.romanizeIconImageView = romanizeIconImageView;
    this.romanizeIndicatorRow = romanizeIndicatorRow;
    this.romanizeIndicatorSourceTextView = romanizeIndicatorSourceTextView;
    this.romanizeIndicatorTextView = romanizeIndicatorTextView;
    this.romanizeLoadingImageView = romanizeLoadingImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatRomanizeMessageSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The run-time null check gives a clear "parent" message, which the @NonNull annotation by
    // itself would not provide.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null root attaches the inflated views to parent. Repeating the call on the
    // same parent adds another set.
    inflater.inflate(R.layout.view_chat_romanize_message_section, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewChatRomanizeMessageSectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    missingId: {
      // Lookups follow field order, starting with the arrow icon. If both the arrow icon and the
      // loading image are missing, id keeps the arrow icon's id and the message names only that
      // view.
      id = R.id.romanizeArrowIconImageView;
      ImageView romanizeArrowIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (romanizeArrowIconImageView == null) {
        break missingId;
      }

      id = R.id.romanizeContentTextView;
      TextView romanizeContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (romanizeContentTextView == null) {
        break missingId;
      }

      id = R.id.romanizeIconImageView;
      ImageView romanizeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (romanizeIconImageView == null) {
        break missingId;
      }

      id = R.id.romanizeIndicatorRow;
      LinearLayout romanizeIndicatorRow = ViewBindings.findChildViewById(rootView, id);
      if (romanizeIndicatorRow == null) {
        break missingId;
      }

      id = R.id.romanizeIndicatorSourceTextView;
      TextView romanizeIndicatorSourceTextView = ViewBindings.findChildViewById(rootView, id);
      if (romanizeIndicatorSourceTextView == null) {
        break missingId;
      }

      id = R.id.romanizeIndicatorTextView;
      TextView romanizeIndicatorTextView = ViewBindings.findChildViewById(rootView, id);
      if (romanizeIndicatorTextView == null) {
        break missingId;
      }

      id = R.id.romanizeLoadingImageView;
      ImageView romanizeLoadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (romanizeLoadingImageView == null) {
        break missingId;
      }

      return new ViewChatRomanizeMessageSectionBinding(rootView, romanizeArrowIconImageView,
          romanizeContentTextView, romanizeIconImageView, romanizeIndicatorRow,
          romanizeIndicatorSourceTextView, romanizeIndicatorTextView, romanizeLoadingImageView);
    }
    // getResourceName converts the integer id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
