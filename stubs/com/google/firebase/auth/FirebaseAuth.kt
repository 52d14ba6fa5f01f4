// Stand-in for Firebase Auth (not served): an in-process sign-in service. A credential's identity
// (Google ID token's "sub" claim or the token itself, Facebook access token, or the identity a run
// chose for an OAuth provider page) maps to a stable uid, so the same identity is the same user.
package com.google.firebase.auth

import android.app.Activity
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {
    interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        if (credential.identity.isBlank()) return Tasks.forException(IllegalArgumentException("Empty credential"))
        return Tasks.forResult(signIn(credential.provider, credential.identity))
    }

    /** No provider page opens here: the identity comes from [providerPageIdentities]; none set means the page was closed. */
    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> {
        val identity = providerPageIdentities[provider.providerId]
            ?: return Tasks.forException(IllegalStateException("Sign-in with ${provider.providerId} was cancelled"))
        return Tasks.forResult(signIn(provider.providerId, identity))
    }

    fun signOut() {
        currentUser = null
        notifyListeners()
    }

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        // Calls the listener at once on the registering thread; the real SDK posts this first
        // call, like every later one, to the main thread.
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    private fun signIn(provider: String, identity: String): AuthResult {
        val digest = MessageDigest.getInstance("SHA-256").digest("$provider|$identity".toByteArray())
        // The uid is a hash of provider and identity, computed locally, so it repeats across runs;
        // the real service assigns uids on its servers.
        currentUser = FirebaseUser(Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING).take(28))
        notifyListeners()
        // Twitter's profile carries its numeric account id; the others carry the account id as text.
        val id: Any = if (provider == "twitter.com") identity.toIntOrNull() ?: identity else identity
        return AuthResult(AdditionalUserInfo(mapOf("id" to id, "sub" to identity)))
    }

    private fun notifyListeners() = listeners.forEach { it.onAuthStateChanged(this) }

    companion object {
        private val instance = FirebaseAuth()

        /** Run setting: the identity each provider's sign-in page ("twitter.com", "apple.com") hands back. */
        @JvmField
        val providerPageIdentities = ConcurrentHashMap<String, String>()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser internal constructor(val uid: String)

class AuthResult internal constructor(val additionalUserInfo: AdditionalUserInfo?)

class AdditionalUserInfo internal constructor(val profile: Map<String, Any>?)

open class AuthCredential internal constructor(internal val provider: String, internal val identity: String)

object GoogleAuthProvider {
    /** A JWT ID token is identified by its "sub" claim, any other token by its text. */
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential {
        val token = idToken ?: accessToken ?: ""
        val sub = token.split('.').takeIf { it.size == 3 }?.let { parts ->
            runCatching {
                // The token's payload is read without checking its signature; the real service
                // verifies the token on its servers.
                val payload = String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING))
                org.json.JSONObject(payload).optString("sub").takeIf { it.isNotEmpty() }
            }.getOrNull()
        }
        return AuthCredential("google.com", sub ?: token)
    }
}

object FacebookAuthProvider {
    @JvmStatic
    fun getCredential(accessToken: String): AuthCredential = AuthCredential("facebook.com", accessToken)
}

class OAuthProvider private constructor(val providerId: String) {
    class Builder internal constructor(private val providerId: String) {
        fun build(): OAuthProvider = OAuthProvider(providerId)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String): Builder = Builder(providerId)
    }
}
