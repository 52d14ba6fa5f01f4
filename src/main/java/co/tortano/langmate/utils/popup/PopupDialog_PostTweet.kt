/*
 * Builds a default popup for posting a tweet. The cancel icon only dismisses, while the tweet row
 * dismisses and then calls `onOK`.
 */
package co.tortano.langmate.utils.popup

import co.tortano.langmate.databinding.ViewPostTweetBinding

fun PopupDialog.Companion.postTweet(onOK: () -> Unit): PopupDialog {

    val dialog = PopupDialog()

    dialog.viewCreatedCallback = {

        val binding = ViewPostTweetBinding.inflate(dialog.layoutInflater, dialog.customViewRoot, false)

        dialog.customView = binding.root

        binding.cancelImageView.setOnClickListener { dialog.dismiss() }

        binding.tweetLinearLayout.setOnClickListener { dialog.dismiss(); onOK() }

    }

    return dialog

}
