/*
 * Binds the list_item_pick layout. Its ConstraintLayout root appears both through getRoot and as
 * the rootItemPick field, and it holds one required TextView. inflate delegates to bind, which
 * reads the root first and then checks the text view.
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

public final class ListItemPickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootItemPick;

  @NonNull
  public final TextView textView;

  private ListItemPickBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootItemPick, @NonNull TextView textView) {
    this.rootView = rootView;
    this.rootItemPick = rootItemPick;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params. Attaching is done by hand below, and only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPickBinding bind(@NonNull View rootView) {
    // rootItemPick is the root itself, cast rather than found by id, so it and getRoot return the
    // same object. If the root is some other type, the cast throws ClassCastException before the
    // child lookup.
    ConstraintLayout rootItemPick = (ConstraintLayout) rootView;

    int id = R.id.textView;
    TextView textView = ViewBindings.findChildViewById(rootView, id);
    if (textView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The second cast works on the same reference as the first, so it cannot fail once the earlier
    // cast has passed.
    return new ListItemPickBinding((ConstraintLayout) rootView, rootItemPick, textView);
  }
}
