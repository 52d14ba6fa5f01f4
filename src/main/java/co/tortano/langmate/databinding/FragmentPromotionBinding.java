/*
 * Wraps one inflated promotion layout so callers reach its four child views as final fields
 * instead of looking them up each time. Both inflate overloads end in bind, which finds each child
 * by id in a fixed order and either builds the holder or throws, naming the first id it could not
 * find. The holder never queries the tree again, so it stays tied to the view tree it was built
 * from.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

/**
 * Views of fragment_promotion: close, the countdown, the upgrade button and the terms text.
 */
public final class FragmentPromotionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cancelImageView;

  @NonNull
  public final TextView termsAndConditionTextView;

  @NonNull
  public final TextView timerTextView;

  @NonNull
  public final TextView upgradeTextView;

  private FragmentPromotionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cancelImageView,
      @NonNull TextView termsAndConditionTextView,
      @NonNull TextView timerTextView,
      @NonNull TextView upgradeTextView) {
    this.rootView = rootView;
    this.cancelImageView = cancelImageView;
    this.termsAndConditionTextView = termsAndConditionTextView;
    this.timerTextView = timerTextView;
    this.upgradeTextView = upgradeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, so its own layout
    // width and height attributes are not applied until something adds it with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is asked for, then adds the root by
    // hand below; a non-null parent still supplies the root's layout params. Passing
    // attachToParent as true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromotionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cancelImageView;
      ImageView cancelImageView = ViewBindings.findChildViewById(rootView, id);
      if (cancelImageView == null) {
        break missingId;
      }

      id = R.id.termsAndConditionTextView;
      TextView termsAndConditionTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionTextView == null) {
        break missingId;
      }

      id = R.id.timerTextView;
      TextView timerTextView = ViewBindings.findChildViewById(rootView, id);
      if (timerTextView == null) {
        break missingId;
      }

      id = R.id.upgradeTextView;
      TextView upgradeTextView = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTextView == null) {
        break missingId;
      }

      // The cast needs the passed view to be this layout's LinearLayout root; a root of any other
      // type fails here with ClassCastException, after all four children were found.
      return new FragmentPromotionBinding((LinearLayout) rootView, cancelImageView, termsAndConditionTextView, timerTextView, upgradeTextView);
    }
    // id still holds the last id tried, so the message names the first absent view in lookup
    // order; if timerTextView is missing, it reads "Missing required view with ID:
    // co.tortano.langmate:id/timerTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
