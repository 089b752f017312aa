/*
 * Builds a GameViewModel after writing a level and operations to SettingsRepository, then checks
 * its question text in the form "x op y = ?", its three options, the score and the correctness
 * flag through its state values. The expected answer comes from solve in AppTest.
 */
package wellaren.easymath.ui.screens.game

import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import wellaren.easymath.prefs.SettingsRepository
import wellaren.easymath.solve

@RunWith(RobolectricTestRunner::class)
class GameViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val settings = SettingsRepository(context)

    @After fun stop() {
        stopKoin()
    }

    /**
     * The settings are saved before the view model is built, and each test relies on them being
     * used from its first question.
     */
    private fun game(level: Int, vararg operations: String): GameViewModel {
        settings.setDifficultyLevel(level)
        settings.setSelectedOperations(operations.toSet())
        return GameViewModel(context)
    }

    @Test fun eachOperationIsAskedAndItsAnswerIsRightAmongThreeOptions() {
        val signs = mapOf("Addition" to "+", "Subtraction" to "-", "Multiplication" to "x", "Division" to "/")
        // The extra empty entry means level 1 with no operations chosen, which must ask an
        // addition.
        for ((operation, sign) in signs + ("" to "+")) {
            val game = if (operation.isEmpty()) game(1) else game(3, operation)
            val question = game.question.value
            assertEquals(sign, question.split(" ")[1])
            val options = game.options.value
            assertEquals(3, options.distinct().size)
            assertTrue(question, solve(question) in options)
            game.checkAnswer(solve(question))
            assertEquals(true, game.isAnswerCorrect.value)
        }
    }

    @Test fun operandsStayInTheLevelsRangesAndNoDivisorIsZero() {
        val tops = mapOf(1 to 10, 2 to 100, 3 to 300, 4 to 400)
        for (operation in listOf("Addition", "Subtraction", "Multiplication", "Division")) {
            for (level in 1..5) {
                val game = game(level, operation)
                // For levels 1 to 4 the operands run from 1 to below the level's top, so level 2
                // allows 1 to 99. At level 5 multiplication allows 0 to 19 and the others 0 to
                // 399, while division's divisor runs from 1 to 19, so it is never zero.
                val xRange = if (level < 5) 1 until tops.getValue(level) else if (operation == "Multiplication") 0 until 20 else 0 until 400
                val yRange = if (level == 5 && operation == "Division") 1 until 20 else xRange
                repeat(40) {
                    val (x, _, y) = game.question.value.split(" ")
                    assertTrue("$level $operation $x", x.toInt() in xRange)
                    assertTrue("$level $operation $y", y.toInt() in yRange)
                    // The answer 0 is given only to move on, so 40 questions are sampled for each
                    // level and operation.
                    game.checkAnswer(0)
                }
            }
        }
    }

    @Test fun aWrongAnswerNeverTakesTheScoreBelowZero() {
        val game = game(1)
        // The score starts at 0, so a wrong first answer must leave it there.
        game.checkAnswer(game.options.value.first { it != solve(game.question.value) })
        assertEquals(0, game.score.value)
        assertFalse(game.isAnswerCorrect.value!!)
    }
}
