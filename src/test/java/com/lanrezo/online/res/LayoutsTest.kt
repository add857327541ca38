/*
 * Inflates every XML file in res/layout and res/layout-sw600dp under MolTheme, once in a plain
 * context and once in a context overridden to 600 dp smallest width. Each file goes through its
 * generated binding class when one is found in bindingPackages, otherwise through LayoutInflater
 * with its R.layout id. Failures are collected rather than thrown, so a single run reports every
 * broken layout.
 */
package com.lanrezo.online.res

import android.app.Application
import android.content.res.Configuration
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Every layout of the app's res inflates under the app's theme, through its binding where one
 * exists (which also finds each bound view under its id and class), in the default and the tablet configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutsTest {

    @get:Rule
    val standIn = StandInApp()

    /**
     * The first existing path to the app's res folder is used, so the test runs from either
     * working directory.
     */
    private val res = listOf(File("../src/main/res"), File("src/main/res")).first { it.isDirectory }
    /**
     * Packages searched, in order, for a generated databinding class of each layout.
     */
    private val bindingPackages = listOf("com.lanrezo.online", "com.lanrezo.cmplib", "landaZo.core", "com.syritia.adplayer")

    @Test
    fun everyLayoutInflatesUnderTheAppTheme() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        activity.setTheme(R.style.MolTheme)
        val failures = mutableListOf<String>()
        val tablet = Configuration(activity.resources.configuration).apply { smallestScreenWidthDp = 600; screenWidthDp = 600 }
        // The tablet context is a ContextThemeWrapper with an override configuration at 600 dp, so
        // sw600dp resources are selected.
        for ((folder, context) in listOf("layout" to activity, "layout-sw600dp" to ContextThemeWrapper(activity, R.style.MolTheme).apply { applyOverrideConfiguration(tablet) })) {
            // isTablet must be false for "layout" and true for the sw600dp context, which confirms
            // that the intended resource set is active.
            assertEquals(folder != "layout", context.resources.getBoolean(R.bool.isTablet))
            val inflater = LayoutInflater.from(context).cloneInContext(context)
            for (file in res.resolve(folder).listFiles()!!.sorted()) {
                val name = file.name.removeSuffix(".xml")
                try {
                    // The layout id is found by reflection from the file name, and a root that
                    // contains "<merge" marks a merge layout.
                    inflate(inflater, name, R.layout::class.java.getField(name).getInt(null), file.readText().contains("<merge"), FrameLayout(context))
                } catch (t: Throwable) {
                    // Records the innermost cause, so the reflective InvocationTargetException
                    // wrapper does not hide the actual inflation error.
                    failures += "$folder/$name: ${generateSequence(t) { it.cause }.last()}"
                }
            }
        }
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }

    private fun inflate(inflater: LayoutInflater, name: String, id: Int, merge: Boolean, parent: ViewGroup) {
        // Builds the binding class name from the file name, e.g. dialog_limit_expired_b becomes
        // DialogLimitExpiredBBinding.
        val binding = name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
        val type = bindingPackages.firstNotNullOfOrNull { runCatching { Class.forName("$it.databinding.$binding") }.getOrNull() }
        when {
            // Merge layouts must attach to a parent, so their binding has only the two-argument
            // inflate; other bindings get attachToParent false. Without a binding, the inflater
            // attaches only for merge layouts.
            type != null && merge -> type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
            type != null -> type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType).invoke(null, inflater, parent, false)
            else -> inflater.inflate(id, parent, merge)
        }
    }
}
