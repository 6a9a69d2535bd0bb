/*
 * Hosts the single Compose screen, driven by the state flows of MainViewModel. AppScreen shows an
 * item's detail view when detailsState holds a value. Otherwise it shows the home: a search field,
 * a results row while there are results, and then the rows, loading text or error text from
 * uiState. Clicking an ItemRow card asks the view model for details, and back presses and the
 * favourite button send their changes to it as well.
 */
package br.com.lorsarix.tv

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.*
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import br.com.lorsarix.tv.ui.theme.LorsaRixTVTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        setContent { LorsaRixTVTheme { Surface(Modifier.fillMaxSize()) { AppScreen(viewModel) } } }
    }
}

@Composable
fun AppScreen(viewModel: MainViewModel) {
    val details = viewModel.detailsState.collectAsState().value
    val results = viewModel.searchResults.collectAsState().value
    var term by remember { mutableStateOf("") }
    Column(Modifier.verticalScroll(rememberScrollState()).padding(24.dp)) {
        if (details != null) {
            // This is composed only while details are shown, so a back press then clears the
            // details and returns to the home instead of leaving the activity.
            BackHandler { viewModel.clearDetails() }
            val item = details.baseItem
            // Keyed by item id, so opening another item resets the flag from that item's UserData,
            // where a missing value counts as not favourite.
            var favorite by remember(item.id) { mutableStateOf(item.UserData?.IsFavorite == true) }
            Text(item.name, style = MaterialTheme.typography.headlineMedium)
            // Flips the heart at once and sends the new value; the trailing lambda flips it back,
            // undoing the change if toggleFavorite invokes it.
            Button({ favorite = !favorite; viewModel.toggleFavorite(item.id, favorite) { favorite = !favorite } }) {
                Text(if (favorite) "♥ Favorito" else "♡ Favoritar")
            }
            details.episodes.forEach { Text(it.name) }
        } else {
            OutlinedTextField(term, { term = it; viewModel.search(it) }, label = { Text("Pesquisar") })
            if (results.isNotEmpty()) ItemRow(RowData("Resultados", results), viewModel)
            when (val state = viewModel.uiState.collectAsState().value) {
                UiState.Loading -> Text("Carregando...")
                is UiState.Error -> Text(state.message)
                is UiState.Success -> state.rows.forEach { ItemRow(it, viewModel) }
            }
        }
    }
}

@Composable
fun ItemRow(row: RowData, viewModel: MainViewModel) {
    Text(row.title, style = MaterialTheme.typography.titleLarge)
    Row(Modifier.horizontalScroll(rememberScrollState())) {
        row.items.forEach { item ->
            Card({ viewModel.fetchItemDetails(item) }, Modifier.padding(8.dp).width(160.dp)) { Text(item.name, Modifier.padding(16.dp)) }
        }
    }
}
