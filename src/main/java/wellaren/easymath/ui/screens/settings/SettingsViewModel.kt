/*
 * Holds the difficulty level and the chosen operation names as state flows seeded from
 * SettingsRepository when the view model is built. Each update sets the flow first, so observers
 * see the change at once, then writes the same value through to the repository.
 */
package wellaren.easymath.ui.screens.settings

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import wellaren.easymath.prefs.SettingsRepository

class SettingsViewModel(private val settingsRepository: SettingsRepository) : ViewModel() {

    private val _difficultyLevel = MutableStateFlow(settingsRepository.getDifficultyLevel())
    /**
     * The getter exposes the mutable flow typed as read-only, so outside code changes it only
     * through the update methods.
     */
    val difficultyLevel: StateFlow<Int> get() = _difficultyLevel

    private val _selectedOperations = MutableStateFlow(settingsRepository.getSelectedOperations())
    val selectedOperations: StateFlow<Set<String>> get() = _selectedOperations

    fun updateDifficultyLevel(level: Int) {
        _difficultyLevel.value = level
        settingsRepository.setDifficultyLevel(level)
    }

    fun updateSelectedOperations(operations: Set<String>) {
        _selectedOperations.value = operations
        settingsRepository.setSelectedOperations(operations)
    }
}
