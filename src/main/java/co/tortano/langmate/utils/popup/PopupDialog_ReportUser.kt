/*
 * Builds a two-page report-user dialog on a ViewPager2 that the user cannot swipe. Page 0 lists
 * the top-level reasons. Tapping a reason that has detail fills page 1 with either sub-reasons or
 * a details form, then moves to page 1. Tapping one without detail goes straight to a send
 * confirmation. The adapter's fields hold the chosen flag, the picked screenshot and the captured
 * page-1 layout, and sending packs them into a UserReport.
 */
package co.tortano.langmate.utils.popup

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import co.tortano.langmate.R
import co.tortano.langmate.data.entities.UserReport
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.databinding.LayoutReportReasonBinding
import co.tortano.langmate.databinding.ViewPopupReportUserDetailsBinding
import co.tortano.langmate.utils.constants.ReportReasonItem
import co.tortano.langmate.utils.constants.generateReportAccountReasons
import co.tortano.langmate.utils.extensions.showKeyboard

import java.net.URI
import java.text.DateFormat
import java.util.Date

/**
 * isFriend only adds an extra line to the send confirmation, and userReportCallback gets the
 * report after the dialog is dismissed.
 */
fun PopupDialog.Companion.reportUserDialog(isFriend: Boolean, fragmentManager: FragmentManager, userReportCallback: (userReport: UserReport) -> Unit): PopupDialog {
    val popupDialog = PopupDialog(false)
    // All setup happens inside viewCreatedCallback, which supplies the Context used throughout.
    popupDialog.viewCreatedCallback = { context ->
        popupDialog.titleText = context.getString(R.string.popup_report_user_title)
        popupDialog.descriptionText = context.getString(R.string.popup_report_user_description)
        popupDialog.descriptionSize = 14f
        popupDialog.descriptionColor = Color.BLACK
        popupDialog.imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_popup_shield)

        val params = popupDialog.containerRoot.layoutParams as? ConstraintLayout.LayoutParams

        params?.leftMargin = context.resources.getDimensionPixelSize(R.dimen.margin_report_user)
        params?.rightMargin = params?.leftMargin ?: 0

        // Reasons
        val reasonsHeight = context.resources.getDimensionPixelSize(R.dimen.height_reasons_report)
        val reasonsVerticalMargin = context.resources.getDimensionPixelSize(R.dimen.margin_top_reasons_report)
        val reasonsHorizontalMargin = context.resources.getDimensionPixelSize(R.dimen.margin_horizontal_reasons_report)

        val vp = ViewPager2(context)

        vp.isUserInputEnabled = false
        vp.offscreenPageLimit = 2
        vp.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  reasonsHeight * 7 + reasonsVerticalMargin * 6)

        vp.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            // Page 1's layout, captured when that page is bound; taps fill it, and while it is
            // null a tap still switches pages but adds no content.
            private var childView: LinearLayout? = null
            // Screenshot picked in the details form; it is cleared each time the form is rebuilt
            // or the screenshot is removed.
            var imageFileUri: URI? = null
            // Flag of the most recently tapped reason at any level, so a sub-reason tap overwrites
            // its parent's flag.
            private var selectedFlag = ""
            // Last description seen at exactly 150 characters, used to restore the text when an
            // edit pushes it past the cap.
            var maxText = ""

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

                val linearLayout = LinearLayout(context)
                linearLayout.orientation = LinearLayout.VERTICAL
                val linearLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                linearLayoutParams.leftMargin = reasonsHorizontalMargin
                linearLayoutParams.rightMargin = reasonsHorizontalMargin
                linearLayout.layoutParams = linearLayoutParams

                return object : RecyclerView.ViewHolder(linearLayout) {}
            }

            // Two fixed pages: the reason list, then the sub-reason list or details form.
            override fun getItemCount(): Int {
                return 2
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Page 0 is rebuilt with the top-level reasons on every bind, while page 1 is only
                // captured here and filled later by a tap.
                if (position == 0) {
                    val linearLayout = holder.itemView as? LinearLayout

                    linearLayout?.let {
                        handleReasons(it, generateReportAccountReasons(context))
                    }
                } else {
                    childView = holder.itemView as? LinearLayout
                }
            }

            // Used both for the top-level list and, recursively, for sub-reasons drawn into
            // childView.
            private fun handleReasons(layout: LinearLayout, reasons: List<ReportReasonItem>) {
                // Clearing first keeps a rebind or re-entry from stacking duplicate rows.
                layout.removeAllViews()

                reasons.forEachIndexed { index, item ->
                    val reasonItemView = LayoutReportReasonBinding.inflate(LayoutInflater.from(context), layout, false)
                    val reasonLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, reasonsHeight)

                    // Only rows after the first get a top margin, so n rows take n×height +
                    // (n−1)×margin, e.g. 7 rows and 6 gaps, which matches the pager height.
                    if (index != 0) {
                        reasonLayoutParams.topMargin = reasonsVerticalMargin
                    }

                    reasonItemView.root.layoutParams = reasonLayoutParams
                    reasonItemView.reasonTextView.text = item.title

                    // The arrow appears only on reasons that lead to page 1.
                    if (item.showDetail == null) {
                        reasonItemView.imvArrow.visibility = View.GONE
                    }

                    reasonItemView.root.setOnClickListener {
                        selectedFlag = item.flag
                        val showDetail = item.showDetail

                        // A non-null showDetail opens page 1, where a children list takes priority
                        // over the details form; any other reason is sent right away with an empty
                        // description.
                        if (showDetail != null) {
                            if (item.children != null) {
                                childView?.let { child ->
                                    handleReasons(child, item.children)
                                }
                            } else {
                                childView?.let { child ->
                                    handleOtherReason(child, showDetail.forceUpload)
                                }
                            }

                            vp.currentItem = 1
                            // The back handler returns to page 0 and clears itself, so it acts
                            // only once per visit to page 1.
                            popupDialog.back = {
                                vp.currentItem = 0
                                popupDialog.back = null
                            }
                        } else {
                            sendPressed("")
                        }

                    }

                    layout.addView(reasonItemView.root)
                }
            }

            // Builds the details form: the text field with its counter, screenshot select and
            // remove buttons, and a positive button pinned to the bottom.
            private fun handleOtherReason(layout: LinearLayout, forceUpload: Boolean) {
                // Resetting the screenshot keeps one picked for an earlier reason from carrying
                // into this report.
                imageFileUri = null
                layout.removeAllViews()

                val detailsView = ViewPopupReportUserDetailsBinding.inflate(LayoutInflater.from(context), layout, false)
                val positive = PopupButton(context, PopupButton.Style.Positive, context.getString(R.string.popup_report_user_details_button_positive), popupDialog.buttonsRoot) {
                    sendPressed(detailsView.detailsEditText.text.toString())
                }

                // The positive button stays disabled until the description reaches 20 characters
                // and, when forceUpload is set, a screenshot is picked.
                positive.isEnabled = false
                layout.addView(detailsView.root)

                val buttonsContainerView = RelativeLayout(context)
                buttonsContainerView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                val buttonParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                positive.layoutParams = buttonParams

                buttonsContainerView.addView(positive)
                layout.addView(buttonsContainerView)

                // With forceUpload, the select button uses the red colour and the force icon to
                // mark the screenshot as required.
                if (forceUpload) {
                    detailsView.selectScreenshotButton.setTextColor(ContextCompat.getColor(context, R.color.langmate_red))
                    detailsView.selectScreenshotButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_popup_report_user_select_force, 0, 0, 0)
                } else {
                    detailsView.selectScreenshotButton.setTextColor(0xFF848B95.toInt())
                    detailsView.selectScreenshotButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_popup_report_user_select_no_force, 0, 0, 0)
                }

                detailsView.detailsEditText.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        val text = detailsView.detailsEditText.text?.toString() ?: ""

                        // At 20 or more characters, the button is enabled unless a screenshot is
                        // forced and missing, e.g. 25 characters with forceUpload and no image
                        // stays disabled.
                        if (text.length >= 20) {
                            positive.isEnabled = !forceUpload || imageFileUri != null
                            detailsView.counterTextView.setTextColor(Color.BLACK)

                            // Cap the description at 150 characters
                            if (text.length > 150) {
                                // setText fires this watcher again with the trimmed text, and that
                                // pass updates the counter, so this pass returns early; e.g.
                                // pasting up to 160 characters restores the saved 150-character
                                // text or, if none was saved, the first 150.
                                detailsView.detailsEditText.setText(if (maxText.isNotEmpty()) maxText else text.substring(0, 150))
                                return
                            }

                            if (text.length == 150) {
                                maxText = text
                            }
                        } else {
                            positive.isEnabled = false
                            detailsView.counterTextView.setTextColor(Color.RED)
                        }

                        // Counter reads like "42/150"; it turns red below 20 characters.
                        detailsView.counterTextView.text = "${text.length}/150"
                    }

                })

                detailsView.selectScreenshotButton.setOnClickListener {
                    val text = detailsView.detailsEditText.text?.toString() ?: ""
                    // Whether the length is valid is captured at click time, and the picker result
                    // uses that captured value rather than the text at return.
                    selectImagePressed(detailsView, forceUpload, positive, text.length >= 20)
                }

                detailsView.removeScreenshotButton.setOnClickListener {
                    removeImagePressed(detailsView, forceUpload, positive)
                }

                Handler().postDelayed({
                    detailsView.detailsEditText.showKeyboard()
                }, 200)
            }

            private fun selectImagePressed(detailsBinding: ViewPopupReportUserDetailsBinding, forceUpload: Boolean, positive: PopupButton, isValidLengthDescription: Boolean) {
                // The result callback is set before the picker is launched, and only RESULT_OK
                // changes anything, so a cancelled pick leaves the form as it was.
                popupDialog.activityResultCallback = { _, resultCode, data ->
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            imageFileUri = URI(data?.data.toString())
                        } catch (ex: Exception) {
                            // A string that cannot be parsed as a URI leaves no screenshot,
                            // although the form still switches to the "selected" state.
                            imageFileUri = null
                        }

                        val formattedDate = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date())
                        // The label shows the time of selection in short date-time format, not any
                        // date taken from the file.
                        detailsBinding.removeScreenshotButton.text = " ${context.getString(R.string.popup_report_user_details_screenshot_selected, formattedDate)}"

                        detailsBinding.removeScreenshotButton.visibility = View.VISIBLE
                        detailsBinding.selectScreenshotButton.visibility = View.GONE

                        // This only enables the button for the forced case; in the optional case
                        // the text watcher already handles it.
                        if (forceUpload && isValidLengthDescription) {
                            positive.isEnabled = true
                        }
                    }
                }

                // ACTION_GET_CONTENT limited to images, shown through a chooser, with request code
                // 0.
                val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
                photoPickerIntent.type = "image/*"
                popupDialog.startActivityForResult(Intent.createChooser(photoPickerIntent, context.getString(R.string.popup_report_user_details_select_screenshot)), 0)
            }

            private fun removeImagePressed(detailsBinding: ViewPopupReportUserDetailsBinding, forceUpload: Boolean, positive: PopupButton) {
                detailsBinding.removeScreenshotButton.visibility = View.GONE
                detailsBinding.selectScreenshotButton.visibility = View.VISIBLE
                imageFileUri = null

                // Without forceUpload the screenshot is optional, so removing it leaves the button
                // enabled.
                if (forceUpload) {
                    positive.isEnabled = false
                }
            }

            // Send asks for confirmation first; only when it is confirmed are the reports counter
            // bumped, the report built from selectedFlag, description and imageFileUri, and the
            // callback invoked.
            private fun sendPressed(description: String) {
                confirm(context.getString(R.string.popup_report_user_are_you_sure),
                        if (isFriend) context.getString(R.string.popup_report_user_this_user_will_automatically) else null,
                        true,
                        context.getString(R.string.popup_report_user_send_report),
                        context.getString(R.string.popup_report_user_go_back), {
                    EventsManager.getInstance().numberOfReports()
                    val userReport = UserReport(selectedFlag, description, imageFileUri)
                    // The dialog is dismissed before the callback receives the report.
                    popupDialog.dismiss()
                    userReportCallback(userReport)
                }, null, R.drawable.ic_popup_shield).show(fragmentManager)
            }
        }

        popupDialog.customView = vp

        popupDialog.addButton(PopupButton(context, PopupButton.Style.Negative, context.getString(R.string.popup_report_user_details_button_negative), popupDialog.buttonsRoot) {
            // Cancel asks for confirmation; the empty first action keeps the report dialog open,
            // and the second dismisses it.
            confirm(context.getString(R.string.popup_report_user_cancel), null, false, context.getString(R.string.popup_report_user_no_continue), context.getString(R.string.popup_report_user_yes_cancel), {}, { popupDialog.dismiss() }, R.drawable.ic_popup_shield).show(fragmentManager)
        })
    }

    // Returned before any content exists; everything is built later in viewCreatedCallback.
    return popupDialog
}
