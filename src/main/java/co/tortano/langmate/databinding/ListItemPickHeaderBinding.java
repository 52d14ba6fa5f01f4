/*
 * Binds the list_item_pick_header layout, a ConstraintLayout root with one required title
 * TextView. The root is exposed twice, through getRoot and as containerView. inflate builds the
 * tree and bind checks the root's type before it looks up the title.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class ListItemPickHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final TextView titleText;

  private ListItemPickHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPickHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPickHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given it only shapes the layout params. The view is added to parent below
    // only if attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.list_item_pick_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPickHeaderBinding bind(@NonNull View rootView) {
    // containerView is the root view, not a child looked up by id, so containerView and getRoot
    // return the same object. A root of another type throws ClassCastException here, before
    // titleText is checked.
    ConstraintLayout containerView = (ConstraintLayout) rootView;

    int id = R.id.titleText;
    // If the layout has no titleText under the root, the lookup returns null and bind throws with
    // the id's resource name instead of returning a half-filled binding.
    TextView titleText = ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView was already cast successfully as containerView, so this cast repeats it on the same
    // reference.
    return new ListItemPickHeaderBinding((ConstraintLayout) rootView, containerView, titleText);
  }
}
