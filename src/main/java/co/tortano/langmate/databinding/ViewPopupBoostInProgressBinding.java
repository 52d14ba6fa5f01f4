/*
 * Binds the popup shown while a boost runs: a ConstraintLayout holding a timer value label and its
 * title label. inflate produces a detached root, attaches it only on request, and calls bind. bind
 * looks up timerLabel then timerTitleLabel and throws, naming the first ID it cannot find.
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

public final class ViewPopupBoostInProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView timerLabel;

  @NonNull
  public final TextView timerTitleLabel;

  private ViewPopupBoostInProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView timerLabel, @NonNull TextView timerTitleLabel) {
    this.rootView = rootView;
    this.timerLabel = timerLabel;
    this.timerTitleLabel = timerTitleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupBoostInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupBoostInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can produce layout parameters; false keeps the inflater from
    // attaching, which leaves that step to the check below.
    View root = inflater.inflate(R.layout.view_popup_boost_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupBoostInProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If both labels are missing, the error names timerLabel, since it is looked up first and the
    // block exits at once.
    missingId: {
      id = R.id.timerLabel;
      TextView timerLabel = ViewBindings.findChildViewById(rootView, id);
      if (timerLabel == null) {
        break missingId;
      }

      id = R.id.timerTitleLabel;
      TextView timerTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (timerTitleLabel == null) {
        break missingId;
      }

      return new ViewPopupBoostInProgressBinding((ConstraintLayout) rootView, timerLabel,
          timerTitleLabel);
    }
    // getResourceName turns the numeric ID into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
