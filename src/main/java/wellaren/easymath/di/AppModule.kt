/*
 * Provides one SettingsRepository built from the application context and injects it into
 * SettingsViewModel through get(). GameViewModel receives the context directly.
 */
package wellaren.easymath.di

import wellaren.easymath.prefs.SettingsRepository
import wellaren.easymath.ui.screens.game.GameViewModel
import wellaren.easymath.ui.screens.settings.SettingsViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    single<SettingsRepository> { SettingsRepository(androidContext()) }

    viewModel<SettingsViewModel> { SettingsViewModel(get()) }
    viewModel<GameViewModel> { GameViewModel(androidContext()) }
}
