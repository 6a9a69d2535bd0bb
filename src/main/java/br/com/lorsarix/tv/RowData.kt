/*
 * Pairs a row title with its ordered list of BaseItemDto entries.
 */
package br.com.lorsarix.tv

data class RowData(val title: String, val items: List<BaseItemDto>)
