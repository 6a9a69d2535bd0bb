/*
 * Media source with its streams; MediaStreams defaults to null when absent.
 */
package br.com.lorsarix.tv

data class MediaSourceDto(
    val Id: String,
    val MediaStreams: List<MediaStreamDto>? = null
)
