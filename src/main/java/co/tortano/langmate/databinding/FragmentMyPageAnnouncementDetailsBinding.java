/*
 * Gives typed access to the fragment_my_page_announcement_details tree, whose root is a
 * LinearLayout holding a toolbar and three text views for one announcement. inflate builds the
 * tree and delegates to bind, which looks up contentLabel, dateLabel, titleLabel and toolbar in
 * that order. Only when all four exist does bind call the private constructor, so every public
 * field of a returned binding is set. A caller that already inflated the layout can call bind
 * alone.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

/**
 * Views of fragment_my_page_announcement_details: the toolbar and the title, date and content of one announcement.
 */
public final class FragmentMyPageAnnouncementDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentLabel;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private FragmentMyPageAnnouncementDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentLabel,
      @NonNull TextView dateLabel,
      @NonNull TextView titleLabel,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentLabel = contentLabel;
    this.dateLabel = dateLabel;
    this.titleLabel = titleLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPageAnnouncementDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPageAnnouncementDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, and the parent argument only shapes layout params; when
    // attachToParent is true, addView below adds the root, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_my_page_announcement_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPageAnnouncementDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Check order decides which id is reported: if dateLabel and toolbar are both absent, the
    // message names dateLabel, since contentLabel passes and dateLabel is checked next.
    missingId: {
      id = R.id.contentLabel;
      TextView contentLabel = ViewBindings.findChildViewById(rootView, id);
      if (contentLabel == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout whose root is another type fails with
      // ClassCastException even when all four children exist.
      return new FragmentMyPageAnnouncementDetailsBinding((LinearLayout) rootView, contentLabel, dateLabel, titleLabel, toolbar);
    }
    // getResourceName maps the stored integer back to a readable package:id/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
