/*
 * An array of account-deletion reason codes, kept in declaration order.
 */
package co.tortano.langmate.utils.constants

val DELETE_ACCOUNT_REASON_CODE = arrayOf(
    "not_met_people",
    "not_matched",
    "not_understood",
    "not_interested",
    "use_other_app",
    "too_expensive",
    "other"
)
