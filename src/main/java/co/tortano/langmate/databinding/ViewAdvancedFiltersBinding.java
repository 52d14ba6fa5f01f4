/*
 * Binds the advanced filters panel, a ConstraintLayout whose 28 required child views cover an age
 * range slider, gender switches and locked buttons, a Japanese-users switch, learn, speak and
 * nationality rows, and a tag area with a chip group and an add chip. inflate creates the tree and
 * delegates to bind. bind looks each id up in order, leaves a labelled block at the first null and
 * throws with that id's resource name; otherwise it passes every view to the private constructor.
 * The resulting object only holds final references; it keeps no other state and does no listening
 * or updating of its own.
 */
package co.tortano.langmate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.tortano.langmate.R;
import co.tortano.langmate.utils.views.CustomSwitchView;
import co.tortano.langmate.utils.views.RoundedMaterialButtonToggleGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import rangeslider.custom.RangeSlider;

public final class ViewAdvancedFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip addNewTag;

  /**
   * A second ConstraintLayout inside the root, separate from the one getRoot returns; code that
   * changes constraints must pick the right one.
   */
  @NonNull
  public final ConstraintLayout advancedFilterConstraintLayout;

  @NonNull
  public final TextView advancedFiltersLabel;

  @NonNull
  public final TextView ageLabel;

  /**
   * Comes from the rangeslider.custom package, not from the Material library.
   */
  @NonNull
  public final RangeSlider ageRangeSlider;

  @NonNull
  public final TextView counterTextView;

  @NonNull
  public final LinearLayout genderContainerView;

  /**
   * Like genderLockedButton, this is a MaterialButton; the two are told apart only by their ids.
   */
  @NonNull
  public final MaterialButton genderEveryoneLockedButton;

  @NonNull
  public final TextView genderLabel;

  @NonNull
  public final MaterialButton genderLockedButton;

  @NonNull
  public final LinearLayout genderLockedContainerView;

  /**
   * A view type from the project's utils.views package; the field is final, so if the toggle group
   * were replaced in the tree at runtime, this reference would still point at the old view.
   */
  @NonNull
  public final RoundedMaterialButtonToggleGroup genderLockedToggleGroup;

  @NonNull
  public final CustomSwitchView genderSwitchView;

  /**
   * Shares the CustomSwitchView type with genderSwitchView; only the id separates the two
   * switches.
   */
  @NonNull
  public final CustomSwitchView japaneseUsersCustomSwitchView;

  @NonNull
  public final LinearLayout learnContainerView;

  @NonNull
  public final TextView learnLabel;

  @NonNull
  public final TextView learnValueLabel;

  @NonNull
  public final LinearLayout nationalityContainerView;

  @NonNull
  public final TextView nationalityLabel;

  @NonNull
  public final TextView nationalityValueLabel;

  @NonNull
  public final TextView showJapaneseUsersLabel;

  @NonNull
  public final LinearLayout speakContainerView;

  @NonNull
  public final TextView speakLabel;

  @NonNull
  public final TextView speakValueLabel;

  @NonNull
  public final LinearLayout tagContainerView;

  @NonNull
  public final LinearLayout tagHolderContainerView;

  @NonNull
  public final TextView tagValueLabel;

  @NonNull
  public final ChipGroup tagsGroup;

  /**
   * Takes 29 views, 12 of them TextViews and 7 LinearLayouts, assigned by position; since many
   * neighbours share a type, reordering arguments in bind still compiles but puts views in the
   * wrong fields.
   */
  private ViewAdvancedFiltersBinding(@NonNull ConstraintLayout rootView, @NonNull Chip addNewTag,
      @NonNull ConstraintLayout advancedFilterConstraintLayout,
      @NonNull TextView advancedFiltersLabel, @NonNull TextView ageLabel,
      @NonNull RangeSlider ageRangeSlider, @NonNull TextView counterTextView,
      @NonNull LinearLayout genderContainerView,
      @NonNull MaterialButton genderEveryoneLockedButton, @NonNull TextView genderLabel,
      @NonNull MaterialButton genderLockedButton,
      @NonNull LinearLayout genderLockedContainerView,
      @NonNull RoundedMaterialButtonToggleGroup genderLockedToggleGroup,
      @NonNull CustomSwitchView genderSwitchView,
      @NonNull CustomSwitchView japaneseUsersCustomSwitchView,
      @NonNull LinearLayout learnContainerView, @NonNull TextView learnLabel,
      @NonNull TextView learnValueLabel, @NonNull LinearLayout nationalityContainerView,
      @NonNull TextView nationalityLabel, @NonNull TextView nationalityValueLabel,
      @NonNull TextView showJapaneseUsersLabel, @NonNull LinearLayout speakContainerView,
      @NonNull TextView speakLabel, @NonNull TextView speakValueLabel,
      @NonNull LinearLayout tagContainerView, @NonNull LinearLayout tagHolderContainerView,
      @NonNull TextView tagValueLabel, @NonNull ChipGroup tagsGroup) {
    // Each field is set once here and never reassigned, so a binding always refers to the views
    // found by the bind call that made it.
    this.rootView = rootView;
    this.addNewTag = addNewTag;
    this.advancedFilterConstraintLayout = advancedFilterConstraintLayout;
    this.advancedFiltersLabel = advancedFiltersLabel;
    this.ageLabel = ageLabel;
    this.ageRangeSlider = ageRangeSlider;
    this.counterTextView = counterTextView;
    this.genderContainerView = genderContainerView;
    this.genderEveryoneLockedButton = genderEveryoneLockedButton;
    this.genderLabel = genderLabel;
    this.genderLockedButton = genderLockedButton;
    this.genderLockedContainerView = genderLockedContainerView;
    this.genderLockedToggleGroup = genderLockedToggleGroup;
    this.genderSwitchView = genderSwitchView;
    this.japaneseUsersCustomSwitchView = japaneseUsersCustomSwitchView;
    this.learnContainerView = learnContainerView;
    this.learnLabel = learnLabel;
    this.learnValueLabel = learnValueLabel;
    this.nationalityContainerView = nationalityContainerView;
    this.nationalityLabel = nationalityLabel;
    this.nationalityValueLabel = nationalityValueLabel;
    this.showJapaneseUsersLabel = showJapaneseUsersLabel;
    this.speakContainerView = speakContainerView;
    this.speakLabel = speakLabel;
    this.speakValueLabel = speakValueLabel;
    this.tagContainerView = tagContainerView;
    this.tagHolderContainerView = tagHolderContainerView;
    this.tagValueLabel = tagValueLabel;
    this.tagsGroup = tagsGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outer ConstraintLayout that was passed to bind, the object a caller adds to a
    // container.
    return rootView;
  }

  @NonNull
  public static ViewAdvancedFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is not attached;
    // the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdvancedFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so parent only supplies layout params; with attachToParent
    // true it is then added by hand, which throws if parent is null.
    View root = inflater.inflate(R.layout.view_advanced_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as every id looked up below exists under
   * rootView and the root is a ConstraintLayout.
   */
  @NonNull
  public static ViewAdvancedFiltersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups follow alphabetical id order; each assigns id before searching, so when a break
    // leaves the block, id names the view that was not found.
    missingId: {
      // addNewTag and tagsGroup are fetched separately by id; bind does not check that the chip
      // sits inside the chip group.
      id = R.id.addNewTag;
      Chip addNewTag = ViewBindings.findChildViewById(rootView, id);
      if (addNewTag == null) {
        break missingId;
      }

      id = R.id.advancedFilterConstraintLayout;
      ConstraintLayout advancedFilterConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedFilterConstraintLayout == null) {
        break missingId;
      }

      id = R.id.advancedFiltersLabel;
      TextView advancedFiltersLabel = ViewBindings.findChildViewById(rootView, id);
      if (advancedFiltersLabel == null) {
        break missingId;
      }

      id = R.id.ageLabel;
      TextView ageLabel = ViewBindings.findChildViewById(rootView, id);
      if (ageLabel == null) {
        break missingId;
      }

      id = R.id.ageRangeSlider;
      // If the view with this id is not this RangeSlider class, the implicit cast throws
      // ClassCastException instead of taking the missing-view path.
      RangeSlider ageRangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (ageRangeSlider == null) {
        break missingId;
      }

      id = R.id.counterTextView;
      TextView counterTextView = ViewBindings.findChildViewById(rootView, id);
      if (counterTextView == null) {
        break missingId;
      }

      id = R.id.genderContainerView;
      LinearLayout genderContainerView = ViewBindings.findChildViewById(rootView, id);
      if (genderContainerView == null) {
        break missingId;
      }

      id = R.id.genderEveryoneLockedButton;
      MaterialButton genderEveryoneLockedButton = ViewBindings.findChildViewById(rootView, id);
      if (genderEveryoneLockedButton == null) {
        break missingId;
      }

      id = R.id.genderLabel;
      TextView genderLabel = ViewBindings.findChildViewById(rootView, id);
      if (genderLabel == null) {
        break missingId;
      }

      id = R.id.genderLockedButton;
      MaterialButton genderLockedButton = ViewBindings.findChildViewById(rootView, id);
      if (genderLockedButton == null) {
        break missingId;
      }

      id = R.id.genderLockedContainerView;
      LinearLayout genderLockedContainerView = ViewBindings.findChildViewById(rootView, id);
      if (genderLockedContainerView == null) {
        break missingId;
      }

      id = R.id.genderLockedToggleGroup;
      // Cast here to the project's own toggle-group class; a view of another class at this id
      // throws ClassCastException.
      RoundedMaterialButtonToggleGroup genderLockedToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (genderLockedToggleGroup == null) {
        break missingId;
      }

      id = R.id.genderSwitchView;
      CustomSwitchView genderSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (genderSwitchView == null) {
        break missingId;
      }

      // Second CustomSwitchView lookup; if the layout gave both switches the same id, both fields
      // would end up pointing at the one view found first.
      id = R.id.japaneseUsersCustomSwitchView;
      CustomSwitchView japaneseUsersCustomSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (japaneseUsersCustomSwitchView == null) {
        break missingId;
      }

      id = R.id.learnContainerView;
      LinearLayout learnContainerView = ViewBindings.findChildViewById(rootView, id);
      if (learnContainerView == null) {
        break missingId;
      }

      id = R.id.learnLabel;
      TextView learnLabel = ViewBindings.findChildViewById(rootView, id);
      if (learnLabel == null) {
        break missingId;
      }

      id = R.id.learnValueLabel;
      TextView learnValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (learnValueLabel == null) {
        break missingId;
      }

      // The learn, nationality and speak rows each need a container, a label and a value label;
      // any one missing stops bind at that point, even if later rows are complete.
      id = R.id.nationalityContainerView;
      LinearLayout nationalityContainerView = ViewBindings.findChildViewById(rootView, id);
      if (nationalityContainerView == null) {
        break missingId;
      }

      id = R.id.nationalityLabel;
      TextView nationalityLabel = ViewBindings.findChildViewById(rootView, id);
      if (nationalityLabel == null) {
        break missingId;
      }

      id = R.id.nationalityValueLabel;
      TextView nationalityValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (nationalityValueLabel == null) {
        break missingId;
      }

      id = R.id.showJapaneseUsersLabel;
      TextView showJapaneseUsersLabel = ViewBindings.findChildViewById(rootView, id);
      if (showJapaneseUsersLabel == null) {
        break missingId;
      }

      id = R.id.speakContainerView;
      LinearLayout speakContainerView = ViewBindings.findChildViewById(rootView, id);
      if (speakContainerView == null) {
        break missingId;
      }

      id = R.id.speakLabel;
      TextView speakLabel = ViewBindings.findChildViewById(rootView, id);
      if (speakLabel == null) {
        break missingId;
      }

      id = R.id.speakValueLabel;
      TextView speakValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (speakValueLabel == null) {
        break missingId;
      }

      // tagContainerView and tagHolderContainerView are both LinearLayouts, so their ids are the
      // only thing keeping them apart.
      id = R.id.tagContainerView;
      LinearLayout tagContainerView = ViewBindings.findChildViewById(rootView, id);
      if (tagContainerView == null) {
        break missingId;
      }

      id = R.id.tagHolderContainerView;
      LinearLayout tagHolderContainerView = ViewBindings.findChildViewById(rootView, id);
      if (tagHolderContainerView == null) {
        break missingId;
      }

      id = R.id.tagValueLabel;
      TextView tagValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagValueLabel == null) {
        break missingId;
      }

      id = R.id.tagsGroup;
      ChipGroup tagsGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagsGroup == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; bind called on any other view
      // type throws ClassCastException after all 28 lookups succeed.
      return new ViewAdvancedFiltersBinding((ConstraintLayout) rootView, addNewTag,
          advancedFilterConstraintLayout, advancedFiltersLabel, ageLabel, ageRangeSlider,
          counterTextView, genderContainerView, genderEveryoneLockedButton, genderLabel,
          genderLockedButton, genderLockedContainerView, genderLockedToggleGroup, genderSwitchView,
          japaneseUsersCustomSwitchView, learnContainerView, learnLabel, learnValueLabel,
          nationalityContainerView, nationalityLabel, nationalityValueLabel, showJapaneseUsersLabel,
          speakContainerView, speakLabel, speakValueLabel, tagContainerView,
          tagHolderContainerView, tagValueLabel, tagsGroup);
    }
    // A missing view surfaces as a NullPointerException with a message like Missing required view
    // with ID: package:id/ageLabel, never as a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
