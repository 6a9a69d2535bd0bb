// Stand-in for androidx.tv:tv-material, which no registry here serves: what the app's theme calls,
// handed on to Compose Material 3.
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

typealias ColorScheme = androidx.compose.material3.ColorScheme
typealias Typography = androidx.compose.material3.Typography

fun darkColorScheme(primary: Color, secondary: Color, tertiary: Color) =
    androidx.compose.material3.darkColorScheme(primary, secondary = secondary, tertiary = tertiary)

fun lightColorScheme(primary: Color, secondary: Color, tertiary: Color) =
    androidx.compose.material3.lightColorScheme(primary, secondary = secondary, tertiary = tertiary)

@Composable
fun MaterialTheme(colorScheme: ColorScheme, typography: Typography, content: @Composable () -> Unit) =
    androidx.compose.material3.MaterialTheme(colorScheme, typography = typography, content = content)
