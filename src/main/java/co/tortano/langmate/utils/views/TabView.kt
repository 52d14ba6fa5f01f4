/*
 * Builds a single tab cell that shows a label, an icon or profile avatar, and a badge, colored by
 * tab type and active state. Every change to isActive reruns setup, which resolves the label, icon
 * and tint again. Only the first run, during construction, registers LiveData observers. That run
 * is gated by observersAdded and happens only when the context is a LifecycleOwner. After that,
 * the friend-request, message and My Page tabs drive the shared badgeView from badge values on the
 * user handed back by the injected supervisor. The My Page tab also replaces its icon with the
 * user's circular profile image.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.databinding.ViewTabBinding
import co.tortano.langmate.utils.extensions.loadCircleProfileImage

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TabView: LinearLayout, KoinComponent {

    enum class Type {
        AroundMe, Cards, FriendRequests, Messages, MyPage
    }

    /**
     * The setter reruns setup, so toggling the value recolors the label and icon without adding
     * observers a second time.
     */
    var isActive = false
        set(value) {
            field = value
            setup()
        }
    val type: Type

    /**
     * Resolved lazily through Koin on first use, which happens only inside setup branches that
     * register observers.
     */
    private val userSupervisor by inject<CurrentUserSupervisorInterface>()
    private lateinit var binding: ViewTabBinding
    /**
     * Becomes true at the end of the first setup call. It stops later runs from adding duplicate
     * observers or hiding an avatar that has already loaded.
     */
    private var observersAdded = false

    /**
     * The other constructors delegate here with null attrs and style 0. type must be assigned
     * before initView because setup switches on it.
     */
    constructor(context: Context, type: Type, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        this.type = type
        initView()
    }
    constructor(context: Context, type: Type, attrs: AttributeSet?): this(context, type, attrs, 0)
    constructor(context: Context, type: Type): this(context, type, null, 0)


    private fun initView() {
        // Inflates the tab layout and attaches it as a child of this LinearLayout.
        binding = ViewTabBinding.inflate(LayoutInflater.from(context), this, true)

        setup()
    }

    private fun setup() {

        // Inactive gray is the default, and each branch overrides it only when isActive is true.
        var color = Color.parseColor("#8e8e93")
        val label: String
        val icon: Drawable?

        when (type) {
            Type.AroundMe -> {
                label = context.getString(R.string.tab_around_me)
                icon = ContextCompat.getDrawable(context, R.drawable.ic_tab_around_me)

                if (isActive)
                    color = Color.parseColor("#57afe6")
            }
            Type.Cards -> {
                label = context.getString(R.string.tab_cards)
                icon = ContextCompat.getDrawable(context, R.drawable.ic_tab_cards)

                if (isActive)
                    color = ContextCompat.getColor(context, R.color.langmate_red)
            }
            Type.FriendRequests -> {
                label = context.getString(R.string.tab_friend_requests)
                icon = ContextCompat.getDrawable(context, R.drawable.ic_friend_request_tab)

                if (isActive)
                    color = Color.parseColor("#9039E8")

                // Null once observers exist or when the context is not a LifecycleOwner, so the
                // badge observer is registered at most once or not at all.
                val lifecycleOwner = if (observersAdded) null else context as? LifecycleOwner
                lifecycleOwner?.let { observeFriendRequestCountBadge(it) }
            }
            Type.Messages -> {
                label = context.getString(R.string.tab_chats_and_friends)
                icon = ContextCompat.getDrawable(context, R.drawable.ic_tab_chats_and_friends)

                if (isActive)
                    color = Color.parseColor("#5959fd")

                val lifecycleOwner = if (observersAdded) null else context as? LifecycleOwner
                lifecycleOwner?.let { observeMessagesCountBadge(it) }
            }
            Type.MyPage -> {
                label = context.getString(R.string.tab_my_page)
                icon = null

                if (isActive)
                    color = Color.parseColor("#71cba0")

                // Hidden only on the first run, until the user LiveData emits, so later setup
                // calls leave a loaded avatar visible.
                if (!observersAdded) binding.avatarCardView.visibility = View.INVISIBLE
                binding.imageView.visibility = View.GONE

                // 8dp converted to pixels, for example 16 px at density 2.0. Right padding with
                // clipToPadding off lets the badge, shifted right by the same amount, draw into
                // that padding.
                val margin = (8 * context.resources.displayMetrics.density).toInt()
                binding.containerFramerLayout.setPadding(0, 0, margin, 0)
                binding.containerFramerLayout.clipToPadding = false

                binding.badgeView.translationX = margin.toFloat()


                val lifecycleOwner = if (observersAdded) null else context as? LifecycleOwner
                lifecycleOwner?.let {
                    // Each user emission shows the avatar and loads the profile image into it.
                    userSupervisor.user.observe(it) {
                        binding.avatarCardView.visibility = View.VISIBLE
                        binding.avatarImageView.loadCircleProfileImage(it)
                    }
                    observeMyPageDotBadge(it)
                }
            }
        }

        // Tabs other than My Page show the icon and never the avatar.
        if (type != Type.MyPage) {
            binding.avatarCardView.visibility = View.GONE
            binding.imageView.visibility = View.VISIBLE
        }

        binding.textLabel.text = label
        binding.textLabel.setTextColor(color)
        binding.imageView.setImageDrawable(icon)
        // Tints the icon with the label color. For My Page the icon is null, so no filter is
        // applied.
        binding.imageView.drawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        observersAdded = true
    }

    /**
     * Counts from 1 to 10 show as digits, larger counts show "+" (for example 11 → "+"), and zero
     * or less hides the badge.
     */
    private fun observeFriendRequestCountBadge(lifecycleOwner: LifecycleOwner) {
        userSupervisor.getUserInLowNetwork { user ->
            user.badge.friendRequests.observe(lifecycleOwner) { badgeValue ->
                if (badgeValue > 0) {
                    binding.badgeView.text = if (badgeValue > 10) {"+"} else {badgeValue.toString()}
                    binding.badgeView.visibility = View.VISIBLE
                } else {
                    binding.badgeView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Uses the same display rule as the friend-request badge, fed by the messages count.
     */
    private fun observeMessagesCountBadge(lifecycleOwner: LifecycleOwner) {
        userSupervisor.getUserInLowNetwork { user ->
            user.badge.messages.observe(lifecycleOwner) { badgeValue ->
                if (badgeValue > 0) {
                    binding.badgeView.text = if (badgeValue > 10) {"+"} else {badgeValue.toString()}
                    binding.badgeView.visibility = View.VISIBLE
                } else {
                    binding.badgeView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A boolean badge: true shows badgeView with empty text as a bare dot, and false hides it.
     */
    private fun observeMyPageDotBadge(lifecycleOwner: LifecycleOwner) {
        userSupervisor.getUserInLowNetwork { user ->
            user.badge.myPageDot.observe(lifecycleOwner) { badgeValue ->
                if (badgeValue) {
                    binding.badgeView.text = ""
                    binding.badgeView.visibility = View.VISIBLE
                } else {
                    binding.badgeView.visibility = View.GONE
                }
            }
        }
    }
}
