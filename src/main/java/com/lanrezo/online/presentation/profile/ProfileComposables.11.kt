package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.account.model.CountryVO
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.interfaces.ResourceProvider

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Scanner
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs

/**
 * The file is read on the calling dispatcher, and the continuation resumes before the block
 * returns.
 */
suspend fun loadCountries(res: ResourceProvider): List<CountryVO> = suspendCoroutine { continuation ->
    val inputStream = res.openRawResource(R.raw.countries)
    val countryVOList = arrayListOf<CountryVO>()
    val scanner = Scanner(inputStream)
    // Each line holds two colon-separated fields
    while (scanner.hasNextLine()) {
        val line = scanner.nextLine()
        // Trailing empty fields are dropped, so a blank line or an empty second field leaves fewer
        // than two entries. The next line then throws and the list is never returned. Fields after
        // the second are ignored.
        val countryArr = line.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        countryVOList.add(CountryVO(countryArr[0], countryArr[1]))
    }
    // Closing the Scanner also closes the raw resource stream.
    scanner.close()
    continuation.resume(countryVOList)
}

@Composable
fun UserProfilePhoto() {
    Image(
        painter = painterResource(id = R.drawable.ic_user_custom),
        contentDescription = "",
        modifier = Modifier
            .background(
                color = colorResource(id = R.color.divider_grey),
                shape = CircleShape
            )
    )
}

@Composable
fun PaymentFailureCompose(callback: () -> Unit) {
    val padding = dimensionResource(id = R.dimen.compose_page_padding)
    Row(
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .background(color = colorResource(id = R.color.profile_paymentFailed_bg))
            .fillMaxWidth()
            .padding(padding)
    ) {
        Icon(
            painter = painterResource(id = R.drawable.icon_payment_failed),
            contentDescription = "",
            tint = colorResource(id = R.color.showbiz_red)
        )
        Column(
            modifier = Modifier
                .padding(start = 10.dp)
        ) {
            Text(
                text = stringResource(id = R.string.profile_payment_failure),
                color = colorResource(id = R.color.showbiz_red),
                fontSize = 17.sp,
                fontFamily = interFontFamily,
                fontWeight = FontWeight.W700
            )
            Text(
                text = stringResource(id = R.string.profile_payment_review),
                color = colorResource(id = R.color.w10_light),
                fontSize = 13.sp,
                fontFamily = interFontFamily,
                fontWeight = FontWeight.W400,
                modifier = Modifier.padding(top = 10.dp)
            )
            Button(
                onClick = { callback.invoke() },
                contentPadding = PaddingValues(vertical = 0.dp, horizontal = 0.dp),
                colors = ButtonDefaults.buttonColors(colorResource(id = R.color.profile_paymentFailed_button_bg)),
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth()
            ) {
                // The button content is a row, so the weights give the text three quarters of the
                // width and the chevron one quarter.
                Text(
                    text = stringResource(id = R.string.profile_resolve_now),
                    color = colorResource(id = R.color.black),
                    fontSize = 17.sp,
                    fontFamily = interFontFamily,
                    fontWeight = FontWeight.W700,
                    modifier = Modifier
                        .background(
                            color = colorResource(id = R.color.account_title_dark)
                        )
                        .padding(vertical = 8.dp)
                        .weight(3f),
                    textAlign = TextAlign.Center
                )
                Icon(
                    painter = painterResource(id = R.drawable.icon_chevron_forward),
                    tint = colorResource(id = R.color.account_title_dark),
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.black))
                        .weight(1f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    contentDescription = ""
                )
            }
        }
    }
}

fun getCommentCountFormatted(commentCount: Int): String {
    // The optional digit drops a zero fraction: 2000 gives "2K", not "2.0K". The decimal separator
    // follows the default locale.
    val decimalFormat = DecimalFormat("#.#")
    // FLOOR never rounds up, so 1999 shows "1.9K" and 1250000 shows "1.2M". For negatives it
    // rounds away from zero: -1550 gives "-1.6K".
    decimalFormat.roundingMode = RoundingMode.FLOOR
    // The strict > means exactly 1000 prints "1000" and exactly 1000000 prints "1000K"; abs lets
    // negative counts pick the same suffix.
    if (abs(commentCount / 1000000.0) > 1) {
        return decimalFormat.format(commentCount / 1000000.0) + "M"
    } else if (abs(commentCount / 1000.0) > 1) {
        return decimalFormat.format(commentCount / 1000.0) + "K"
    }
    return commentCount.toString()
}
