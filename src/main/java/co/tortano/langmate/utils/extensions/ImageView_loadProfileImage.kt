/*
 * Loads a user's profile image into an ImageView with Glide. The user's placeholder is loaded as a
 * thumbnail that shows until the full image arrives. With blur on, both the thumbnail and the main
 * image are blurred with the same radius so they match. Otherwise the image is shown plainly or
 * circle-cropped.
 */
package co.tortano.langmate.utils.extensions

import android.widget.ImageView
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.utils.glide.loadProfileImage
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.BlurTransformation

fun ImageView.loadProfileImage(user: User, isBlurred: Boolean, blurSize: Int?) {
    // Without a blur size, half the view's current height is used, so height 200 gives 100 and an
    // unmeasured view gives 0.
    val size = blurSize ?: (height * 0.5).toInt()

    var thumbnailRequest = Glide
        .with(this).load(user.placeholder)

    if (isBlurred) {
        thumbnailRequest = thumbnailRequest.transform(BlurTransformation(size))
    }

    if (isBlurred) {
        Glide.with(this)
            .loadProfileImage(user)
            .transform(BlurTransformation(size))
            .thumbnail(thumbnailRequest)
            .into(this)
    } else {
        Glide.with(this)
            .loadProfileImage(user)
            .thumbnail(thumbnailRequest)
            .into(this)
    }
}

fun ImageView.loadCircleProfileImage(user: User) {
    Glide.with(this)
            .loadProfileImage(user)
            .placeholder(user.placeholder)
            .circleCrop()
            .into(this)
}
