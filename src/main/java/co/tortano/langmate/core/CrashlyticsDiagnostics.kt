/*
 * Sends a message to Crashlytics twice over: as a log line, and as a non-fatal ReportableError
 * carrying the same text.
 */
package co.tortano.langmate.core

import com.google.firebase.crashlytics.FirebaseCrashlytics

fun reportCrashlyticsDiagnostic(message: String) {
    val crashlytics = FirebaseCrashlytics.getInstance()
    crashlytics.log(message)
    crashlytics.recordException(ReportableError(message))
}
