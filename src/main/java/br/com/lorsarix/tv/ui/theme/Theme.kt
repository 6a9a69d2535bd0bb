/*
 * Wraps composable content in the TV Material theme, choosing a dark or light color scheme and
 * applying the shared Typography value.
 */
package br.com.lorsarix.tv.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.darkColorScheme
import androidx.tv.material3.lightColorScheme

@Composable
fun LorsaRixTVTheme(
    isInDarkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Only primary, secondary and tertiary are overridden, so every other color role keeps the
    // library default for that scheme; the choice follows the system setting unless the caller
    // passes isInDarkTheme.
    val colorScheme = if (isInDarkTheme) {
        darkColorScheme(
            primary = Purple80,
            secondary = PurpleGrey80,
            tertiary = Pink80
        )
    } else {
        lightColorScheme(
            primary = Purple40,
            secondary = PurpleGrey40,
            tertiary = Pink40
        )
    }

    // Typography resolves to the package-level value in this theme package, which sets only
    // bodyLarge.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
