/*
 * Builds a one-line author credit from a list of names and draws it as themed text. The previews
 * render a ByAuthorItem for one, two and five names. Names are separated by commas, the last two
 * are joined by an ampersand, and the line starts with "By".
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Appends one piece per index to a string, then draws it. An empty list appends nothing, so an
 * empty Text is shown.
 */
@Composable
fun ByAuthor(authors: List<String>) {
    // Each pass of forEachIndexed adds exactly one piece to this string.
    var byAuthorText = ""
    authors.size.let { size ->
        authors.forEachIndexed { index, text ->
            when (index) {
                // Index 0 is matched before the size checks, so with two names it takes this
                // branch, not size - 2. A trailing comma is added only when two or more names
                // follow. For A, B, C the pieces are "By A, ", then "B", then " & C", giving "By
                // A, B & C".
                0 ->
                    byAuthorText += if (size > 2) {
                        "By $text, "
                    } else {
                        "By $text"
                    }

                // The second-to-last name gets no separator of its own because the next branch
                // adds the ampersand. With one name, size - 2 is -1 and never matches.
                size - 2 -> {
                    byAuthorText += text
                }

                // With two names, "By A" plus " & B" gives "By A & B". With one name, index 0 is
                // also size - 1, but the first branch wins, so the result is just "By A".
                size - 1 -> {
                    byAuthorText += " & $text"
                }

                else -> {
                    // Only lists of four or more reach this branch. Five names A to E give "By A,
                    // B, C, D & E".
                    byAuthorText += "$text, "
                }
            }
        }
    }
    // The string is passed as built, with no trimming or empty check. Color comes from the current
    // LocalFigmaColors and the font from interFontFamily.
    Text(
        text = byAuthorText,
        color = LocalFigmaColors.current.textNeutralDarker,
        fontSize = 13.sp,
        fontWeight = FontWeight.W400,
        fontFamily = interFontFamily,
        lineHeight = 18.sp,
    )
}

/**
 * With a single name, no comma or ampersand branch applies.
 */
@Composable
@Preview()
private fun ByAuthorPreviewSingleAuthor() {
    ByAuthorItem(
        author = listOf("Spider Man"),
        authors = listOf(
            AuthorInfo(
                id = 1,
                name = "Spider Man",
                photo = "https://images.example/1s/2025/08/29/14/1756472807497_8770856340584738.jpg",
            )
        )
    )
        .Present()
}
@Composable
@Preview()
private fun ByAuthorPreviewTwoAuthors() {
    ByAuthorItem(
        author = listOf("Spider Man", "Krusty The Clown"),
        authors = listOf(
            AuthorInfo(
                id = 1,
                name = "Spider Man",
                photo = "https://images.example/1s/2025/08/29/14/1756472807497_8770856340584738.jpg",
            ),
            AuthorInfo(
                id = 1,
                name = "Krusty The Clown",
                photo = "https://images.example/1s/2026/02/08/15/1770563947772_1748332060442301.jpg",
            )
        )
    )
        .Present()
}

/**
 * Names repeat here. ByAuthor joins them in the given order and does not drop duplicates.
 */
@Composable
@Preview()
private fun ByAuthorPreviewMultipleAuthors() {
    ByAuthorItem(
        author = listOf("Spider Man", "Krusty The Clown", "Bob", "Spider Man", "Bob"),
        authors = listOf(
            AuthorInfo(
                id = 1,
                name = "Spider Man",
                photo = "https://images.example/1s/2025/08/29/14/1756472807497_8770856340584738.jpg",
            ),
            AuthorInfo(
                id = 1,
                name = "Krusty The Clown",
                photo = "https://images.example/1s/2026/02/08/15/1770563947772_1748332060442301.jpg",
            ),
            AuthorInfo(
                id = 1,
                name = "Krusty The Clown",
                photo = "https://images.example/1s/2024/06/11/20/1718134818402_2685224370993797.jpg",
            ),
            AuthorInfo(
                id = 1,
                name = "Krusty The Clown",
                photo = "https://images.example/1s/2024/06/11/20/1718134818402_2685224370993797.jpg",
            ),
            AuthorInfo(
                id = 1,
                name = "Krusty The Clown",
                photo = "https://images.example/1s/2024/06/11/20/1718134818402_2685224370993797.jpg",
            ),
        )
    )
        .Present()
}
