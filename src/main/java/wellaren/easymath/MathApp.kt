/*
 * Builds the Compose app shell: a top bar whose action opens settings, with the navigation graph
 * below it, and a banner composable that hosts a classic AdView. Navigation flows through one
 * controller shared by the top bar and AppNavGraph.
 */
package wellaren.easymath

import android.util.Log
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import wellaren.easymath.navigation.AppNavGraph

/**
 * The app's shell: a top bar whose button is the only way to "settings", over the navigation graph.
 * The system back returns to the game.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MathApp() {
    // Remembered so the same controller survives recomposition. The top-bar button and AppNavGraph
    // must use this one instance.
    val navController = rememberNavController()
    // Scaffold's inner padding goes to the nav graph so content is not drawn under the top bar.
    // launchSingleTop keeps repeated taps from stacking copies of settings.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.app_name)) },
                actions = {
                    TextButton(onClick = { navController.navigate("settings") { launchSingleTop = true } }) {
                        Text(text = stringResource(R.string.Settings))
                    }
                }
            )
        }
    ) { padding ->
        AppNavGraph(navController, Modifier.padding(padding))
    }
}

/**
 * Wraps an AdView in Compose through AndroidView. The width fills the parent, and the height comes
 * from the fixed banner size.
 */
@Composable
fun AdmobBanner(modifier: Modifier = Modifier) {
    val adUnitId = "ca-app-pub-0000000000000000/0000000000"

    // The factory runs only when the view is first created, so one ad request is made each time
    // the banner enters composition. There is no update block, so recomposition never reloads it.
    AndroidView(
        factory = { context ->
            AdView(context).apply {
                adSize = AdSize.BANNER
                this.adUnitId = adUnitId
                // The request is built with default targeting and carries no extras.
                loadAd(AdRequest.Builder().build())
                // Every callback only logs under one tag. No UI state changes on load or failure.
                adListener = object : AdListener() {
                    private val TAG = "AdmobBanner"

                    override fun onAdLoaded() {
                        Log.d(TAG, "Ad loaded successfully")
                    }
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d(TAG, "Ad failed to load with error: ${adError.message}")
                    }
                    override fun onAdOpened() {
                        Log.d(TAG, "Ad opened (overlay covering the screen)")
                    }
                    override fun onAdClicked() {
                        Log.d(TAG, "Ad clicked by user")
                    }
                    override fun onAdClosed() {
                        Log.d(TAG, "User returned to app after clicking on ad")
                    }
                }
            }
        },
        modifier = modifier
            .fillMaxWidth()
    )
}
