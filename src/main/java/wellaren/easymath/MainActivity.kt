/*
 * Starts the Mobile Ads SDK, then hands the whole screen to the Compose MathApp tree.
 */
package wellaren.easymath

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.google.android.gms.ads.MobileAds

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileAds.initialize(this)
        setContent { MathApp() }
    }
}
