/*
 * Covers the reader's theme choice, shared custom views and data binding under Robolectric.
 * chooseTheme saves display options through the resolver's settingStore and reinitialises the
 * active theme. The Compose AppTheme colours and the MolTheme attributes of an activity are then
 * checked against that choice. Layout tests measure views with layOut at an exact width and
 * unbounded height. The ButtonGroup, LazyScrollView and data-binding tests check selection, focus
 * and bound visibility.
 */
package com.lanrezo.online.ui

import android.app.Application
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lanrezo.online.BR
import com.lanrezo.online.R
import com.lanrezo.online.android.app.ui.LazyScrollView
import com.lanrezo.online.closeActivities
import com.lanrezo.online.databinding.BindingProfileFooterBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.displayoptions.model.DisplayOptionsState
import com.lanrezo.online.presentation.displayoptions.rx.RxButtonGroup
import com.lanrezo.online.presentation.application.MolApplication
import com.lanrezo.online.presentation.iap.view.bindCheckMarks
import com.lanrezo.online.presentation.settings.ImageSyncPreferenceActivity
import com.lanrezo.online.presentation.userprofile.pojo.Period
import com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.views.ColumnsLayout
import com.lanrezo.online.presentation.widget.ButtonGroup
import com.lanrezo.online.presentation.widget.PriorityLayout
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.FigmaColorsLight
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The theme choice, the shared views and data binding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiFoundationTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Initialises the resolver, which chooseTheme uses for settingStore.
        DependencyResolverImpl.initialize(app)
    }

    @After
    fun tearDown() = closeActivities()

    /** The reader's choice in display options, as the display options screen saves it. */
    private fun chooseTheme(id: String) {
        // Only the theme id varies; the other display option values stay fixed, and
        // initializeActiveTheme then applies the saved choice.
        DependencyResolverImpl.getInstance().settingStore
            .saveDisplayOptionsChanged(DisplayOptionsState(false, 50, id, "normal", "medium", 2))
        MOLThemeUtils.initializeActiveTheme()
    }

    @Test
    fun themeChoiceGivesMatchingAppThemeColours() {
        // "grey" is expected to give the same AppTheme background as "dark".
        val expected = mapOf(
            "light" to FigmaColorsLight.backgroundNeutralLightest,
            "dark" to FigmaColorsDark.backgroundNeutralLightest,
            "grey" to FigmaColorsDark.backgroundNeutralLightest
        )
        for ((theme, colour) in expected) {
            chooseTheme(theme)
            var background: Color? = null
            // The colour is read inside composition, so it is set only once the composition has
            // run.
            Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
                AppTheme { background = AppTheme.colors.colorBackgroundNeutralLightest }
            }
            // Runs the main looper until idle, so the composition has run before background is
            // checked.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(theme, colour, background)
        }
    }

    @Test
    @Config(application = MolApplication::class)
    fun themeChoiceGivesMatchingMolThemeInViewActivity() {
        val expected = mapOf("light" to R.color.w10_light, "dark" to R.color.w10_dark, "grey" to R.color.w10_grey)
        for ((theme, colour) in expected) {
            chooseTheme(theme)
            val activity = Robolectric.buildActivity(ImageSyncPreferenceActivity::class.java).create().get()
            val value = TypedValue()
            // With resolveRefs true, value.data holds the resolved colour, compared with the
            // colour resource for the chosen theme.
            assertTrue(activity.theme.resolveAttribute(R.attr.articleBody, value, true))
            assertEquals(theme, ContextCompat.getColor(app, colour), value.data)
        }
    }

    @Test
    fun columnsLayoutStacksCheckMarksAsTheIapScreensBindThem() {
        val root = LayoutInflater.from(app).inflate(R.layout.dialog_limit_expired_b, FrameLayout(app), false)
        val columns = root.findViewById<ColumnsLayout>(R.id.containerCheckMarks)
        // Binds three check marks; the assertions below expect one column that stacks them at full
        // width, in the given order, with the layout as tall as their sum.
        columns.bindCheckMarks(listOf("No adverts", "Puzzles", "Archive"))
        layOut(columns, 480)
        val children = (0 until columns.childCount).map { columns.getChildAt(it) }
        assertEquals(listOf("No adverts", "Puzzles", "Archive"), children.map { (it as TextView).text.toString() })
        assertTrue(children.all { it.left == 0 && it.width == 480 })
        assertTrue(children.zipWithNext().all { (a, b) -> b.top >= a.bottom })
        assertEquals(children.sumOf { it.height }, columns.measuredHeight)
    }

    @Test
    fun columnsLayoutSplitsChildrenIntoItsColumnsAttribute() {
        // With columns set to 2, five children split as three in the first column and two in the
        // second, so lefts are 0,0,0,200,200 at 400 px wide, and children 0 and 3 share a top.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.columns, "2").build()
        val columns = ColumnsLayout(app, attrs)
        repeat(5) { columns.addView(TextView(app).apply { text = "$it" }) }
        layOut(columns, 400)
        assertEquals(listOf(0, 0, 0, 200, 200), (0 until 5).map { columns.getChildAt(it).left })
        assertEquals(columns.getChildAt(0).top, columns.getChildAt(3).top)
    }

    @Test
    fun lazyScrollViewTracksAFocusedFieldWithoutScrollingToIt() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val field = EditText(activity)
        val scroll = LazyScrollView(activity)
        // A 5000 px spacer puts the field far below the visible area, so a scroll to it would
        // change scrollY.
        scroll.addView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(View(activity), ViewGroup.LayoutParams.MATCH_PARENT, 5000)
            addView(field)
        })
        activity.setContentView(scroll)
        shadowOf(Looper.getMainLooper()).idle()
        // Focus is requested after a first idle pass, and the looper is idled again before
        // checking that focus moved without any scrolling.
        assertTrue(field.requestFocus())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(field, scroll.rootView.findFocus())
        assertEquals(0, scroll.scrollY)
    }

    /**
     * Measures at exactly the given width with unbounded height, then lays the view out at its
     * measured height.
     */
    private fun layOut(view: ViewGroup, width: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, width, view.measuredHeight)
    }

    @Test
    fun priorityLayoutWeightedChildKeepsItsWidthAndTakesTheSpare() {
        val row = PriorityLayout(app)
        val weighted = View(app)
        val fixed = View(app)
        // In a 300 px row, fixed keeps 80, so weighted gets its 100 plus the spare 120, that is
        // 220, and fixed starts at x = 220.
        row.addView(weighted, PriorityLayout.LayoutParams(100, 20).apply { weight = 1f })
        row.addView(fixed, PriorityLayout.LayoutParams(80, 20))
        layOut(row, 300)
        assertEquals(220, weighted.width)
        assertEquals(220, fixed.left)
    }

    @Test
    fun buttonGroupSelectsTheClickedMarginAndReportsIt() {
        val root = LayoutInflater.from(app).inflate(R.layout.layout_do_margin_select, null)
        val group = root.findViewById<ButtonGroup>(R.id.marginBtnGrp)
        val changes = RxButtonGroup.changes(group).test()
        // Starts from margin_none, so the click below has to change the value.
        group.setValue(app.getString(R.string.margin_none))

        // button_narrow maps to the margin_medium string; the click must set it, select only that
        // button, and be the last value emitted.
        root.findViewById<View>(R.id.button_narrow).performClick()
        assertEquals(app.getString(R.string.margin_medium), group.value)
        assertTrue(root.findViewById<View>(R.id.button_narrow).isSelected)
        assertFalse(root.findViewById<View>(R.id.button_none).isSelected)
        assertEquals(app.getString(R.string.margin_medium), changes.values().last())
    }

    @Test
    fun buttonGroupKeepsItsSelectionForAnUnknownValue() {
        val group = LayoutInflater.from(app).inflate(R.layout.layout_do_margin_select, null)
            .findViewById<ButtonGroup>(R.id.marginBtnGrp)
        group.setValue(app.getString(R.string.margin_wide))
        // An unrecognised value leaves the earlier selection, margin_wide, in place.
        group.setValue("huge")
        assertEquals(app.getString(R.string.margin_wide), group.value)
    }

    @Test
    fun dataBindingLayoutBindsItsStateVariable() {
        val binding = DataBindingUtil.inflate<BindingProfileFooterBinding>(
            LayoutInflater.from(app), R.layout.binding_profile_footer, FrameLayout(app), false
        )
        assertTrue(binding.setVariable(BR.state, ProfilePageCommentsViewState(Period.values()[0], comments = emptyList())))
        binding.executePendingBindings()
        val error = binding.root.findViewById<TextView>(R.id.error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(app.getString(R.string.profile_comments_empty), error.text.toString())
        assertEquals(View.GONE, binding.root.findViewById<View>(R.id.copyright).visibility)
    }
}
