/*
 * Turns the root view of an inflated layout into its generated binding object, and converts
 * between tag strings, layout resource ids and bindable-property names. getDataBinder first maps a
 * resource layout id through INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 12. It then
 * checks the root view's tag against the one string that layout expects before building the
 * matching binding class. getLayoutId goes the other way, from tag string to resource id, and
 * convertBrIdToString maps numeric property ids to names. All three tables are static, filled once
 * in static initializers, and must list the same twelve layouts for the forward and reverse
 * lookups to agree.
 */
package co.tortano.langmate;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.tortano.langmate.databinding.FragmentContinueWithBindingImpl;
import co.tortano.langmate.databinding.FragmentIntroBindingImpl;
import co.tortano.langmate.databinding.FragmentOnboardingPage1BindingImpl;
import co.tortano.langmate.databinding.FragmentOnboardingPage2BindingImpl;
import co.tortano.langmate.databinding.FragmentOnboardingPage3BindingImpl;
import co.tortano.langmate.databinding.FragmentOnboardingPage4BindingImpl;
import co.tortano.langmate.databinding.FragmentOnboardingPage5BindingImpl;
import co.tortano.langmate.databinding.FragmentOnboardingPage6BindingImpl;
import co.tortano.langmate.databinding.FragmentOnboardingPage7BindingImpl;
import co.tortano.langmate.databinding.FragmentOnboardingPage8BindingImpl;
import co.tortano.langmate.databinding.FragmentPickTagsBindingImpl;
import co.tortano.langmate.databinding.FragmentPicksListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local layout numbers start at 1 because SparseIntArray.get returns 0 for an absent key,
     * which getDataBinder treats as an unregistered layout.
     */
    private static final int LAYOUT_FRAGMENTCONTINUEWITH = 1;
    private static final int LAYOUT_FRAGMENTINTRO = 2;
    private static final int LAYOUT_FRAGMENTONBOARDINGPAGE1 = 3;
    private static final int LAYOUT_FRAGMENTONBOARDINGPAGE2 = 4;
    private static final int LAYOUT_FRAGMENTONBOARDINGPAGE3 = 5;
    private static final int LAYOUT_FRAGMENTONBOARDINGPAGE4 = 6;
    private static final int LAYOUT_FRAGMENTONBOARDINGPAGE5 = 7;
    private static final int LAYOUT_FRAGMENTONBOARDINGPAGE6 = 8;
    private static final int LAYOUT_FRAGMENTONBOARDINGPAGE7 = 9;
    private static final int LAYOUT_FRAGMENTONBOARDINGPAGE8 = 10;
    private static final int LAYOUT_FRAGMENTPICKTAGS = 11;
    private static final int LAYOUT_FRAGMENTPICKSLIST = 12;

    /**
     * Maps each resource layout id to its local number; capacity 12 matches the twelve layouts
     * registered below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

    static {
        // The literal values here must equal the LAYOUT_ constants above, since the switch in
        // getDataBinder dispatches on those constants.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_continue_with, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_page_1, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_page_2, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_page_3, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_page_4, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_page_5, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_page_6, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_page_7, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_page_8, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pick_tags, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_picks_list, 12);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.fragment_intro yields 2, which selects the LAYOUT_FRAGMENTINTRO
        // case; a layout id not in the table yields 0 and falls through to the null return.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The root view's tag names the layout variant; a null tag throws before any case is
            // tried, even for a registered layout.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag string, the layout name with a _0 suffix, and
            // throws IllegalArgumentException carrying the received tag for any other value, so a
            // view whose tag belongs to a different layout than layoutId names is rejected.
            switch (localizedLayoutId) {
                case LAYOUT_FRAGMENTCONTINUEWITH: {
                    if ("layout/fragment_continue_with_0".equals(tag)) {
                        return new FragmentContinueWithBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_continue_with is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTINTRO: {
                    if ("layout/fragment_intro_0".equals(tag)) {
                        return new FragmentIntroBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_intro is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTONBOARDINGPAGE1: {
                    if ("layout/fragment_onboarding_page_1_0".equals(tag)) {
                        return new FragmentOnboardingPage1BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_page_1 is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTONBOARDINGPAGE2: {
                    if ("layout/fragment_onboarding_page_2_0".equals(tag)) {
                        return new FragmentOnboardingPage2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_page_2 is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTONBOARDINGPAGE3: {
                    if ("layout/fragment_onboarding_page_3_0".equals(tag)) {
                        return new FragmentOnboardingPage3BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_page_3 is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTONBOARDINGPAGE4: {
                    if ("layout/fragment_onboarding_page_4_0".equals(tag)) {
                        return new FragmentOnboardingPage4BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_page_4 is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTONBOARDINGPAGE5: {
                    if ("layout/fragment_onboarding_page_5_0".equals(tag)) {
                        return new FragmentOnboardingPage5BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_page_5 is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTONBOARDINGPAGE6: {
                    if ("layout/fragment_onboarding_page_6_0".equals(tag)) {
                        return new FragmentOnboardingPage6BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_page_6 is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTONBOARDINGPAGE7: {
                    if ("layout/fragment_onboarding_page_7_0".equals(tag)) {
                        return new FragmentOnboardingPage7BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_page_7 is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTONBOARDINGPAGE8: {
                    if ("layout/fragment_onboarding_page_8_0".equals(tag)) {
                        return new FragmentOnboardingPage8BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding_page_8 is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTPICKTAGS: {
                    if ("layout/fragment_pick_tags_0".equals(tag)) {
                        return new FragmentPickTagsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pick_tags is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTPICKSLIST: {
                    if ("layout/fragment_picks_list_0".equals(tag)) {
                        return new FragmentPicksListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_picks_list is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId is not one of the twelve registered layouts, since every case
        // either returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays return null before views[0] is read, so the index below cannot go
        // out of bounds.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // No registered layout has a multi-root case here, so after the tag check this overload
        // returns null for every input; a null tag on the first view of a registered layout still
        // throws.
        if (localizedLayoutId > 0) {
            // Only the first view's tag is inspected; the remaining views are not read.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 at once, the same result an unregistered tag gets below.
        if (tag == null) {
            return 0;
        }
        // Reverse of getDataBinder's tag check: "layout/fragment_intro_0" gives
        // R.layout.fragment_intro; the null test avoids unboxing a missing entry into a
        // NullPointerException.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns the property name for ids 0 to 2, for example 1 gives "picksListAdapter";
        // SparseArray.get yields null for any other id.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 fits the single mapper added; each call builds a new list and a new
        // base-adapter mapper instance.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Nested holder class, so its table is built on first access to sKeys rather than when the
     * outer class loads; the entries mirror the constants in BR.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(3);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "picksListAdapter");
            sKeys.put(2, "viewModel");
        }
    }

    /**
     * Tag-to-layout table used by getLayoutId; its keys are the same tag strings the switch in
     * getDataBinder compares against, so adding a layout means updating this table, the switch,
     * the LAYOUT_ constants and INTERNAL_LAYOUT_ID_LOOKUP together.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

        static {
            sKeys.put("layout/fragment_continue_with_0", R.layout.fragment_continue_with);
            sKeys.put("layout/fragment_intro_0", R.layout.fragment_intro);
            sKeys.put("layout/fragment_onboarding_page_1_0", R.layout.fragment_onboarding_page_1);
            sKeys.put("layout/fragment_onboarding_page_2_0", R.layout.fragment_onboarding_page_2);
            sKeys.put("layout/fragment_onboarding_page_3_0", R.layout.fragment_onboarding_page_3);
            sKeys.put("layout/fragment_onboarding_page_4_0", R.layout.fragment_onboarding_page_4);
            sKeys.put("layout/fragment_onboarding_page_5_0", R.layout.fragment_onboarding_page_5);
            sKeys.put("layout/fragment_onboarding_page_6_0", R.layout.fragment_onboarding_page_6);
            sKeys.put("layout/fragment_onboarding_page_7_0", R.layout.fragment_onboarding_page_7);
            sKeys.put("layout/fragment_onboarding_page_8_0", R.layout.fragment_onboarding_page_8);
            sKeys.put("layout/fragment_pick_tags_0", R.layout.fragment_pick_tags);
            sKeys.put("layout/fragment_picks_list_0", R.layout.fragment_picks_list);
        }
    }
}
