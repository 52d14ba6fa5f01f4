/*
 * Builds the localized two-level tree of reasons for reporting a user account, as a list of
 * ReportReasonItem nodes. Each call creates a new mutable list, resolves every title through the
 * given Context's string resources, and returns six entries in a fixed order. The first five are
 * categories with an empty flag, a ReportReasonDetail whose forceUpload is true, and a children
 * list whose leaves carry slash-separated flags such as "fake_profile/photo". The sixth is a
 * childless top-level entry flagged "other". Because titles come from getString, the text follows
 * the Context's configuration at the time of the call and does not change afterwards.
 */
package co.tortano.langmate.utils.constants

import android.content.Context
import co.tortano.langmate.R

/**
 * Only the Context's string resources are read, and the result holds plain Strings, not the
 * Context, so the list stays usable after that Context is gone. The return type exposes the
 * mutable list as a read-only List.
 */
fun generateReportAccountReasons(context: Context): List<ReportReasonItem> {
    // Filled top-down by the six add calls below, so an entry's position in the result equals its
    // insertion order. Moving a block here moves that category in the returned list.
    val reportReasons = mutableListOf<ReportReasonItem>()

    // Fake Profile
    val fakeProfileReason = ReportReasonItem(
        flag = "",
        title = context.getString(R.string.popup_report_user_reason_fake_profile),
        showDetail = ReportReasonDetail(forceUpload = true),
        children = listOf(
            ReportReasonItem(
                flag = "fake_profile/profile",
                title = context.getString(R.string.popup_report_user_reason_fake_profile_fake),
                showDetail = ReportReasonDetail(false)
            ),
            ReportReasonItem(
                flag = "fake_profile/photo",
                title = context.getString(R.string.popup_report_user_reason_fake_profile_fake_photo),
                showDetail = ReportReasonDetail(false)
            ),
            ReportReasonItem(
                flag = "fake_profile/money",
                title = context.getString(R.string.popup_report_user_reason_fake_profile_money)
            ),
            ReportReasonItem(
                flag = "fake_profile/force_use_another_app",
                title = context.getString(R.string.popup_report_user_reason_fake_profile_force)
            ),
            ReportReasonItem(
                flag = "fake_profile/advertises",
                title = context.getString(R.string.popup_report_user_reason_fake_profile_adver)
            ),
            ReportReasonItem(
                flag = "fake_profile/suspicious_link",
                title = context.getString(R.string.popup_report_user_reason_fake_profile_link)
            ),
            ReportReasonItem(
                flag = "other",
                title = context.getString(R.string.popup_report_user_reason_other),
                showDetail = ReportReasonDetail(true)
            )
        )
    )
    // First entry, with seven children that use all three showDetail states. The first two
    // children set it explicitly to forceUpload false, the middle four leave it null, and the
    // closing "other" child sets it to true. Code that reads the tree therefore has to handle a
    // null detail as well as false and true.
    reportReasons.add(fakeProfileReason)

    // Inappropriate Profile
    val inappropriateProfileReason = ReportReasonItem(
        flag = "",
        title = context.getString(R.string.popup_report_user_reason_inappropriate_profile),
        showDetail = ReportReasonDetail(forceUpload = true),
        children = listOf(
            ReportReasonItem(
                flag = "inappropriate_profile/gender",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_profile_gender)
            ),
            ReportReasonItem(
                flag = "inappropriate_profile/nationality",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_profile_nationality)
            ),
            ReportReasonItem(
                flag = "inappropriate_profile/sexual",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_profile_sexual)
            ),
            ReportReasonItem(
                flag = "inappropriate_profile/violence",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_profile_violence)
            ),
            ReportReasonItem(
                flag = "inappropriate_profile/social",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_profile_information)
            ),
            ReportReasonItem(
                flag = "inappropriate_profile/advertises",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_profile_advertising)
            ),
            ReportReasonItem(
                flag = "other",
                title = context.getString(R.string.popup_report_user_reason_other),
                showDetail = ReportReasonDetail(true)
            )
        )
    )
    // Second entry, with seven children. Only the trailing "other" child carries a detail, and the
    // six specific flags leave showDetail null. The leaf flag "other" repeats here and under every
    // other category, so the parent is needed to tell those leaves apart.
    reportReasons.add(inappropriateProfileReason)

    // Inappropriate Messages
    val inappropriateMessagesReason = ReportReasonItem(
        flag = "",
        title = context.getString(R.string.popup_report_user_reason_inappropriate_messages),
        showDetail = ReportReasonDetail(forceUpload = true),
        children = listOf(
            ReportReasonItem(
                flag = "inappropriate_messages/harassment",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_messages_harassment)
            ),
            ReportReasonItem(
                flag = "inappropriate_messages/sexual",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_messages_pornographic)
            ),
            ReportReasonItem(
                flag = "inappropriate_messages/money",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_messages_money)
            ),
            ReportReasonItem(
                flag = "inappropriate_messages/force_use_another_app",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_messages_another)
            ),
            ReportReasonItem(
                flag = "inappropriate_messages/another_app",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_messages_another_app),
                showDetail = ReportReasonDetail(true)
            ),
            ReportReasonItem(
                flag = "inappropriate_messages/advertises",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_messages_service)
            ),
            ReportReasonItem(
                flag = "other",
                title = context.getString(R.string.popup_report_user_reason_other),
                showDetail = ReportReasonDetail(true)
            )
        )
    )
    // Third entry, with seven children. Apart from the trailing "other",
    // "inappropriate_messages/another_app" is the only specific child in the whole tree with
    // forceUpload true. It differs from the neighbouring "force_use_another_app" flag only by its
    // leading word, so the two are separate flags and keep separate settings.
    reportReasons.add(inappropriateMessagesReason)

    // Inappropriate Photos
    val inappropriatePhotosReason = ReportReasonItem(
        flag = "",
        title = context.getString(R.string.popup_report_user_reason_inappropriate_photos),
        showDetail = ReportReasonDetail(forceUpload = true),
        children = listOf(
            ReportReasonItem(
                flag = "inappropriate_photos/minor",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_photos_minor)
            ),
            ReportReasonItem(
                flag = "inappropriate_photos/from_other",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_photos_celebrities)
            ),
            ReportReasonItem(
                flag = "inappropriate_photos/sexual",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_photos_sexual)
            ),
            ReportReasonItem(
                flag = "inappropriate_photos/social",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_photos_social)
            ),
            ReportReasonItem(
                flag = "inappropriate_photos/violence",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_photos_repulsive)
            ),
            ReportReasonItem(
                flag = "inappropriate_photos/gender",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_photos_gender)
            ),
            ReportReasonItem(
                flag = "other",
                title = context.getString(R.string.popup_report_user_reason_other),
                showDetail = ReportReasonDetail(true)
            )
        )
    )
    // Fourth entry, with seven children. As in every category, the part of the flag before the
    // slash is shared by all its children. The part after the slash does not always match the
    // string resource name: "from_other" uses the celebrities string and "violence" uses the
    // repulsive string, so flags can't be derived from resource names.
    reportReasons.add(inappropriatePhotosReason)

    // Inappropriate Behavior
    val inappropriateBehaviorReason = ReportReasonItem(
        flag = "",
        title = context.getString(R.string.popup_report_user_reason_inappropriate_behavior),
        showDetail = ReportReasonDetail(forceUpload = true),
        children = listOf(
            ReportReasonItem(
                flag = "inappropriate_behavior/harassment",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_behavior_harassment)
            ),
            ReportReasonItem(
                flag = "inappropriate_behavior/sexual",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_behavior_pornographic)
            ),
            ReportReasonItem(
                flag = "inappropriate_behavior/money",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_behavior_money)
            ),
            ReportReasonItem(
                flag = "inappropriate_behavior/force_use_another_app",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_behavior_application)
            ),
            ReportReasonItem(
                flag = "inappropriate_behavior/advertises",
                title = context.getString(R.string.popup_report_user_reason_inappropriate_behavior_advertises)
            ),
            ReportReasonItem(
                flag = "other",
                title = context.getString(R.string.popup_report_user_reason_other),
                showDetail = ReportReasonDetail(true)
            )
        )
    )
    // Fifth entry, with six children, one fewer than each of the other categories. Its specific
    // flags are the messages flags without "another_app", followed by the shared "other" leaf.
    reportReasons.add(inappropriateBehaviorReason)

    // Other
    val otherReason = ReportReasonItem(
        flag = "other",
        title = context.getString(R.string.popup_report_user_reason_other),
        showDetail = ReportReasonDetail(true)
    )
    // Sixth and last entry, a leaf at the top level. It has the same flag, title and forceUpload
    // true as the per-category "other" children, but no children list, so children stays null
    // rather than empty.
    reportReasons.add(otherReason)

    // Always exactly six top-level entries. Nothing here filters, sorts or deduplicates, and the
    // output depends on nothing but the Context's strings.
    return reportReasons
}
