/*
 * Carries HashMap<String, Long> as a full generic type for Gson.
 */
package co.tortano.langmate.data.providers.dataProviders

import com.google.gson.reflect.TypeToken

class LastMatchTimeTypeToken internal constructor() : TypeToken<HashMap<String, Long>>()
