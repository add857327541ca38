/*
 * Renders a profile's details block: an about text with an edit link, plus a list of rows for
 * name, email, gender and date of birth, each tagged public, private or inactive. Each
 * constructor, and then each setState call, runs bindAdditionalData. That method clears the row
 * container and rebuilds it from the given UserProfile, showing a field when the profile is the
 * viewer's own or that field is marked public. The format helpers turn a possibly null profile
 * into display strings, and createItem inflates one row per shown field. setCallback wires the
 * about edit link separately from the data.
 */
package com.lanrezo.online.presentation.userprofile.views

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewProfileDetailsBinding
import com.lanrezo.online.databinding.ViewProfileItemValueBinding
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.userprofile.adapters.ProfileController
import com.lanrezo.online.presentation.userprofile.state.ProfilePageViewState
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.repository.api.pojo.profile.UserProfile
import java.util.Calendar

class UserDetailsView : FrameLayout {
    /**
     * Inflated and attached in the property initializer, which runs before any constructor body,
     * so initialize can already use it.
     */
    private val binding: ViewProfileDetailsBinding =
        ViewProfileDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        initialize()
    }

    constructor(context: Context, attr: AttributeSet, style: Int) : super(context, attr, style) {
        initialize()
    }

    /**
     * Renders the no-user state: placeholder about text, hidden edit link, no rows, and the list
     * and divider hidden.
     */
    fun initialize() {
        bindAdditionalData(null)
    }

    fun setState(state: ProfilePageViewState) {
        bindAdditionalData(state.user)
    }

    /**
     * A null callback clears the listener so the link no longer holds a previous callback.
     */
    fun setCallback(callback: ProfileController.ProfileCallback?) {
        if (callback == null) {
            binding.tvAboutEdit.setOnClickListener(null)
        } else {
            binding.tvAboutEdit.setOnClickListener { callback.editAboutAction() }
        }
    }

    private fun bindAdditionalData(user: UserProfile?) {
        // A null user or a null isMe both count as not the viewer's own profile.
        val isMe = user?.isMe == true
        binding.tvAbout.text =
            if (user == null || TextUtils.isEmpty(user.aboutMe)) context.getString(R.string.profile_about_empty) else user.aboutMe
        binding.tvAboutEdit.visibility = if (isMe) View.VISIBLE else View.GONE
        // Cleared first because setState can run many times; without it rows would pile up on each
        // call.
        binding.llProfileData.removeAllViews()
        val fullName = formatName(user)
        val isPublicLastName = isPublic(user, "lastName")
        // Own-profile fields always show, with a status saying whether others can see them.
        if (isMe || isPublicLastName) {
            createItem(
                binding.llProfileData,
                R.string.profile_name,
                fullName,
                if (isPublicLastName) R.string.profile_public else R.string.profile_private,
                false)
        }
        val userEmail = formatEmail(user)
        val inactiveEmail: String?
        var accountEmail = user?.oneAccountEmail
        val isPublicUserEmail = isPublic(user, "userEmail")
        if (isMe || isPublicUserEmail) {
            // Example: own profile with account email a@x and profile email b@x gives a row for
            // a@x, then a grey row for b@x marked inactive; an empty or equal account email gives
            // one row for the profile email.
            if (isMe) {
                // The profile email is shown as inactive when it differs from the account email
                if (TextUtils.isEmpty(accountEmail) || accountEmail == userEmail) {
                    accountEmail = userEmail
                    inactiveEmail = null
                } else {
                    inactiveEmail = userEmail
                }
            } else {
                // Other users only see the profile email, never the account email.
                accountEmail = userEmail
                inactiveEmail = null
            }
            createItem(
                binding.llProfileData,
                R.string.profile_email,
                accountEmail,
                if (isPublicUserEmail) R.string.profile_public else R.string.profile_private,
                false)
            if (inactiveEmail != null) {
                createItem(binding.llProfileData, R.string.profile_email, inactiveEmail, R.string.email_inactive, true)
            }
        }
        val gender = formatGender(user)
        val isPublicGender = isPublic(user, "gender")
        if (isMe || isPublicGender) {
            createItem(binding.llProfileData,
                R.string.profile_gender,
                gender,
                if (isPublicGender) R.string.profile_public else R.string.profile_private,
                false)
        }
        val dob = formatDob(user)
        // Date of birth is shown only on the viewer's own profile and is labelled always private.
        if (isMe) {
            createItem(binding.llProfileData, R.string.profile_dob, dob, R.string.profile_always_private, false)
        }
        // With no rows, for example another user with nothing public, the list and its divider are
        // hidden.
        if (binding.llProfileData.childCount == 0) {
            binding.llProfileData.visibility = View.GONE
            binding.profileDataDivider.visibility = View.GONE
        } else {
            binding.llProfileData.visibility = View.VISIBLE
            binding.profileDataDivider.visibility = View.VISIBLE
        }
    }

    private fun isPublic(user: UserProfile?, field: String): Boolean {
        // False when the user is null or the field is not public.
        return user?.isPublic(field) == true
    }

    private fun formatDob(user: UserProfile?): String {
        var result = ""
        // All three parts are needed; a partial date yields an empty string.
        if (user != null && user.dobDay != null && user.dobMonth != null && user.dobYear != null) {
            val calendar = Calendar.getInstance()
            calendar[Calendar.YEAR] = user.dobYear!!
            // Calendar months are zero-based, so a stored month of 3 becomes 2.
            calendar[Calendar.MONTH] = user.dobMonth!! - 1
            calendar[Calendar.DAY_OF_MONTH] = user.dobDay!!
            // Falls back to empty text when DateManager returns null.
            result = DateManager.formatDate(calendar.time) ?: ""
        }
        return result
    }

    private fun formatName(user: UserProfile?): String {
        val name = StringBuilder()
        if (user != null) {
            if (!TextUtils.isEmpty(user.firstName)) {
                name.append(user.firstName)
            }
            if (!TextUtils.isEmpty(user.lastName)) {
                name.append(" ")
                name.append(user.lastName)
            }
        }
        return name.toString()
    }

    private fun formatEmail(user: UserProfile?): String {
        var email = ""
        // Prefers email and falls back to userEmail; for example, an empty email with userEmail
        // "u@x" gives "u@x", and both empty gives empty text.
        if (user != null && !TextUtils.isEmpty(user.email) || !TextUtils.isEmpty(user?.userEmail)) {
            email = if (TextUtils.isEmpty(user?.email)) user?.userEmail!! else user?.email!!
        }
        return email
    }

    private fun formatGender(user: UserProfile?): String {
        var formatGender = ""
        if (user != null && !TextUtils.isEmpty(user.gender)) {
            formatGender =
                if ("M" == user.gender) context.getString(R.string.profile_gender_male) else context.getString(
                    R.string.profile_gender_female)
        }
        return formatGender
    }

    private fun createItem(parent: ViewGroup, labelId: Int, value: String?, statusId: Int, inactive: Boolean) {
        val label = SpannableStringBuilder()
        label.append(parent.context.getString(labelId))
        // The bold span is set before the value is appended and is exclusive at both ends, so only
        // the label is bold.
        label.setSpan(StyleSpan(Typeface.BOLD), 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        label.append(" ")
        label.append(value)
        val binding: ViewProfileItemValueBinding =
            ViewProfileItemValueBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.tvValue.text = label
        binding.tvStatus.setText(statusId)
        // Inactive rows grey both the value and the status text.
        if (inactive) {
            binding.tvValue.setTextColor(resources.getColor(R.color.grey_600, context.theme))
            binding.tvStatus.setTextColor(resources.getColor(R.color.grey_600, context.theme))
        }
        parent.addView(binding.root)
    }
}
