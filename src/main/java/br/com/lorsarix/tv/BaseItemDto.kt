/*
 * Item record read from the server, with user data and media sources.
 */
package br.com.lorsarix.tv

data class BaseItemDto(
    val id: String,
    val name: String,
    val type: String,
    val UserData: UserDataDto?,
    val MediaSources: List<MediaSourceDto>?
)
