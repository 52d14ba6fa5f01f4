/*
 * Shows one user image filling the fragment and reports that image's URI through
 * selectedImageUriCallback when it is tapped. The image is loaded through the Firebase loader with
 * the user's placeholder. The view is built in code in onCreateView and filled in onViewCreated
 * from the arguments bundle, which must carry "user" and "imageUri". The view reference is dropped
 * in onDestroyView.
 */
package co.tortano.langmate.utils.popup.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.utils.glide.loadFirebaseUri
import com.bumptech.glide.Glide
import java.net.URI

class ProfileImageFragment: Fragment() {
    private var imageView: ImageView? = null
    /**
     * Set by the host; if it is null when the image is tapped, the tap does nothing.
     */
    var selectedImageUriCallback: ((URI) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val iv = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        imageView = iv
        return iv
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment has no arguments. If either key is missing, the method returns
        // and the view stays blank with no click handler.
        val args = requireArguments()
        val user = args.getParcelable<User>("user") ?: return
        val imageUri = args.getString("imageUri") ?: return
        // java.net.URI throws if imageUri is not a valid URI string.
        val uri = URI(imageUri)
        imageView?.let { iv ->
            Glide.with(iv.context)
                .loadFirebaseUri(uri)
                .placeholder(user.placeholder)
                .into(iv)

            iv.setOnClickListener {
                selectedImageUriCallback?.invoke(uri)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the reference so the fragment does not keep the destroyed view.
        imageView = null
    }

}
