/*
 * Runs a multiple-choice arithmetic quiz. It reads the difficulty and the chosen operations from
 * SettingsRepository, builds a question string with three shuffled answer options, and publishes
 * them through StateFlows. checkAnswer compares the pick with the stored correctAnswer, adjusts
 * the score and saves it to SharedPreferences, then at once generates the next question. That way
 * correctAnswer matches the question being shown.
 */
package wellaren.easymath.ui.screens.game

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel

import wellaren.easymath.prefs.SettingsRepository

import kotlin.random.Random

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class GameViewModel(context: Context) : ViewModel() {

    private val prefs = context.getSharedPreferences("GameSettings", Context.MODE_PRIVATE)
    private val settingsRepository = SettingsRepository(context)

    /**
     * The score is restored from the same preferences key that checkAnswer writes, so it survives
     * a new view model.
     */
    private val _score = MutableStateFlow(prefs.getInt("score", 0))
    val score: StateFlow<Int> get() = _score

    private val _question = MutableStateFlow("")
    val question: StateFlow<String> get() = _question

    private val _options = MutableStateFlow(listOf<Int>(0, 0, 0))
    val options: StateFlow<List<Int>> get() = _options

    /**
     * Stays null until the first answer, then keeps the last result; generating a new question
     * does not reset it.
     */
    private val _isAnswerCorrect = MutableStateFlow<Boolean?>(null)
    val isAnswerCorrect: StateFlow<Boolean?> get() = _isAnswerCorrect

    private var correctAnswer: Int = 0
    private val recentQuestions = mutableListOf<String>()

    init {
        generateQuestion()
        Log.d("TAGGl", "settingsRepository.getSelectedOperations()" + settingsRepository.getSelectedOperations())
    }

    private fun generateQuestion() {
        val easyDifficultyLevel : Int = 1
        val customDifficultyLevel : Int = 5

        val difficultyLevel = settingsRepository.getDifficultyLevel()

        // Levels 1 to 4 map to 10, 100, 300 and 400, and 5 or any other level maps to 500. The
        // bound is exclusive in generateOperands, so level 1 gives operands 1 to 9.
        val maxNumber = when (difficultyLevel) {
            easyDifficultyLevel -> 10
            2 -> 100
            3 -> 300
            4 -> 400
            customDifficultyLevel -> 500
            else -> 500
        }


        var selectedOperations: List<String> = settingsRepository.getSelectedOperations().toList()

        // The fallback keeps random() from throwing on an empty selection.
        if (selectedOperations.isEmpty())
            selectedOperations = listOf("Addition")

        val operation = selectedOperations.random()

        var (x, y) = generateOperands(operation, maxNumber, difficultyLevel)
        var question = ""

        Log.d("ASDASDASD ", "when -> IN " + operation)

        // Subtraction can go negative (3 - 7 gives -4), and Division uses integer division (7 / 2
        // gives 3).
        when (operation) {
            "Addition" -> {
                correctAnswer = x + y
                question = "$x + $y = ?"
            }
            "Subtraction" -> {
                correctAnswer = x - y
                question = "$x - $y = ?"

            }
            "Multiplication" -> {
                correctAnswer = x * y
                question = "$x x $y = ?"

            }
            "Division" -> {
                // Avoid dividing by zero
                if (y == 0) y = 1
                correctAnswer = x / y
                question = "$x / $y = ?"
            }
            else -> {
                Log.d("ASDASDASD ", "else -> IN !!!")

                correctAnswer = x + y
                question = "$x + $y = ?"
            }
        }
        _question.value = question

        // Generate answer options
        val options = mutableListOf(correctAnswer)
        // One correct and two distinct wrong values make three options, the same size as the
        // initial list.
        options.addAll(generateWrongAnswers(correctAnswer))


        _options.value = options.shuffled()
    }
    /**
     * Picks offsets from -3 to 3 and skips zero, so each wrong answer lies within 3 of the correct
     * one; the set drops repeats. For 10 it might return 8 and 12.
     */
    private fun generateWrongAnswers(correct: Int): List<Int> {
        val options = mutableSetOf<Int>() // מבטיח ייחודיות
        while (options.size < 2) { // צריך רק 2 תשובות שגויות
            val wrong = correct + Random.nextInt(-3, 4) // מספר רנדומלי קרוב
            if (wrong != correct) {
                options.add(wrong) // מוסיף מספר שונה מהתשובה הנכונה
            }
        }
        return options.toList()
    }


    /**
     * The answer must be checked before generateQuestion runs, because that call replaces
     * correctAnswer.
     */
    fun checkAnswer(userAnswer: Int) {
        println("Is answer correct? $correctAnswer")

        if (userAnswer == correctAnswer) {
            _score.value += 1
            _isAnswerCorrect.value = true
        } else {
            // The score never drops below zero: a wrong answer at 0 leaves 0.
            _score.value = maxOf(_score.value - 1, 0)
            _isAnswerCorrect.value = false
        }
        // Save score to SharedPreferences
            prefs.edit().putInt("score", _score.value).apply()

        // Generate a new question
        generateQuestion()
    }

    private fun generateOperands(
        operation: String,
        maxRange: Int,
        difficultyLevel: Int
    ): Pair<Int, Int> {
        var x = Random.nextInt(1, maxRange)
        var y = Random.nextInt(1, maxRange)

        // Level 5 replaces the ranges with fixed ones per operation, with a lower bound of 0
        // except for the Division divisor. Other operation names keep the range from 1 to maxRange
        // - 1.
        if (difficultyLevel == 5) { // Custom range difficulty
                when (operation) {
                    "Addition" ->  {        x = Random.nextInt(0, 400)
                        y = Random.nextInt(0, 400)}
                    "Multiplication" ->  {        x = Random.nextInt(0, 20)
                        y = Random.nextInt(0, 20)}
                    "Subtraction" ->  {        x = Random.nextInt(0, 400)
                        y = Random.nextInt(0, 400)}
                    "Division" ->  {        x = Random.nextInt(0, 400)
                        y = Random.nextInt(1, 20)}
                }

        }

        return x to y
    }
}
