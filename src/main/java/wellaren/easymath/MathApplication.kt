/*
 * Starts Koin once for the process, binding the application context so appModule definitions can
 * call androidContext().
 */
package wellaren.easymath

import android.app.Application
import wellaren.easymath.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class MathApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@MathApplication)
            modules(appModule)
        }
    }
}
