/*
 * Models screen state as loading, an error with a message, or success carrying rows.
 */
package br.com.lorsarix.tv

sealed class UiState {
    object Loading : UiState()
    data class Error(val message: String) : UiState()
    data class Success(val rows: List<RowData>) : UiState()
}
