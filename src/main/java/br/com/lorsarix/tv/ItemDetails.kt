package br.com.lorsarix.tv

/**
 * The chosen item and, for a series, its episodes.
 */
data class ItemDetails(val baseItem: BaseItemDto, val episodes: List<BaseItemDto>)
