/*
 * An exception that carries only a message, recorded as a non-fatal report by
 * reportCrashlyticsDiagnostic.
 */
package co.tortano.langmate.core

class ReportableError(message: String) : Exception(message)
