// Stand-in for a Jellyfin server, which can't be had here: answers the app's calls from library.json beside it.
package jellyfin

import com.google.gson.*
import java.io.File
import okhttp3.mockwebserver.*

class JellyfinServer : Dispatcher() {
    private val items = JsonParser.parseString(File("stubs/jellyfin/library.json").readText()).asJsonArray.map { it.asJsonObject }

    private fun JsonObject.text(name: String) = get(name)?.asString

    private fun JsonObject.userData() = getAsJsonObject("UserData") ?: JsonObject().also { add("UserData", it) }

    private fun children(parent: String?, recursive: Boolean): List<JsonObject> =
        items.filter { it.text("ParentId") == parent }.flatMap { listOf(it) + if (recursive) children(it.text("Id"), true) else listOf() }

    // Reads neither the Authorization header, the userId segment nor the Limit parameter, whereas
    // Jellyfin rejects requests without a valid token and returns at most Limit items.
    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl.pathSegments()
        val query = request.requestUrl::queryParameter
        val found: Any? = when (path.drop(2).joinToString("/")) {
            "Views" -> children(null, false)
            "Items/Resume" -> items.filter { it.userData().has("PlaybackPositionTicks") }
            "Items" -> {
                val types = query("IncludeItemTypes")?.split(",")
                children(query("ParentId"), query("Recursive") == "true").filter {
                    (types == null || it.text("Type") in types) && it.text("Name")!!.contains(query("SearchTerm") ?: "", true)
                }
            }
            else -> items.find { path[2] == "FavoriteItems" && it.text("Id") == path.last() }?.userData()
                ?.apply { addProperty("IsFavorite", request.method == "POST") }
        }
        return MockResponse().apply { if (found is List<*>) setBody("""{"Items":$found}""") else found?.let { setBody("$it") } ?: setResponseCode(404) }
    }
}
