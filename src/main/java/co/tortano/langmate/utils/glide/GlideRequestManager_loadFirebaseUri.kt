/*
 * Builds Glide drawable requests for image URIs: "gs" scheme URIs load through a Firebase Storage
 * reference, and anything else loads as a URL string. The profile helper feeds the user's first
 * photo through the same path.
 */
package co.tortano.langmate.utils.glide

import android.graphics.drawable.Drawable
import android.net.Uri

import co.tortano.langmate.data.entities.User

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.google.firebase.storage.FirebaseStorage

import java.net.URI

fun RequestManager.loadFirebaseUri(uri: URI): RequestBuilder<Drawable> {
    // A "gs" scheme is turned into a storage reference from the URI path alone, using the default
    // FirebaseStorage instance.
    if (uri.scheme?.startsWith("gs") == true) {
        val photoRef = FirebaseStorage.getInstance().getReference(uri.path)
        return asDrawable().load(photoRef)
    } else {
        // toURL throws for relative URIs or unknown protocols; the request is then built with a
        // null model instead of failing here.
        val url = try {
            uri.toURL().toString()
        } catch (e: Exception) {
            null
        }
        return asDrawable().load(url)
    }
}

/**
 * With no photos, Uri.EMPTY is loaded so callers still get a request builder.
 */
fun RequestManager.loadProfileImage(user: User): RequestBuilder<Drawable> =
    if (user.photos.isEmpty()) asDrawable().load(Uri.EMPTY)
    else loadFirebaseUri(user.photos.first().uri)
