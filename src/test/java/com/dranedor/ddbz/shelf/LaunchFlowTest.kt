/*
 * Robolectric tests of the first-launch path: the splash activity, the privacy dialog with its
 * stored agreement, and the local pages opened from the mine tab. Each test starts from cleared
 * SPUtils storage and hosts its popups on a bare AppCompatActivity from hostActivity. It finds
 * popups with popups and presses buttons with click, both from TestSupport.
 */
package com.dranedor.ddbz.shelf

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.core.base.AgreementStore
import app.core.system.util.Callback
import com.blankj.utilcode.util.SPUtils
import com.dranedor.ddbz.shelf.mine.MineFragment
import com.dranedor.ddbz.shelf.splash.SplashActivity
import com.dranedor.ddbz.shelf.splash.elment.PrivacyProtectionDialog
import com.dranedor.ddbz.shelf.splash.elment.SplashProgressBar
import com.dranedor.ddbz.shelf.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchFlowTest {

    // SPUtils keeps its preferences across tests in one process
    @Before
    fun forgetStoredValues() = SPUtils.getInstance().clear()

    @Test
    fun splashStopsAtTheProgressBarsHiddenColours() {
        // The test passes only if setup throws and the deepest cause was thrown inside a
        // SplashProgressBar constructor; any other failure, or none, fails it.
        try {
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            fail("the splash screen inflated")
        } catch (e: RuntimeException) {
            var root: Throwable = e
            while (root.cause != null) root = root.cause!!
            assertTrue(root.stackTrace.any { it.className == SplashProgressBar::class.java.name && it.methodName == "<init>" })
        }
    }

    @Test
    fun agreeingStoresTheFlagAndLaterLaunchesSkipTheDialog() {
        val activity = hostActivity()
        val answers = mutableListOf<Boolean>()
        val callback = object : Callback<Boolean> {
            override fun call(t: Boolean) {
                answers.add(t)
            }
        }
        // This assumes a fresh start with no agreement recorded.
        assertFalse(AgreementStore.isAgreed())
        PrivacyProtectionDialog.show(activity, callback)
        val dialog = popups(activity).single()
        // The dialog's message must name the app, read from its string resource.
        assertTrue(dialog.findViewById<TextView>(R.id.tvMsg).text.contains(activity.getString(R.string.app_name)))
        click(dialog, R.id.tvAgree)
        assertEquals(listOf(true), answers)
        assertTrue(AgreementStore.isAgreed())

        // Once agreed, a second show puts up no popup but still answers true at once, so answers
        // grows to [true, true].
        dialog.dismiss()
        PrivacyProtectionDialog.show(activity, callback)
        assertTrue(popups(activity).isEmpty())
        assertEquals(listOf(true, true), answers)
    }

    @Test
    fun disagreeingAnswersNoAndStoresNothing() {
        val activity = hostActivity()
        val answers = mutableListOf<Boolean>()
        PrivacyProtectionDialog.show(activity, object : Callback<Boolean> {
            override fun call(t: Boolean) {
                answers.add(t)
            }
        })
        click(popups(activity).single(), R.id.tvDisagree)
        assertEquals(listOf(false), answers)
        assertFalse(AgreementStore.isAgreed())
    }

    @Test
    fun mineTabOpensTheAppsOwnPages() {
        val activity = hostActivity()
        // commitNow adds the fragment synchronously, so its entry views exist for the lookups
        // below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        for ((entry, page) in listOf(R.id.clAgreement to "user_agreement.html", R.id.clPrivacy to "privacy_policy.html")) {
            click(activity.findViewById<View>(entry).rootView, entry)
            // Reading the started intent consumes it, so each round sees only the intent from its
            // own click.
            val intent = shadowOf(activity).nextStartedActivity
            // The web page is checked by building WebViewActivity from that intent and reading the
            // URL its WebView last loaded.
            val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
            assertEquals("file:///android_asset/$page", url)
            // The asset must exist and contain an h1 heading, so an empty or missing page fails.
            assertTrue(web.assets.open(page).bufferedReader().readText().contains("<h1>"))
        }
    }
}
