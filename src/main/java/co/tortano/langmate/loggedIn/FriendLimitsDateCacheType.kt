/*
 * Gson type token that keeps HashMap<String, Long> generics intact for deserialization.
 */
package co.tortano.langmate.loggedIn

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class FriendLimitsDateCacheType : TypeToken<HashMap<String, Long>>()
