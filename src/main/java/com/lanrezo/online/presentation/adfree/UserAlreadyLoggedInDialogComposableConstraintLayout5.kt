/*
 * Draws the body of a dialog for a user who is already logged in, inside a ConstraintLayout scope
 * that the caller supplies: a close icon, a header with the logo and the given email, a raised
 * card with a logout button, and a footer with a tappable logout link. Each tap is reported
 * through the action callback as Close or Logout. Each invocation writes the tracker, resets the
 * scope, creates four references and places the children against them. If the scope's helper hash
 * changes during that pass, onHelpersChanged runs after composition, and the file suppression lets
 * the code use scope members that are not normally visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanrezo.online.presentation.adfree

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily

internal class UserAlreadyLoggedInDialogComposableConstraintLayout5(
	private val contentTracker: MutableState<Unit>,
	private val scope: ConstraintLayoutScope,
	private val onHelpersChanged: () -> Unit,
	private val action: (UserAlreadyLoggedInAction) -> Unit,
	private val email: String,
) {
	@Composable
	operator fun invoke() {
		// Writing the tracker makes the measure policy recompose in the same pass as the content.
		contentTracker.value = Unit
		// The hash is read before reset so that the check at the end can tell whether composing
		// the children changed the helpers.
		val helpersHashCode = scope.helpersHashCode
		// Resetting clears the previous pass's references so that the createRefs call below starts
		// fresh on every recomposition.
		scope.reset()
		with(scope) {
			// The names are bound by position, so reordering them swaps which child gets which
			// constraints.
			val (closeIcon, titleRef, subscriptionRef, logoutRef) = createRefs()
			Icon(
				painter = painterResource(id = R.drawable.ic_close),
				contentDescription = "Close",
				modifier = Modifier
					.constrainAs(closeIcon) {
						// The icon is pinned to the top-end corner, and the title column is also
						// attached to the parent top, so the two overlap.
						top.linkTo(parent.top)
						end.linkTo(parent.end)
					}
					.padding(8.dp)
					.clickable { action(UserAlreadyLoggedInAction.Close) },
				tint = colorResource(id = R.color.IconNeutralWhite_light),
			)

			Column(
				modifier = Modifier
					.constrainAs(titleRef) {
						// Linking both start and end while filling the width centres the header
						// across the whole parent.
						top.linkTo(parent.top)
						start.linkTo(parent.start)
						end.linkTo(parent.end)
					}
					.fillMaxWidth(),
				horizontalAlignment = Alignment.CenterHorizontally,
			) {
				Image(
					painter = painterResource(id = R.drawable.mailplus_logo),
					contentDescription = "",
				)
				Spacer(modifier = Modifier.height(20.dp))
				Text(
					text = stringResource(id = R.string.login_different_email_address),
					color = colorResource(id = R.color.TextNeutralWhite_light),
					fontSize = 16.sp,
					fontFamily = interFontFamily,
					textAlign = TextAlign.Center,
					lineHeight = 20.sp,
				)
				Spacer(modifier = Modifier.height(8.dp))
				Text(
					text = buildAnnotatedString {
						// The newline puts the email on its own line, set in italics below the
						// message.
						append(stringResource(id = R.string.login_missing_subscription))
						append('\n')
						withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
							append(email)
						}
					},
					color = colorResource(id = R.color.TextNeutralWhite_light),
					fontSize = 14.sp,
					fontFamily = interFontFamily,
					textAlign = TextAlign.Center,
					lineHeight = 18.sp,
				)
			}

			Column(
				modifier = Modifier
					.constrainAs(subscriptionRef) {
						// The card's bottom links to the footer's top, and the footer's top links
						// back to the card's bottom, so the two constrain each other.
						top.linkTo(titleRef.bottom)
						bottom.linkTo(logoutRef.top)
					}
					.padding(horizontal = 16.dp)
					.shadow(elevation = 20.dp, shape = RoundedCornerShape(8.dp))
					.zIndex(10f)
					.clip(RoundedCornerShape(8.dp))
					.background(colorResource(id = R.color.BackgroundNeutralWhite_light))
					.fillMaxWidth()
					.padding(20.dp),
				horizontalAlignment = Alignment.CenterHorizontally,
			) {
				Text(
					text = stringResource(id = R.string.login_use_subscription_email_and_password),
					fontSize = 14.sp,
					fontWeight = FontWeight.Bold,
					fontFamily = interFontFamily,
					textAlign = TextAlign.Center,
					lineHeight = 18.sp,
				)
				Spacer(modifier = Modifier.height(12.dp))
				// This button sends the same Logout action as the link in the footer.
				Button(
					onClick = { action(UserAlreadyLoggedInAction.Logout) },
					modifier = Modifier.fillMaxWidth(),
					shape = RoundedCornerShape(100),
					colors = ButtonDefaults.buttonColors(
						containerColor = colorResource(id = R.color.brand_home_color),
					),
					contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
				) {
					Text(text = stringResource(id = R.string.logout))
				}
			}

			Box(
				modifier = Modifier
					.constrainAs(logoutRef) {
						// Only the top is constrained, and the 60dp top padding leaves room below
						// the card before the text starts.
						top.linkTo(subscriptionRef.bottom)
					}
					.background(colorResource(id = R.color.BackgroundNeutralWhite_light))
					.padding(start = 20.dp, top = 60.dp, end = 20.dp, bottom = 12.dp)
					.fillMaxWidth(),
				contentAlignment = Alignment.TopCenter,
			) {
				Text(
					text = buildAnnotatedString {
						withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
							// The email is passed as a format argument of the string resource.
							append(stringResource(id = R.string.login_not_email_please_logout_now1, email))
							append(" ")
							withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
								// Only the underlined second string is tappable, and tapping it
								// sends Logout.
								withLink(
									LinkAnnotation.Clickable(
										tag = "logout",
										linkInteractionListener = { action(UserAlreadyLoggedInAction.Logout) },
									)
								) {
									append(stringResource(id = R.string.login_not_email_please_logout_now2))
								}
							}
						}
					},
					modifier = Modifier,
					fontSize = 12.sp,
					textAlign = TextAlign.Center,
				)
			}
		}
		// Helpers changed during composition: rebuild the constraint set after composition completes.
		if (scope.helpersHashCode != helpersHashCode) {
			// SideEffect defers the callback until the composition has been applied, so the
			// constraints are rebuilt outside the composing pass.
			SideEffect(onHelpersChanged)
		}
	}
}
