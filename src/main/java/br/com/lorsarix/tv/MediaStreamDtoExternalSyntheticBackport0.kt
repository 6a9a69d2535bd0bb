/*
 * Declares an empty class with no fields, methods or state.
 */
package br.com.lorsarix.tv

class MediaStreamDtoExternalSyntheticBackport0
