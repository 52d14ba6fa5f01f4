/*
 * Inflates R.layout.view_chat_translate_message_section into a parent the caller passes and
 * collects five of its views, found by id, into public final fields. inflate attaches the layout
 * and then binds the parent, so the parent doubles as the binding's root. bind is also usable by
 * itself on a view whose children already have these ids. It returns a binding only when all five
 * lookups succeed.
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

public final class ViewChatTranslateMessageSectionBinding implements ViewBinding {
    /**
     * This is whatever view bind was called with. Through inflate that is the parent, which
     * getRoot then returns.
     */
    @NonNull
  private final View rootView;

    @NonNull
  public final TextView translateContentTextView;

    @NonNull
  public final ImageView translateIconImageView;

    @NonNull
  public final LinearLayout translateIndicatorRow;

    @NonNull
  public final TextView translateIndicatorTextView;

    /**
     * bind casts the lookup result to ImageView, so a view of another class under this id makes
     * bind throw ClassCastException.
     */
    @NonNull
  public final ImageView translateLoadingImageView;

  /**
   * The constructor is private, so every instance comes from bind with all five views already
   * known to be non-null.
   */
  private ViewChatTranslateMessageSectionBinding(@NonNull View rootView,
        @NonNull TextView translateContentTextView, @NonNull ImageView translateIconImageView,
        @NonNull LinearLayout translateIndicatorRow,
        @NonNull TextView translateIndicatorTextView,
        @NonNull ImageView translateLoadingImageView) {
    this.rootView = rootView;
    this.translateContentTextView = translateContentTextView;
    this.translateIconImageView = translateIconImageView;
    this.translateIndicatorRow = translateIndicatorRow;
    this.translateIndicatorTextView = translateIndicatorTextView;
    this.translateLoadingImageView = translateLoadingImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatTranslateMessageSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so this explicit check is what stops a null parent, with the
    // message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null parent makes inflate attach the new views to it. Calling inflate twice on one
    // parent adds the views twice.
    inflater.inflate(R.layout.view_chat_translate_message_section, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewChatTranslateMessageSectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    missingId: {
      // The first null lookup in this order decides the message. For example, a layout lacking
      // translateIconImageView and translateLoadingImageView reports only translateIconImageView.
      id = R.id.translateContentTextView;
      TextView translateContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (translateContentTextView == null) {
        break missingId;
      }

      id = R.id.translateIconImageView;
      ImageView translateIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (translateIconImageView == null) {
        break missingId;
      }

      id = R.id.translateIndicatorRow;
      LinearLayout translateIndicatorRow = ViewBindings.findChildViewById(rootView, id);
      if (translateIndicatorRow == null) {
        break missingId;
      }

      id = R.id.translateIndicatorTextView;
      TextView translateIndicatorTextView = ViewBindings.findChildViewById(rootView, id);
      if (translateIndicatorTextView == null) {
        break missingId;
      }

      id = R.id.translateLoadingImageView;
      ImageView translateLoadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (translateLoadingImageView == null) {
        break missingId;
      }

      return new ViewChatTranslateMessageSectionBinding(rootView, translateContentTextView,
          translateIconImageView, translateIndicatorRow, translateIndicatorTextView,
          translateLoadingImageView);
    }
    // getResourceName produces the package:type/entry form of the id, so the exception shows a
    // readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
