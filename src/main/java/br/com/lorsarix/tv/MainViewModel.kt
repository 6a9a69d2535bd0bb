/*
 * Holds the TV app's screen state in three state flows: home carousels, details of the chosen
 * item, and search results. Creating the view model starts fetchData, which asks
 * JellyfinClient.api for resume items and then for the movies and series of each view, publishing
 * Success or Error once at the end. fetchItemDetails and search each launch a coroutine that fills
 * its own flow. toggleFavorite only reports failure through its callback.
 */
package br.com.lorsarix.tv

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.*

class MainViewModel : ViewModel() {
    // Starts as Loading and is written only when fetchData ends, so a repeat call keeps showing
    // the earlier result until it finishes.
    private val _uiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = _uiState

    // Null means no details screen; fetchItemDetails sets it and clearDetails resets it.
    private val _detailsState = MutableStateFlow<ItemDetails?>(null)
    val detailsState: StateFlow<ItemDetails?> = _detailsState

    private val _searchResults = MutableStateFlow<List<BaseItemDto>>(emptyList())
    val searchResults: StateFlow<List<BaseItemDto>> = _searchResults
    private var searchJob: Job? = null

    // Variáveis de sessão
    val userId = "YOUR_USER_ID"
    val apiKey = "YOUR_API_KEY"
    val authHeader = "MediaBrowser UserId=\"$userId\", Client=\"LorsaRixTV\", Device=\"AndroidTV\", DeviceId=\"123456\", Version=\"1.0.0\", Token=\"$apiKey\""

    init {
        fetchData()
    }

    fun fetchData() {
        viewModelScope.launch {
            val carousels = mutableListOf<RowData>()
            try {
                val api = JellyfinClient.api

                val resumeResponse = api.getResumeItems(userId, header = authHeader)
                // The resume row goes first and is skipped when empty, so no carousel is ever
                // empty.
                if (resumeResponse.items.isNotEmpty()) {
                    carousels.add(RowData("Continuar Assistindo", resumeResponse.items))
                }

                val viewsResponse = api.getUserViews(userId, authHeader)
                for (view in viewsResponse.items) {
                    // Views are fetched one after another; a single failed request turns the whole
                    // screen into Error.
                    val itemsResponse = api.getItemsByParent(
                        userId = userId,
                        parentId = view.id,
                        includeItemTypes = "Movie,Series",
                        isRecursive = false,
                        header = authHeader
                    )
                    if (itemsResponse.items.isNotEmpty()) {
                        // The library with the "A - " prefix is shown without it, matching the
                        // name regardless of case.
                        val tituloLimpo = if (view.name.equals("A - LorsaRix Originals", ignoreCase = true)) {
                            "LorsaRix Originals"
                        } else {
                            view.name
                        }
                        carousels.add(RowData(tituloLimpo, itemsResponse.items))
                    }
                }
                _uiState.value = UiState.Success(carousels)
            } catch (e: Exception) {
                _uiState.value = UiState.Error(e.message ?: "Erro")
            }
        }
    }

    fun fetchItemDetails(selectedItem: BaseItemDto) {
        viewModelScope.launch {
            try {
                if (selectedItem.type == "Series") {
                    // Séries: busca todos os episódios de forma recursiva
                    val api = JellyfinClient.api
                    // Recursive so that episodes inside season folders are included, capped at 500
                    // per series.
                    val episodesResponse = api.getItemsByParent(
                        userId = userId,
                        parentId = selectedItem.id,
                        includeItemTypes = "Episode",
                        isRecursive = true,
                        limit = 500,
                        header = authHeader
                    )
                    _detailsState.value = ItemDetails(baseItem = selectedItem, episodes = episodesResponse.items)
                } else {
                    _detailsState.value = ItemDetails(baseItem = selectedItem, episodes = emptyList())
                }
            } catch (e: Exception) {
                // On failure the details screen still opens, just without episodes.
                _detailsState.value = ItemDetails(baseItem = selectedItem, episodes = emptyList())
            }
        }
    }

    // Função de pesquisa

    fun search(query: String) {
        // Cancelling before the blank check also stops a pending search when the field is cleared,
        // so only the newest query writes results.
        searchJob?.cancel()
        if (query.isBlank()) {
            _searchResults.value = emptyList()
            return
        }
        searchJob = viewModelScope.launch {
            try {
                val api = JellyfinClient.api
                val response = api.searchItems(userId = userId, searchTerm = query, header = authHeader)
                _searchResults.value = response.items
            } catch (e: Exception) {
                _searchResults.value = emptyList()
            }
        }
    }

    // Função do Coração (Meus Favoritos)
    fun toggleFavorite(itemId: String, isFavorite: Boolean, onError: () -> Unit) {
        // isFavorite is the wanted new state: true marks and false unmarks. No flow changes here,
        // so the caller keeps its own heart state and reverts it in onError.
        viewModelScope.launch {
            try {
                val api = JellyfinClient.api
                if (isFavorite) api.markFavorite(userId, itemId, authHeader)
                else api.unmarkFavorite(userId, itemId, authHeader)
            } catch (e: Exception) { onError() }
        }
    }

    fun clearDetails() {
        _detailsState.value = null
    }
}
