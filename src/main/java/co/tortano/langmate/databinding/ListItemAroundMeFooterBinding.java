/*
 * Binds the layout list_item_around_me_footer: a LinearLayout root with an EmptyFilterView and an
 * oopsTextView found by id under it. inflate creates the tree and hands it to bind. bind checks
 * the two children in order and builds the binding only when both exist; otherwise it throws a
 * NullPointerException naming the absent id.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.EmptyFilterView;

public final class ListItemAroundMeFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyFilterView emptyFilterView;

  @NonNull
  public final TextView oopsTextView;

  /**
   * Private, and bind calls it only after each child has been found, so both public fields are
   * non-null and fixed once set.
   */
  private ListItemAroundMeFooterBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyFilterView emptyFilterView, @NonNull TextView oopsTextView) {
    this.rootView = rootView;
    this.emptyFilterView = emptyFilterView;
    this.oopsTextView = oopsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAroundMeFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAroundMeFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the parent only supplies layout params. addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_around_me_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAroundMeFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run emptyFilterView first, then oopsTextView. If both are missing, the message names
    // emptyFilterView because the block stops at the first failure.
    missingId: {
      id = R.id.emptyFilterView;
      EmptyFilterView emptyFilterView = ViewBindings.findChildViewById(rootView, id);
      if (emptyFilterView == null) {
        break missingId;
      }

      id = R.id.oopsTextView;
      TextView oopsTextView = ViewBindings.findChildViewById(rootView, id);
      if (oopsTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed. A different root type
      // therefore fails here with ClassCastException, not with the missing-view message.
      return new ListItemAroundMeFooterBinding((LinearLayout) rootView, emptyFilterView,
          oopsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
