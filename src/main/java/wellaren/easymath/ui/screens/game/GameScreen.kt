/*
 * Renders the arithmetic quiz screen from state held in a GameViewModel obtained through Koin. The
 * screen reads four state flows (score, question, answer options and the last answer's verdict)
 * and recomposes whenever any of them changes. Tapping an option only hands that value to
 * checkAnswer; any visible change reaches the screen through the same collected flows. The column
 * stacks score, question, option buttons, an optional verdict image and an ad banner, with
 * SpaceBetween spreading them from top to bottom.
 */
package wellaren.easymath.ui.screens.game

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.CompositionLocalProvider
import wellaren.easymath.AdmobBanner
import wellaren.easymath.R
import wellaren.easymath.ui.theme.BrightBlue
import wellaren.easymath.ui.theme.DeepPurple
import org.koin.androidx.compose.getViewModel

@Composable
fun GameScreen() {
    // The view model is fetched inside the composable rather than passed in, so callers need no
    // arguments, but a Koin definition for GameViewModel must exist.
    val viewModel = getViewModel<GameViewModel>()
    // Each collectAsState delegate subscribes for as long as the composable stays in the
    // composition, so a new emission triggers recomposition of the reading code.
    val score by viewModel.score.collectAsState()
    val question by viewModel.question.collectAsState()
    val options by viewModel.options.collectAsState()
    val isAnswerCorrect by viewModel.isAnswerCorrect.collectAsState()

    Column(modifier = Modifier.fillMaxSize().background(BrightBlue),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The label and the score are joined by plain concatenation, so any spacing must come from
        // the string resource itself.
        Text(
            text = stringResource(R.string.Score) + score,
            style = TextStyle(
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
            ),
            color = Color.White,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp).align(Alignment.CenterHorizontally)
        )

        // The question is forced to left-to-right so that an expression such as 3 + 4 keeps its
        // operand order even under a right-to-left locale.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            Text(
                text = question,
                style = TextStyle(
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium
                ),
                color = Color.White,
                modifier = Modifier.padding(16.dp).align(Alignment.CenterHorizontally)
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // One button is built per option, in list order, and the row spaces them evenly across
            // the width.
            for(option in options){
                Button(
                    onClick = { viewModel.checkAnswer(option) },
                    modifier = Modifier
                        .padding(8.dp)
                        .height(48.dp)
                        .width(100.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = DeepPurple)
                ) {
                    Text(text = option.toString(), style = TextStyle(color = Color.White, fontSize = 20.sp))
                }
            }
        }

        // A null verdict shows no image, true shows the green smile and false the red sad face.
        isAnswerCorrect?.let { correct ->
            val imageResource = if (correct) R.drawable.ic_smile_green_24dp else R.drawable.ic_sad_bad_red_24dp
            val contentDescription = if (correct) "Correct Answer" else "Wrong Answer"
            Image(
                painter = painterResource(id = imageResource),
                contentDescription = contentDescription,
                modifier = Modifier
                    .size(100.dp)
                    .padding(bottom = 16.dp)
                    .align(Alignment.CenterHorizontally),
                contentScale = ContentScale.Crop
            )
        }
        // Placed last, so SpaceBetween keeps the banner at the bottom edge.
        AdmobBanner()
    }
}
