/*
 * Renders a settings screen that reads the difficulty level and the chosen operations from a
 * SettingsViewModel obtained through Koin, and sends user edits back through that view model's
 * update methods. Both values are collected as state, so each new value the view model publishes
 * recomposes the difficulty label, the slider and the checkboxes. Operations are identified by
 * fixed English keys, which are shared by the checkbox list, the stored selection and the lookup
 * that turns them into localized labels.
 */
package wellaren.easymath.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import wellaren.easymath.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

@Composable
fun SettingsScreen()
{
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    // remember keeps one view model instance across recompositions; the !! throws if no
    // ViewModelStoreOwner is present in the composition.
    val viewModel = remember { viewModelStoreOwner!!.getViewModel<SettingsViewModel>() }

    val difficultyLevel by viewModel.difficultyLevel.collectAsState()
    val selectedOperations by viewModel.selectedOperations.collectAsState()

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(modifier = Modifier.fillMaxSize().padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = stringResource(id = R.string.Settings),
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.bodyLarge)

            Spacer(modifier = Modifier.height(20.dp))

            Text(text = "${stringResource(id = R.string.Difficulty)}: $difficultyLevel",
                style = MaterialTheme.typography.bodyMedium
            )

            // A range of 1 to 5 with three steps places three stops between the ends, so the
            // slider offers 1, 2, 3, 4 and 5; toInt turns a value such as 3.0 into 3 before it
            // reaches the view model.
            Slider(
                value = difficultyLevel.toFloat(),
                onValueChange = {  viewModel.updateDifficultyLevel(it.toInt())},
                valueRange = 1f..5f,
                steps = 3,
            )

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = "Operations",
                style = MaterialTheme.typography.bodyLarge,
            )

            // These keys must match the strings the view model stores and the cases in
            // getOperationResourceStrings, otherwise a checkbox never shows as checked or its
            // label falls back to the unknown text.
            val operations = listOf("Addition", "Subtraction", "Multiplication", "Division")

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                operations.forEach { operation ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Checkbox(
                            checked = selectedOperations.contains(operation),
                            onCheckedChange = { isChecked ->
                                val updatedOperations = selectedOperations.toMutableSet()
                                if (isChecked) {
                                    updatedOperations.add(operation)
                                } else {
                                    updatedOperations.remove(operation)
                                }
                                viewModel.updateSelectedOperations(updatedOperations)
                            }
                        )

                        Text(
                            text = getOperationResourceStrings(operation),
                            modifier = Modifier.padding(start = 8.dp),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps an operation key to its localized label, and returns a fixed English fallback for any other
 * string; it must be composable because stringResource reads resources from the composition.
 */
@Composable
fun getOperationResourceStrings(operation: String): String {
    return when (operation) {
        "Addition" -> stringResource(R.string.Addition)
        "Multiplication" -> stringResource(R.string.Multiplication)
        "Subtraction" -> stringResource(R.string.Subtraction)
        "Division" -> stringResource(R.string.Division)
        else -> "Unknown Operation"
    }
}
