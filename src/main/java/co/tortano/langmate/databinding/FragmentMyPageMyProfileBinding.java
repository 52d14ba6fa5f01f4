/*
 * Binds the views of the fragment_my_page_my_profile layout to typed, final fields so callers can
 * reach them without their own lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an already inflated root to bind directly. bind
 * resolves seventeen child views by id in a fixed order and builds an instance only once every one
 * is found; otherwise it throws, naming the first missing id. The instance holds no other state:
 * its fields are set once in the private constructor and never change.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.DatePickerView;

import com.google.android.material.chip.ChipGroup;

public final class FragmentMyPageMyProfileBinding implements ViewBinding {
  /**
   * The layout root, kept private and reached through getRoot; it is the same object bind
   * received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutMeTextView;

  @NonNull
  public final FrameLayout aboutMeView;

  @NonNull
  public final LinearLayout basicListView;

  @NonNull
  public final TextView countTagTextView;

  /**
   * DatePickerView is an app view class; because the local in bind has this type, a different
   * class under its id throws ClassCastException there instead of counting as missing.
   */
  @NonNull
  public final DatePickerView datePickerView;

  @NonNull
  public final RecyclerView gridRecyclerView;

  @NonNull
  public final ChipGroup iSpeakGroup;

  @NonNull
  public final LinearLayout iSpeakLinearLayout;

  @NonNull
  public final ChipGroup imLearningGroup;

  @NonNull
  public final LinearLayout imLearningLinearLayout;

  @NonNull
  public final LinearLayout informationListView;

  @NonNull
  public final LinearLayout noTagsLinearLayout;

  @NonNull
  public final Button previewButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ChipGroup tagGroup;

  @NonNull
  public final LinearLayout tagsLinearLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument;
   * the constructor checks nothing itself.
   */
  private FragmentMyPageMyProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aboutMeTextView, @NonNull FrameLayout aboutMeView,
      @NonNull LinearLayout basicListView, @NonNull TextView countTagTextView,
      @NonNull DatePickerView datePickerView, @NonNull RecyclerView gridRecyclerView,
      @NonNull ChipGroup iSpeakGroup, @NonNull LinearLayout iSpeakLinearLayout,
      @NonNull ChipGroup imLearningGroup, @NonNull LinearLayout imLearningLinearLayout,
      @NonNull LinearLayout informationListView, @NonNull LinearLayout noTagsLinearLayout,
      @NonNull Button previewButton, @NonNull ScrollView scrollView, @NonNull ChipGroup tagGroup,
      @NonNull LinearLayout tagsLinearLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.aboutMeTextView = aboutMeTextView;
    this.aboutMeView = aboutMeView;
    this.basicListView = basicListView;
    this.countTagTextView = countTagTextView;
    this.datePickerView = datePickerView;
    this.gridRecyclerView = gridRecyclerView;
    this.iSpeakGroup = iSpeakGroup;
    this.iSpeakLinearLayout = iSpeakLinearLayout;
    this.imLearningGroup = imLearningGroup;
    this.imLearningLinearLayout = imLearningLinearLayout;
    this.informationListView = informationListView;
    this.noTagsLinearLayout = noTagsLinearLayout;
    this.previewButton = previewButton;
    this.scrollView = scrollView;
    this.tagGroup = tagGroup;
    this.tagsLinearLayout = tagsLinearLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout parameters from the layout are not applied and the view is
   * not attached; the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentMyPageMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPageMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; parent, when given, only supplies layout parameters,
    // and attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_my_page_my_profile, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPageMyProfileBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id it was
    // seeking, skipping the return and reaching the throw; otherwise the block is left only by
    // that return.
    missingId: {
      // Only the first missing id in this order is reported, even when several are absent.
      id = R.id.aboutMeTextView;
      TextView aboutMeTextView = ViewBindings.findChildViewById(rootView, id);
      if (aboutMeTextView == null) {
        break missingId;
      }

      id = R.id.aboutMeView;
      FrameLayout aboutMeView = ViewBindings.findChildViewById(rootView, id);
      if (aboutMeView == null) {
        break missingId;
      }

      id = R.id.basicListView;
      LinearLayout basicListView = ViewBindings.findChildViewById(rootView, id);
      if (basicListView == null) {
        break missingId;
      }

      id = R.id.countTagTextView;
      TextView countTagTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTagTextView == null) {
        break missingId;
      }

      id = R.id.datePickerView;
      DatePickerView datePickerView = ViewBindings.findChildViewById(rootView, id);
      if (datePickerView == null) {
        break missingId;
      }

      id = R.id.gridRecyclerView;
      RecyclerView gridRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gridRecyclerView == null) {
        break missingId;
      }

      id = R.id.iSpeakGroup;
      ChipGroup iSpeakGroup = ViewBindings.findChildViewById(rootView, id);
      if (iSpeakGroup == null) {
        break missingId;
      }

      id = R.id.iSpeakLinearLayout;
      LinearLayout iSpeakLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (iSpeakLinearLayout == null) {
        break missingId;
      }

      id = R.id.imLearningGroup;
      ChipGroup imLearningGroup = ViewBindings.findChildViewById(rootView, id);
      if (imLearningGroup == null) {
        break missingId;
      }

      id = R.id.imLearningLinearLayout;
      LinearLayout imLearningLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (imLearningLinearLayout == null) {
        break missingId;
      }

      id = R.id.informationListView;
      LinearLayout informationListView = ViewBindings.findChildViewById(rootView, id);
      if (informationListView == null) {
        break missingId;
      }

      id = R.id.noTagsLinearLayout;
      LinearLayout noTagsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (noTagsLinearLayout == null) {
        break missingId;
      }

      id = R.id.previewButton;
      Button previewButton = ViewBindings.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tagGroup;
      ChipGroup tagGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagGroup == null) {
        break missingId;
      }

      id = R.id.tagsLinearLayout;
      LinearLayout tagsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLinearLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null. The root must itself be a
      // ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentMyPageMyProfileBinding((ConstraintLayout) rootView, aboutMeTextView,
          aboutMeView, basicListView, countTagTextView, datePickerView, gridRecyclerView,
          iSpeakGroup, iSpeakLinearLayout, imLearningGroup, imLearningLinearLayout,
          informationListView, noTagsLinearLayout, previewButton, scrollView, tagGroup,
          tagsLinearLayout, toolbar);
    }
    // The String named missingId does not clash with the label of the same name, because labels
    // have their own namespace. getResourceName gives a package:type/entry name and throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if only the toolbar is absent, sixteen checks pass, id is left as R.id.toolbar, and
    // the message ends with its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
