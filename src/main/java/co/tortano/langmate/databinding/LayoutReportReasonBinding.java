/*
 * Binds the report-reason row layout, an arrow icon and a reason label inside a RelativeLayout, to
 * typed fields. It uses the same inflate-then-bind flow as the other layout bindings.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

public final class LayoutReportReasonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imvArrow;

  @NonNull
  public final TextView reasonTextView;

  /**
   * Same object as the root view. bind fills it by casting rootView rather than by a child lookup,
   * so it can never be reported missing.
   */
  @NonNull
  public final RelativeLayout rootReport;

  private LayoutReportReasonBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imvArrow,
      @NonNull TextView reasonTextView, @NonNull RelativeLayout rootReport) {
    this.rootView = rootView;
    this.imvArrow = imvArrow;
    this.reasonTextView = reasonTextView;
    this.rootReport = rootReport;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReportReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReportReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds to the parent by hand, so bind always receives the
    // layout root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_report_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReportReasonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.imvArrow;
      ImageView imvArrow = ViewBindings.findChildViewById(rootView, id);
      if (imvArrow == null) {
        break missingId;
      }

      id = R.id.reasonTextView;
      TextView reasonTextView = ViewBindings.findChildViewById(rootView, id);
      if (reasonTextView == null) {
        break missingId;
      }

      // No lookup happens here, because the root is reused directly. A root that is not a
      // RelativeLayout throws ClassCastException after both child lookups have passed.
      RelativeLayout rootReport = (RelativeLayout) rootView;

      return new LayoutReportReasonBinding((RelativeLayout) rootView, imvArrow, reasonTextView,
          rootReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
