/*
 * Robolectric UI tests that launch MainActivity for each test, read the Compose semantics tree to
 * find the current question and its answer buttons, and drive the game and settings screens by
 * clicks and slider actions. solve recomputes each answer, so answer() can tell right options from
 * wrong ones. screen renders the window into a bitmap, so the colour of the feedback image can be
 * checked. restart closes and relaunches the activity within one test, so values that must survive
 * it are checked against a new activity.
 */
package wellaren.easymath

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso
import com.google.android.gms.ads.AdView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import wellaren.easymath.navigation.AppNavGraph

/** The answer to a question as GameViewModel words it, "x op y = ?". */
fun solve(question: String): Int {
    // The first three space-separated tokens are taken once the suffix is gone, so "12 x 3 = ?"
    // gives "12", "x", "3". Any sign other than +, - or x falls to integer division, so "7 / 2"
    // gives 3.
    val (x, op, y) = question.removeSuffix(" = ?").split(" ")
    return when (op) {
        "+" -> x.toInt() + y.toInt()
        "-" -> x.toInt() - y.toInt()
        "x" -> x.toInt() * y.toInt()
        else -> x.toInt() / y.toInt()
    }
}

/** Each job, with the app started as on a phone: MainActivity from the manifest, MathApplication's Koin. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppTest {
    /**
     * The rule only queries and waits; the activity is launched by ActivityScenario, so the rule
     * is created empty.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var app: ActivityScenario<MainActivity>

    @Before fun start() {
        app = ActivityScenario.launch(MainActivity::class.java)
    }

    @After fun stop() {
        // Koin is stopped after each test, so the next launch can start a new Koin context.
        stopKoin()
        app.close()
    }

    private fun restart() {
        app.close()
        start()
    }

    /**
     * The unmerged tree is searched so that text inside merged buttons appears node by node; a
     * node's Text is a list, hence flatMap.
     */
    private fun texts() = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), true)
        .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    /**
     * single throws unless exactly one text on screen ends with " = ?".
     */
    private fun question() = texts().single { it.endsWith(" = ?") }

    /**
     * Matches a clickable node whose only text parses as an integer, so buttons like "Settings"
     * never match. With right true it picks the option equal to the solved question, with false
     * the others. question() is read again for each node, so the match follows the question on
     * screen.
     */
    private fun answer(right: Boolean) = hasClickAction() and SemanticsMatcher("answer") {
        val option = it.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text?.toIntOrNull()
        option != null && (option == solve(question())) == right
    }

    @Test fun startShowsTheGame() {
        rule.onNodeWithText("Score: 0").assertIsDisplayed()
        rule.onNodeWithText(question()).assertIsDisplayed()
        assertEquals(3, rule.onAllNodes(answer(true) or answer(false)).fetchSemanticsNodes().size)
        rule.onNodeWithText("Settings").assertIsDisplayed()
        println("Screen text: " + texts().joinToString(" | "))
        File("target/screen.png").outputStream().use { screen().compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * The drawing runs on the main thread through onActivity; the bitmap has the decor view's
     * laid-out size, in window coordinates.
     */
    private fun screen(): Bitmap {
        lateinit var bitmap: Bitmap
        app.onActivity {
            val screen = it.window.decorView
            bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
        }
        return bitmap
    }

    /** Whether the image that the description names is drawn green rather than red. */
    private fun isGreen(description: String): Boolean {
        val centre = rule.onNodeWithContentDescription(description).assertIsDisplayed().fetchSemanticsNode().boundsInWindow.center
        val pixel = screen().getPixel(centre.x.toInt(), centre.y.toInt())
        // Only the green and red channels are compared, so a pixel with red 40 and green 200
        // counts as green.
        return Color.green(pixel) > Color.red(pixel)
    }

    /**
     * Right, wrong, then right again: the score goes 1, 0, 1, and the final 1 must still show
     * after the relaunch.
     */
    @Test fun answersChangeTheScoreWhichOutlivesARestart() {
        rule.onNode(answer(true)).performClick()
        rule.onNodeWithText("Score: 1").assertIsDisplayed()
        assertTrue(isGreen("Correct Answer"))
        rule.onAllNodes(answer(false))[0].performClick()
        rule.onNodeWithText("Score: 0").assertIsDisplayed()
        assertFalse(isGreen("Wrong Answer"))
        rule.onNode(answer(true)).performClick()
        restart()
        rule.onNodeWithText("Score: 1").assertIsDisplayed()
    }

    @Test fun settingsAreShownSavedAndUsedByTheGame() {
        rule.onNodeWithText("Settings").performClick()
        // The slider is found as the only node that offers SetProgress.
        val slider = rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        slider.performSemanticsAction(SemanticsActions.SetProgress) { it(2f) }
        rule.onNodeWithText("Difficulty: 2").assertIsDisplayed()
        // The value 3.4 must show as level 3, as the check below requires.
        slider.performSemanticsAction(SemanticsActions.SetProgress) { it(3.4f) }
        // The third toggleable item is switched on; the question checked after going back must
        // then use x.
        rule.onAllNodes(isToggleable())[2].performClick()
        rule.onNodeWithText("Difficulty: 3").assertIsDisplayed()
        rule.onAllNodes(isToggleable())[2].assertIsOn()
        Espresso.pressBack()
        // A right answer brings a new question, which must follow the settings just changed.
        rule.onNode(answer(true)).performClick()
        assertTrue(question().contains(" x "))
        restart()
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Difficulty: 3").assertIsDisplayed()
        rule.onAllNodes(isToggleable())[0].assertIsOff()
        rule.onAllNodes(isToggleable())[2].assertIsOn()
    }

    @Test fun splashLeadsOnToTheGame() {
        lateinit var nav: NavHostController
        // The content is replaced by the bare navigation graph without the top bar, so the test
        // holds the controller and can go to "splash" directly.
        app.onActivity { it.setContent { nav = rememberNavController(); AppNavGraph(nav, Modifier) } }
        rule.runOnIdle { nav.navigate("splash") }
        rule.onNodeWithText("EasyMath").assertIsDisplayed()
        // Waits up to 5 seconds, well over the 1.5 second splash delay.
        rule.waitUntil(5000) { nav.currentDestination?.route == "home" }
        rule.onNodeWithText("Score: 0").assertIsDisplayed()
        // Splash pops itself inclusively, so the entry under the new "home" is the "home" that was
        // there before it.
        assertEquals("home", nav.previousBackStackEntry?.destination?.route)
    }

    @Test fun bannerTakesItsPlaceAndLogsTheFailedLoad() {
        rule.waitForIdle()
        // Depth-first search of the view tree for the first AdView.
        fun View.banner(): AdView? = this as? AdView
            ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).banner() } }
        app.onActivity {
            val banner = it.window.decorView.banner()!!
            assertTrue(banner.isShown)
            // The banner must be 50 dp high: 50 times the screen density, in pixels.
            assertEquals((50 * it.resources.displayMetrics.density).toInt(), banner.height)
        }
        // ShadowLog records Log.d calls, so the listener's failure message can be found by its
        // tag.
        assertTrue(ShadowLog.getLogsForTag("AdmobBanner").any { it.msg.startsWith("Ad failed to load with error: ") })
    }
}
