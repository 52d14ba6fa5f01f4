/*
 * Binds the views of the fragment_delete_account layout to typed fields, including the custom
 * EditTextDoneMultiLine and CustomSelection types. inflate inflates the layout and calls bind,
 * which checks the seven children in declaration order and throws on the first missing one.
 * Otherwise bind builds an instance whose root is the LinearLayout passed in.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.CustomSelection;
import co.tortano.langmate.utils.views.EditTextDoneMultiLine;

public final class FragmentDeleteAccountBinding implements ViewBinding {
  /**
   * The LinearLayout root, returned by getRoot; bind casts the root view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final EditTextDoneMultiLine edtOther;

  @NonNull
  public final TextView leaveLangmateTv;

  @NonNull
  public final LinearLayout llOtherReason;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CustomSelection selection;

  @NonNull
  public final TextView tvCancel;

  /**
   * Only bind calls this, after confirming that each of the seven views exists.
   */
  private FragmentDeleteAccountBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelete,
      @NonNull EditTextDoneMultiLine edtOther, @NonNull TextView leaveLangmateTv,
      @NonNull LinearLayout llOtherReason, @NonNull ScrollView scrollView,
      @NonNull CustomSelection selection, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.edtOther = edtOther;
    this.leaveLangmateTv = leaveLangmateTv;
    this.llOtherReason = llOtherReason;
    this.scrollView = scrollView;
    this.selection = selection;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachment, if requested, happens through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Any null lookup breaks out here to the throw below, with id naming that view.
    missingId: {
      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.edtOther;
      EditTextDoneMultiLine edtOther = ViewBindings.findChildViewById(rootView, id);
      if (edtOther == null) {
        break missingId;
      }

      id = R.id.leaveLangmateTv;
      TextView leaveLangmateTv = ViewBindings.findChildViewById(rootView, id);
      if (leaveLangmateTv == null) {
        break missingId;
      }

      id = R.id.llOtherReason;
      LinearLayout llOtherReason = ViewBindings.findChildViewById(rootView, id);
      if (llOtherReason == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The lookup's return type is inferred from the variable, so a view with this id but of
      // another type fails at this assignment with ClassCastException.
      id = R.id.selection;
      CustomSelection selection = ViewBindings.findChildViewById(rootView, id);
      if (selection == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new FragmentDeleteAccountBinding((LinearLayout) rootView, btnDelete, edtOther,
          leaveLangmateTv, llOtherReason, scrollView, selection, tvCancel);
    }
    // Converts the failing int id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
