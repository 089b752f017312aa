/*
 * Checks that SettingsRepository returns level 1, no operations and a maximum result of 100 before
 * anything is saved, and that values set through one instance are read back by a second instance
 * built on the same context.
 */
package wellaren.easymath.prefs

import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    @After fun stop() {
        stopKoin()
    }

    @Test fun defaultsUntilSavedThenWhatIsSaved() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val saved = SettingsRepository(context)
        assertEquals(listOf(1, emptySet<String>(), 100), listOf(saved.getDifficultyLevel(), saved.getSelectedOperations(), saved.getMaxResult()))
        saved.setDifficultyLevel(4)
        // The set is saved in one order and compared in another; set equality ignores order.
        saved.setSelectedOperations(setOf("Division", "Addition"))
        saved.setMaxResult(50)
        val read = SettingsRepository(context)
        assertEquals(listOf(4, setOf("Addition", "Division"), 50), listOf(read.getDifficultyLevel(), read.getSelectedOperations(), read.getMaxResult()))
    }
}
