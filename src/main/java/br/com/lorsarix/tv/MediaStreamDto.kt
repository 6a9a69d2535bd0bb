/*
 * Holds one media stream's type, index, optional codec and language, and external flag.
 */
package br.com.lorsarix.tv

data class MediaStreamDto(val Type: String, val Index: Int, val IsExternal: Boolean, val Codec: String?, val Language: String?)
