/*
 * Wraps the view_popup_my_page_information layout so callers reach its eight named child views
 * through final fields instead of repeated id lookups. Either inflate overload builds the view
 * tree and passes its root to bind. bind finds each required child under that root in a fixed
 * order, fails on the first absent one, and otherwise hands all the views to the private
 * constructor. The resulting object only holds references to views in that one tree and never
 * looks them up again, so a layout change that removes or retypes an id shows up as an exception
 * in bind.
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

public final class ViewPopupMyPageInformationBinding implements ViewBinding {
  /**
   * Root LinearLayout of the inflated tree, kept private and reachable only through getRoot, which
   * callers use to place the whole popup in a window or container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bannerImageView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final TextView firstMainTextView;

  @NonNull
  public final TextView nextTextView;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final TextView secondMainTextView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ViewPopupMyPageInformationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bannerImageView, @NonNull ImageView closeImageView,
      @NonNull TextView descriptionTextView, @NonNull LinearLayout firstLinearLayout,
      @NonNull TextView firstMainTextView, @NonNull TextView nextTextView,
      @NonNull LinearLayout secondLinearLayout, @NonNull TextView secondMainTextView) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
    this.closeImageView = closeImageView;
    this.descriptionTextView = descriptionTextView;
    this.firstLinearLayout = firstLinearLayout;
    this.firstMainTextView = firstMainTextView;
    this.nextTextView = nextTextView;
    this.secondLinearLayout = secondLinearLayout;
    this.secondMainTextView = secondMainTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupMyPageInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupMyPageInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater take layout params from
    // parent without adding the view; the add, when asked for, happens on the next line.
    View root = inflater.inflate(R.layout.view_popup_my_page_information, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupMyPageInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing the error names the earliest:
      // with both closeImageView and nextTextView absent, id still holds R.id.closeImageView at
      // the break.
      id = R.id.bannerImageView;
      ImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.closeImageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.firstLinearLayout;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = R.id.firstMainTextView;
      TextView firstMainTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstMainTextView == null) {
        break missingId;
      }

      id = R.id.nextTextView;
      TextView nextTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextTextView == null) {
        break missingId;
      }

      id = R.id.secondLinearLayout;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = R.id.secondMainTextView;
      TextView secondMainTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondMainTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type gives a
      // ClassCastException here, after all eight lookups succeeded.
      return new ViewPopupMyPageInformationBinding((LinearLayout) rootView, bannerImageView,
          closeImageView, descriptionTextView, firstLinearLayout, firstMainTextView, nextTextView,
          secondLinearLayout, secondMainTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // like "Missing required view with ID: <package>:id/closeImageView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
