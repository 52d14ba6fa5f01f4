// Stand-in for Firebase Cloud Functions (not served): a callable runs in this process, at once, on
// the caller's thread (see LocalFunctions for what each name does), and its Task completes with the
// result or the error.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFunctions private constructor() {
    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name)

    companion object {
        private val instance = FirebaseFunctions()

        @JvmStatic
        fun getInstance(): FirebaseFunctions = instance
    }
}

class HttpsCallableReference internal constructor(private val name: String) {
    fun call(data: Any?): Task<HttpsCallableResult> = try {
        // Data that is not a map is sent as an empty map, and failures are not
        // FirebaseFunctionsException as in the real SDK.
        Tasks.forResult(HttpsCallableResult(LocalFunctions.run(name, data as? Map<*, *> ?: emptyMap<String, Any?>())))
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}

class HttpsCallableResult internal constructor(val data: Any?)
