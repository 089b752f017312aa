/*
 * Builds the app's navigation host, which maps three string routes to screens over a bright blue
 * background. Because the start destination is "home", the game screen shows first, and the other
 * routes open only when something navigates to them.
 */
package wellaren.easymath.navigation

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import wellaren.easymath.ui.screens.SplashScreen
import wellaren.easymath.ui.screens.game.GameScreen
import wellaren.easymath.ui.screens.settings.SettingsScreen
import wellaren.easymath.ui.theme.BrightBlue

@Composable
fun AppNavGraph(navController: NavHostController, modifier: Modifier) {
    NavHost(
        navController = navController,
        startDestination = "home",
        modifier = modifier.background(color = BrightBlue)
    ) {
        // Only the splash screen receives the controller, so it is the one screen here that can
        // change route itself.
        composable("splash") { SplashScreen(navController) }
        composable("home") { GameScreen() }
        composable("settings") { SettingsScreen() }
    }
}
