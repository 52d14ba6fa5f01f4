/*
 * Builds the onboarding slides and accent color for a given tab type. generateOnboardingByType
 * picks a fixed list of OnboardingSliderItem for each TabView.Type and fills titles and
 * descriptions from string resources through the supplied Context. generateOnboardingColorByType
 * returns the matching color as an Int. Both functions handle Cards, FriendRequests and AroundMe
 * explicitly and send every other type to a single fallback branch. They share no state, so they
 * can be called in any order.
 */
package co.tortano.langmate.utils.constants

import android.content.Context
import androidx.core.content.ContextCompat
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.utils.views.TabView

/**
 * Each call builds new items, and each item creates its own MediaPlayer through its default
 * argument. Cards therefore allocates three players and AroundMe two. Strings are resolved at call
 * time, so they follow the locale of the given Context.
 */
fun generateOnboardingByType(
    context: Context, tabType: TabView.Type,
    isNewChatToolsEnabled: Boolean = true
): List<OnboardingSliderItem> {
    // The else branch catches every TabView.Type not listed here, so any such type gets the
    // message slides.
    return when (tabType) {
        // Three slides; the match slide passes no subDescription, so that field stays null.
        TabView.Type.Cards -> listOf(
            OnboardingSliderItem(
                video = "card_filter",
                title = context.getString(R.string.onboarding_intro_card_filter_title),
                description = context.getString(R.string.onboarding_intro_card_filter_description),
                subDescription = context.getString(R.string.onboarding_intro_card_filter_sub_description)
            ),
            OnboardingSliderItem(
                video = "card_swipe",
                title = context.getString(R.string.onboarding_intro_card_swipe_title),
                description = context.getString(R.string.onboarding_intro_card_swipe_description),
                subDescription = context.getString(R.string.onboarding_intro_card_swipe_sub_description)
            ),
            OnboardingSliderItem(
                video = "card_match",
                title = context.getString(R.string.onboarding_intro_card_match_title),
                description = context.getString(R.string.onboarding_intro_card_match_description)
            )
        )
        // Two slides, and both supply a subDescription.
        TabView.Type.FriendRequests -> listOf(
            OnboardingSliderItem(
                video = "friend_requests",
                title = context.getString(R.string.onboarding_intro_friend_requests_title),
                description = context.getString(R.string.onboarding_intro_friend_requests_description),
                subDescription = context.getString(R.string.onboarding_intro_friend_requests_sub_description)
            ),
            OnboardingSliderItem(
                video = "friend_requests_filter",
                title = context.getString(R.string.onboarding_intro_friend_requests_filter_title),
                description = context.getString(R.string.onboarding_intro_friend_requests_filter_description),
                subDescription = context.getString(R.string.onboarding_intro_friend_requests_filter_sub_description)
            )
        )
        // Two slides, location then filter, each with a subDescription.
        TabView.Type.AroundMe -> listOf(
            OnboardingSliderItem(
                video = "people_location",
                title = context.getString(R.string.onboarding_intro_people_location_title),
                description = context.getString(R.string.onboarding_intro_people_location_description),
                subDescription = context.getString(R.string.onboarding_intro_people_location_sub_description)
            ),
            OnboardingSliderItem(
                video = "people_filter",
                title = context.getString(R.string.onboarding_intro_people_filter_title),
                description = context.getString(R.string.onboarding_intro_people_filter_description),
                subDescription = context.getString(R.string.onboarding_intro_people_filter_sub_description)
            )
        )
        else -> {
            // isNewChatToolsEnabled only matters in this branch and defaults to true. When it is
            // true the result has three slides, ending with the new-chat slide.
            if (isNewChatToolsEnabled) {
                listOf(
                    OnboardingSliderItem(
                        video = "message_friend",
                        title = context.getString(R.string.onboarding_intro_message_friend_title),
                        description = context.getString(R.string.onboarding_intro_message_friend_description),
                        subDescription = context.getString(R.string.onboarding_intro_message_friend_sub_description)
                    ),
                    OnboardingSliderItem(
                        video = "message_filter",
                        title = context.getString(R.string.onboarding_intro_message_filter_title),
                        description = context.getString(R.string.onboarding_intro_message_filter_description),
                        subDescription = context.getString(R.string.onboarding_intro_message_filter_sub_description)
                    ),
                    OnboardingSliderItem(
                        video = "message_new_chat",
                        title = context.getString(R.string.onboarding_intro_new_chat_title),
                        description = context.getString(R.string.onboarding_intro_new_chat_description)
                    )
                )
            } else {
                // When the flag is false only the new-chat slide remains, built the same way as
                // the last slide of the enabled list.
                listOf(
                    OnboardingSliderItem(
                        video = "message_new_chat",
                        title = context.getString(R.string.onboarding_intro_new_chat_title),
                        description = context.getString(R.string.onboarding_intro_new_chat_description)
                    )
                )
            }
        }
    }
}

// Values are packed ARGB colors
fun generateOnboardingColorByType(tabType: TabView.Type): Int {
    // Same branch layout as generateOnboardingByType, so a tab's slides and its color come from
    // matching cases.
    return when (tabType) {
        // Cards is the only case that reads a color resource, and it goes through
        // MainApplication.context rather than a passed Context. The other cases return fixed
        // literals.
        TabView.Type.Cards -> ContextCompat.getColor(MainApplication.context, R.color.langmate_red)
        TabView.Type.FriendRequests -> -7325208
        TabView.Type.AroundMe -> -12409107
        else -> -10921475
    }
}
