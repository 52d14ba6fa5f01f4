/*
 * Inflates R.layout.view_chat_listen_message_section into a parent the caller supplies and pulls
 * eight views from it, found by id, into public final fields. inflate attaches the layout to the
 * parent and passes that parent to bind, which makes the parent the binding's root. bind on its
 * own serves any view whose children already carry these ids. Each call to bind either fills all
 * eight fields or throws, naming the first id it could not find.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ViewChatListenMessageSectionBinding implements ViewBinding {
    /**
     * This is the view passed to bind, returned unchanged by getRoot. When the binding comes from
     * inflate, it is the parent itself.
     */
    @NonNull
  private final View rootView;

    @NonNull
  public final LinearLayout listenAudioContainer;

    /**
     * bind casts the generic lookup result to ProgressBar. A view of another class under this id
     * therefore raises ClassCastException, and no later id is checked.
     */
    @NonNull
  public final ProgressBar listenAudioProgressBar;

    @NonNull
  public final TextView listenAudioTimeLabel;

    @NonNull
  public final ImageView listenIconImageView;

    @NonNull
  public final LinearLayout listenIndicatorRow;

    @NonNull
  public final TextView listenIndicatorTextView;

    @NonNull
  public final ImageView listenLoadingImageView;

    @NonNull
  public final ImageView listenPlayIconImageView;

  /**
   * The constructor is private, so bindings come only from bind. bind reaches this call only after
   * every lookup has returned non-null.
   */
  private ViewChatListenMessageSectionBinding(@NonNull View rootView,
        @NonNull LinearLayout listenAudioContainer, @NonNull ProgressBar listenAudioProgressBar,
        @NonNull TextView listenAudioTimeLabel, @NonNull ImageView listenIconImageView,
        @NonNull LinearLayout listenIndicatorRow, @NonNull TextView listenIndicatorTextView,
        @NonNull ImageView listenLoadingImageView, @NonNull ImageView listenPlayIconImageView) {
    this.rootView = rootView;
    this.listenAudioContainer = listenAudioContainer;
    this.listenAudioProgressBar = listenAudioProgressBar;
    this.listenAudioTimeLabel = listenAudioTimeLabel;
    this.listenIconImageView = listenIconImageView;
    this.listenIndicatorRow = listenIndicatorRow;
    this.listenIndicatorTextView = listenIndicatorTextView;
    this.listenLoadingImageView = listenLoadingImageView;
    this.listenPlayIconImageView = listenPlayIconImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatListenMessageSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Annotations are not checked at run time. A null parent therefore fails here with a plain
    // "parent" message instead of somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null root makes this overload attach the inflated views to parent. Inflating twice
    // into one parent adds the views twice.
    inflater.inflate(R.layout.view_chat_listen_message_section, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewChatListenMessageSectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    missingId: {
      // Ids are tried in field order and the block is left at the first null. For example, with
      // both listenAudioTimeLabel and listenPlayIconImageView missing, id holds the time label's
      // id and only that name reaches the message.
      id = R.id.listenAudioContainer;
      LinearLayout listenAudioContainer = ViewBindings.findChildViewById(rootView, id);
      if (listenAudioContainer == null) {
        break missingId;
      }

      id = R.id.listenAudioProgressBar;
      ProgressBar listenAudioProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (listenAudioProgressBar == null) {
        break missingId;
      }

      id = R.id.listenAudioTimeLabel;
      TextView listenAudioTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (listenAudioTimeLabel == null) {
        break missingId;
      }

      id = R.id.listenIconImageView;
      ImageView listenIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (listenIconImageView == null) {
        break missingId;
      }

      id = R.id.listenIndicatorRow;
      LinearLayout listenIndicatorRow = ViewBindings.findChildViewById(rootView, id);
      if (listenIndicatorRow == null) {
        break missingId;
      }

      id = R.id.listenIndicatorTextView;
      TextView listenIndicatorTextView = ViewBindings.findChildViewById(rootView, id);
      if (listenIndicatorTextView == null) {
        break missingId;
      }

      id = R.id.listenLoadingImageView;
      ImageView listenLoadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (listenLoadingImageView == null) {
        break missingId;
      }

      id = R.id.listenPlayIconImageView;
      ImageView listenPlayIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (listenPlayIconImageView == null) {
        break missingId;
      }

      return new ViewChatListenMessageSectionBinding(rootView, listenAudioContainer,
          listenAudioProgressBar, listenAudioTimeLabel, listenIconImageView, listenIndicatorRow,
          listenIndicatorTextView, listenLoadingImageView, listenPlayIconImageView);
    }
    // getResourceName maps the numeric id to its package:type/entry string, so the exception names
    // the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
