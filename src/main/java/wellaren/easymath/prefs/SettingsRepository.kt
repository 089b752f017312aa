/*
 * Stores three game settings in a private SharedPreferences file named "Settings", with a getter
 * and setter per key. Getters fall back to a default when a key is unset. Setters use apply(), so
 * reads see the new value at once while the disk write finishes in the background.
 */
package wellaren.easymath.prefs

import android.content.Context
import android.content.SharedPreferences

class SettingsRepository(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)

    fun getDifficultyLevel(): Int {
        // When unset, this returns level 1.
        return prefs.getInt("difficultyLevel", 1)
    }

    fun setDifficultyLevel(level: Int) {
        prefs.edit().putInt("difficultyLevel", level).apply()
    }

    fun getSelectedOperations(): Set<String> {
        // This returns an empty set both when the key is missing and when the platform returns
        // null.
        return prefs.getStringSet("selectedOperations", emptySet()) ?: emptySet()
    }

    fun setSelectedOperations(operations: Set<String>) {
        prefs.edit().putStringSet("selectedOperations", operations).apply()
    }

    fun getMaxResult(): Int {
        // When unset, the cap is 100.
        return prefs.getInt("maxResult", 100)
    }

    fun setMaxResult(maxResult: Int) {
        prefs.edit().putInt("maxResult", maxResult).apply()
    }
}
