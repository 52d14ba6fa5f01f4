/*
 * Holds typed references to the views of the premium plan card layout, whose root is a
 * FrameLayout, so callers reach each child through a field instead of repeated lookups. Either
 * inflate overload creates the layout and passes it to bind, or bind can be called directly on a
 * view inflated elsewhere. bind looks up all eleven required children in a fixed order. Only if
 * every one is found does it build the binding through the private constructor; otherwise the
 * first missing one ends the call with an exception naming its resource id.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

import com.google.android.material.card.MaterialCardView;

public final class ViewPremiumPlanCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * FrameLayout so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView oldPriceLabel;

  @NonNull
  public final View oldPriceStrikethrough;

  @NonNull
  public final TextView perMonthLabel;

  @NonNull
  public final TextView periodLabel;

  @NonNull
  public final MaterialCardView planCardView;

  @NonNull
  public final ImageView popularImageView;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView saveLabel;

  @NonNull
  public final TextView smileAmountLabel;

  @NonNull
  public final LinearLayoutCompat smilesRow;

  @NonNull
  public final TextView unitLabel;

  /**
   * Private so that instances come only from bind, which passes a view only after finding it in
   * the layout.
   */
  private ViewPremiumPlanCardBinding(@NonNull FrameLayout rootView, @NonNull TextView oldPriceLabel,
      @NonNull View oldPriceStrikethrough, @NonNull TextView perMonthLabel,
      @NonNull TextView periodLabel, @NonNull MaterialCardView planCardView,
      @NonNull ImageView popularImageView, @NonNull TextView priceLabel,
      @NonNull TextView saveLabel, @NonNull TextView smileAmountLabel,
      @NonNull LinearLayoutCompat smilesRow, @NonNull TextView unitLabel) {
    this.rootView = rootView;
    this.oldPriceLabel = oldPriceLabel;
    this.oldPriceStrikethrough = oldPriceStrikethrough;
    this.perMonthLabel = perMonthLabel;
    this.periodLabel = periodLabel;
    this.planCardView = planCardView;
    this.popularImageView = popularImageView;
    this.priceLabel = priceLabel;
    this.saveLabel = saveLabel;
    this.smileAmountLabel = smileAmountLabel;
    this.smilesRow = smilesRow;
    this.unitLabel = unitLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPremiumPlanCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a parent and is not attached
    // anywhere; the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPremiumPlanCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root, which is
    // the view bind needs, rather than the parent; a non-null parent still supplies the layout
    // params.
    View root = inflater.inflate(R.layout.view_premium_plan_card, parent, false);
    // Attaching is done by hand afterwards, so a true attachToParent requires a non-null parent
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPremiumPlanCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out of it with id still holding the id that was not
    // found, so the code after the block runs only on failure.
    missingId: {
      id = R.id.oldPriceLabel;
      // The generic lookup result is cast to the local's declared type, so a view with this id but
      // of another class fails with a ClassCastException instead of a null.
      TextView oldPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceLabel == null) {
        break missingId;
      }

      id = R.id.oldPriceStrikethrough;
      View oldPriceStrikethrough = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceStrikethrough == null) {
        break missingId;
      }

      id = R.id.perMonthLabel;
      TextView perMonthLabel = ViewBindings.findChildViewById(rootView, id);
      if (perMonthLabel == null) {
        break missingId;
      }

      id = R.id.periodLabel;
      TextView periodLabel = ViewBindings.findChildViewById(rootView, id);
      if (periodLabel == null) {
        break missingId;
      }

      id = R.id.planCardView;
      MaterialCardView planCardView = ViewBindings.findChildViewById(rootView, id);
      if (planCardView == null) {
        break missingId;
      }

      id = R.id.popularImageView;
      ImageView popularImageView = ViewBindings.findChildViewById(rootView, id);
      if (popularImageView == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.saveLabel;
      TextView saveLabel = ViewBindings.findChildViewById(rootView, id);
      if (saveLabel == null) {
        break missingId;
      }

      id = R.id.smileAmountLabel;
      TextView smileAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (smileAmountLabel == null) {
        break missingId;
      }

      id = R.id.smilesRow;
      LinearLayoutCompat smilesRow = ViewBindings.findChildViewById(rootView, id);
      if (smilesRow == null) {
        break missingId;
      }

      id = R.id.unitLabel;
      TextView unitLabel = ViewBindings.findChildViewById(rootView, id);
      if (unitLabel == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast requires rootView to be a
      // FrameLayout and throws a ClassCastException for any other root.
      return new ViewPremiumPlanCardBinding((FrameLayout) rootView, oldPriceLabel,
          oldPriceStrikethrough, perMonthLabel, periodLabel, planCardView, popularImageView,
          priceLabel, saveLabel, smileAmountLabel, smilesRow, unitLabel);
    }
    // Example: if saveLabel is absent but the seven views before it were found, id still holds
    // R.id.saveLabel, so the message names that resource and the views already found are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, even when several children are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
