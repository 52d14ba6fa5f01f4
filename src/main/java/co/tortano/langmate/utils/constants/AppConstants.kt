/*
 * Shared constants: the platform name string and the chat page size.
 */
package co.tortano.langmate.utils.constants

const val osSystem = "Android"
const val itemsChatPerPage = 50
