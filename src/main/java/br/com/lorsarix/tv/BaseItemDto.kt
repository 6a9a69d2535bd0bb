package br.com.lorsarix.tv

/**
 * One item as the server sends it; UserData and MediaSources may be absent.
 */
data class BaseItemDto(
    val id: String,
    val name: String,
    val type: String,
    val UserData: UserDataDto?,
    val MediaSources: List<MediaSourceDto>?
)
