/*
 * Pairs an opened item with the episode items listed under it.
 */
package br.com.lorsarix.tv

data class ItemDetails(val baseItem: BaseItemDto, val episodes: List<BaseItemDto>)
