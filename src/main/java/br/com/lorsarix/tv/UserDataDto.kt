/*
 * Holds a favorite flag and nullable playback position, defaulting to false and zero ticks.
 */
package br.com.lorsarix.tv

data class UserDataDto(
    val IsFavorite: Boolean = false,
    val PlaybackPositionTicks: Long? = 0
)
