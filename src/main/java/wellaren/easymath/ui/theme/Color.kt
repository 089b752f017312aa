package wellaren.easymath.ui.theme

import androidx.compose.ui.graphics.Color

// The game's background and its answer buttons, both behind white text.
val BrightBlue = Color(0xFF1976D2)
val DeepPurple = Color(0xFF4527A0)
