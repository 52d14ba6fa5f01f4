/*
 * Binds the smile card layout, whose root is a MaterialCardView, to fields for one icon and five
 * text views (value, price, plus sign, info and watch-ad label). inflate creates the layout and
 * hands its root to bind. bind casts the root once as backgroundView, then looks up the six
 * children in order. If any is absent, it throws with the first missing id's resource name.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;

import com.google.android.material.card.MaterialCardView;

public final class LayoutSmileViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the root card itself, so this field and getRoot return the same view.
   */
  @NonNull
  public final MaterialCardView backgroundView;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final ImageView leftImageVIew;

  @NonNull
  public final TextView plusTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView smileValueTextView;

  @NonNull
  public final TextView watchAdTextView;

  private LayoutSmileViewBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView backgroundView, @NonNull TextView infoTextView,
      @NonNull ImageView leftImageVIew, @NonNull TextView plusTextView,
      @NonNull TextView priceTextView, @NonNull TextView smileValueTextView,
      @NonNull TextView watchAdTextView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.infoTextView = infoTextView;
    this.leftImageVIew = leftImageVIew;
    this.plusTextView = plusTextView;
    this.priceTextView = priceTextView;
    this.smileValueTextView = smileValueTextView;
    this.watchAdTextView = watchAdTextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmileViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is forced false so the inflater returns the card root. Adding to the parent
    // happens afterwards, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.layout_smile_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmileViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    MaterialCardView backgroundView = (MaterialCardView) rootView;

    int id;
    // Breaking out leaves id at the first failed lookup. For example, if infoTextView is found but
    // leftImageVIew is not, the message names leftImageVIew and the remaining four lookups never
    // run.
    missingId: {
      id = R.id.infoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.leftImageVIew;
      ImageView leftImageVIew = ViewBindings.findChildViewById(rootView, id);
      if (leftImageVIew == null) {
        break missingId;
      }

      id = R.id.plusTextView;
      TextView plusTextView = ViewBindings.findChildViewById(rootView, id);
      if (plusTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.smileValueTextView;
      TextView smileValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (smileValueTextView == null) {
        break missingId;
      }

      id = R.id.watchAdTextView;
      TextView watchAdTextView = ViewBindings.findChildViewById(rootView, id);
      if (watchAdTextView == null) {
        break missingId;
      }

      return new LayoutSmileViewBinding((MaterialCardView) rootView, backgroundView, infoTextView,
          leftImageVIew, plusTextView, priceTextView, smileValueTextView, watchAdTextView);
    }
    // The message carries the resource name rather than the raw integer, so the failing view is
    // readable in a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
