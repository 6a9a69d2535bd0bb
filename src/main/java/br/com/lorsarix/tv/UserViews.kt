/*
 * Wraps a single list of BaseItemDto values as the items field.
 */
package br.com.lorsarix.tv

data class UserViews(val items: List<BaseItemDto>)
