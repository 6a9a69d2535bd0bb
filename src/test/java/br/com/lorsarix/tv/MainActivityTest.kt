/*
 * Drives MainActivity under Robolectric against a MockWebServer whose JellyfinServer dispatcher
 * answers from a fixed library. The tests check the screen by reading every Text node in semantics
 * order. start points JellyfinClient at the server and must run before each launch. click, open
 * and back each wait for a text to appear, so every assertion sees the settled screen. The tests
 * cover the home rows and themes, details, favourites and search, and Start launches the app on
 * port 8096 and prints its semantics tree.
 */
package br.com.lorsarix.tv

import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.semantics.SemanticsProperties.Text
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.*
import androidx.test.core.app.ActivityScenario
import br.com.lorsarix.tv.ui.theme.*
import jellyfin.JellyfinServer
import okhttp3.mockwebserver.MockWebServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    // As a rule, the server starts before each test and shuts down after it; its dispatcher keeps
    // favourite changes in memory across relaunches within one test.
    @get:Rule val server = MockWebServer().apply { dispatcher = JellyfinServer() }
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var app: ActivityScenario<MainActivity>
    // Expected home texts in order: the search label, the resume row title and its item, then each
    // view title followed by its items, so Matrix appears twice.
    private val home = listOf("Pesquisar", "Continuar Assistindo", "Matrix", "Filmes", "Matrix", "Alien", "LorsaRix Originals", "Ondas", "Farol")

    private fun start(shows: String = "Assistindo") {
        JellyfinClient.baseUrl = server.url("/").toString()
        app = ActivityScenario.launch(MainActivity::class.java)
        waitFor(shows)
    }

    private fun waitFor(text: String) = compose.waitUntil(5000) { compose.onAllNodesWithText(text, true).fetchSemanticsNodes().any() }

    // Each node's Text value is a list, so it is flattened into plain strings in tree order, and a
    // field's label counts as a text as well.
    private fun texts() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(Text)).fetchSemanticsNodes().flatMap { it.config[Text] }.map { "$it" }

    private fun click(text: String, shows: String) = compose.onNodeWithText(text).performClick().also { waitFor(shows) }

    private fun back() = app.onActivity { it.onBackPressedDispatcher.onBackPressed() }.also { waitFor("Assistindo") }

    // Waits for Favorit, a substring of both heart labels, to know the details are shown, then
    // captures the texts and returns home.
    private fun open(name: String) = click(name, "Favorit").let { texts() }.also { back() }

    // Replaces the activity content with the theme alone in order to read its primary colour, so
    // the app screen is gone after this call.
    private fun assertTheme(primary: Any) {
        var shown: Any? = null
        app.onActivity { it.setContent { LorsaRixTVTheme { shown = MaterialTheme.colorScheme.primary } } }
        compose.waitForIdle()
        assertEquals(primary, shown)
    }

    @Test
    fun homeShowsTheResumeRowThenEachViewWithItemsOrTheErrorInTheSystemTheme() {
        start()
        assertEquals(home, texts())
        assertTheme(Purple40)
        app.close()
        server.shutdown()
        RuntimeEnvironment.setQualifiers("+night")
        start("Failed to connect")
        assertEquals(listOf("Pesquisar"), texts().dropLast(1))
        assertTheme(Purple80)
    }

    @Test
    fun detailsListTheEpisodesOfASeriesOnlyAndBackShowsTheRows() {
        start()
        assertEquals(listOf("Ondas", "♡ Favoritar", "A Maré", "O Porto"), open("Ondas"))
        assertEquals(listOf("Farol", "♡ Favoritar"), open("Farol"))
        server.shutdown()
        // With the server down, details still open but list no episodes, and back restores the
        // home rows already shown.
        assertEquals(listOf("Ondas", "♡ Favoritar"), open("Ondas"))
        assertEquals(home, texts())
    }

    @Test
    fun heartMarksAndUnmarksTheFavouriteOnTheServer() {
        start()
        click("Farol", "♡ Favoritar")
        click("♡ Favoritar", "♥ Favorito")
        back()
        click("Alien", "♥ Favorito")
        click("♥ Favorito", "♡ Favoritar")
        // Waits until the server has seen seven requests, so the relaunch below reads the
        // favourites these clicks stored.
        compose.waitUntil { server.requestCount == 7 }
        app.close()
        start()
        click("Farol", "♥ Favorito")
        back()
        click("Alien", "♡ Favoritar")
    }

    @Test
    fun searchFindsNestedItemsAndABlankTermShowsTheHomeWithNoRequest() {
        start()
        compose.onNodeWithText("Pesquisar").performTextInput("PORTO")
        waitFor("O Porto")
        assertEquals(listOf("Pesquisar", "Resultados", "O Porto") + home.drop(1), texts())
        compose.onNodeWithText("Pesquisar").performTextClearance()
        assertEquals(home, texts())
        // Six requests in all shows that clearing the field sent none.
        assertEquals(6, server.requestCount)
    }
}

/** Starts the app on the Jellyfin stand-in at JellyfinClient's default address and prints its screen. */
@RunWith(RobolectricTestRunner::class)
class Start {
    private val server = MockWebServer().apply { dispatcher = JellyfinServer(); start(8096) }
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        compose.waitUntil(5000) { compose.onAllNodesWithText("Carregando...").fetchSemanticsNodes().isEmpty() }
        println(compose.onRoot().printToString())
    }
}
