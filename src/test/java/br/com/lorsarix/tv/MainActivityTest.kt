package br.com.lorsarix.tv

import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import br.com.lorsarix.tv.ui.theme.*
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val server = MockWebServer()
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var app: ActivityScenario<MainActivity>

    /** Starts the app. The server lists the names of the first route in the path (S... are series), or answers 500. */
    private fun start(vararg missing: String) {
        val routes = mapOf("Resume" to "Retomar", "Views" to "v1,a - lorsarix ORIGINALS,v3", "v1&" to "Matrix,Serie,Sem,Fav",
            "=a" to "Original", "v3&" to "", "Serie&" to "Ep1", "Fav" to "", "Ori" to "Achado") - missing
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().apply {
                val names = routes.entries.firstOrNull { it.key in request.path }?.value ?: return setResponseCode(500)
                setBody("""{"Items":[${names.split(",").filter { it != "" }.joinToString {
                    """{"Id":"$it","Name":"$it","Type":"${if (it[0] == 'S') "Series" else "Movie"}","UserData":{"IsFavorite":${it == "Fav"}}}"""
                }}]}""")
            }
        }
        JellyfinClient.baseUrl = server.url("/").toString()
        app = ActivityScenario.launch(MainActivity::class.java)
        waitFor("Assistindo|HTTP 500")
    }

    private fun waitFor(texts: String) =
        compose.waitUntil(5000) { texts.split("|").any { compose.onAllNodesWithText(it, true).fetchSemanticsNodes().any() } }

    private fun click(text: String, shows: String) = compose.onNodeWithText(text).performClick().also { waitFor(shows) }

    private fun back() = app.onActivity { it.onBackPressedDispatcher.onBackPressed() }.also { waitFor("Assistindo") }

    /** The requests after the home's five. */
    private fun requests() = List(server.requestCount) { server.takeRequest() }.drop(5).map { "${it.method} ${it.path}" }

    @Test
    fun homeShowsTheResumeRowThenEachViewWithItemsOrTheError() {
        start()
        val titles = listOf("Continuar Assistindo", "v1", "LorsaRix Originals", "Original")
        assertEquals(titles, titles.sortedBy { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top })
        compose.onNodeWithText("v3").assertDoesNotExist()
        val requests = List(5) { server.takeRequest() }
        assertEquals(3, requests.count { it.path.endsWith("IncludeItemTypes=Movie%2CSeries&Recursive=false") })
        assertTrue(requests.all { "Token=\"YOUR_API_KEY\"" in it.getHeader("Authorization") })
        app.close()
        start("=a")
        compose.onNodeWithText("HTTP 500 Server Error").assertExists()
        compose.onNodeWithText("Continuar Assistindo").assertDoesNotExist()
    }

    @Test
    fun themeFollowsTheSystemDarkMode() {
        for ((qualifier, primary) in listOf("notnight" to Purple40, "night" to Purple80)) {
            RuntimeEnvironment.setQualifiers("+$qualifier")
            var shown: Any? = null
            start()
            app.onActivity { it.setContent { LorsaRixTVTheme { shown = MaterialTheme.colorScheme.primary } } }
            compose.waitForIdle()
            assertEquals(primary, shown)
        }
    }

    @Test
    fun detailsListTheEpisodesOfASeriesOnlyAndBackShowsTheRows() {
        start()
        for (name in listOf("Serie", "Matrix", "Sem")) {
            click(name, "Favorit")
            assertEquals(name == "Serie", compose.onAllNodesWithText("Ep1").fetchSemanticsNodes().any())
            back()
        }
        assertEquals(listOf("Serie", "Sem").map { "GET /Users/YOUR_USER_ID/Items?ParentId=$it&IncludeItemTypes=Episode&Recursive=true&Limit=500" }, requests())
    }

    @Test
    fun heartMarksAndUnmarksTheFavouriteOnTheServer() {
        start()
        click("Matrix", "♡ Favoritar")
        click("♡ Favoritar", "♥ Favorito")
        back()
        click("Fav", "♥ Favorito")
        click("♥ Favorito", "♡ Favoritar")
        compose.waitUntil { server.requestCount == 7 }
        assertEquals(listOf("POST /Users/YOUR_USER_ID/FavoriteItems/Matrix", "DELETE /Users/YOUR_USER_ID/FavoriteItems/Fav"), requests())
    }

    @Test
    fun searchShowsTheMatchesAndABlankTermClearsThemWithNoRequest() {
        start()
        compose.onNodeWithText("Pesquisar").performTextInput("Ori")
        waitFor("Achado")
        compose.onNodeWithText("Pesquisar").performTextClearance()
        compose.onNodeWithText("Achado").assertDoesNotExist()
        assertEquals(listOf("GET /Users/YOUR_USER_ID/Items?Recursive=true&SearchTerm=Ori"), requests())
    }
}
