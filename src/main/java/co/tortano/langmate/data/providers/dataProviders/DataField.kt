/*
 * Enumerates two data field kinds with no attached values or behaviour.
 */
package co.tortano.langmate.data.providers.dataProviders

enum class DataField {
    ServerDate,
    Increment;
}
