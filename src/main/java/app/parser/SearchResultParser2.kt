/*
 * Turns a fetched HTML page into a list of MediaInfo video entries for the given request.
 * parseResults first scans bracket-balanced JSON arrays that follow a marker key and builds
 * entries from their source lists. If none of those produced a video entry, it reads one
 * brace-balanced JSON object and walks its nested entries, which may also record a second URL.
 * When such a URL was recorded, it downloads it with the device user agent, parses the body as XML
 * and adds one entry per matching element. Finally, every result gets the same override name and
 * the user agent as its tag. extractPathSegment and decodeUnicodeEscapes supply the request path
 * and the page title.
 */
package app.parser

import android.content.Context
import app.clipboard.ClipboardHelper
import app.clipboard.UserAgentUtil
import app.http.HttpRequest
import app.net.HttpClient
import app.media2.MediaInfo
import app.resids.StringDecryptor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.w3c.dom.Element
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import java.io.IOException
import java.io.StringReader
import java.net.URLDecoder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import kotlin.math.sqrt

/**
 * Holds no fields, so every call works only on its arguments and locals.
 */
class SearchResultParser2 {
    /**
     * Any JSON, XML or network failure escapes through these declared exceptions, and entries
     * gathered before the failure are not returned.
     */
    @Throws(IOException::class, ParserConfigurationException::class, JSONException::class, SAXException::class)
    fun parseResults(
        context: Context,
        title: String,
        fatherUrl: String,
        html: String,
        requestUrl: String
    ): ArrayList<MediaInfo> {
        val results = ArrayList<MediaInfo>()
        val rjsonKey = StringDecryptor.decodeString("", "")
        val pathSegment = extractPathSegment(requestUrl)

        // Array scanning starts at the first place where the marker is directly followed by the
        // path segment. Without such a place it starts at 0. For example, a match at 5000 means
        // arrays earlier in the page are never read.
        val searchStart = html.indexOf(StringDecryptor.decodeString("", "") + pathSegment)
        var index = if (searchStart >= 0) searchStart else 0
        var jsonBuffer = ""
        var depth = 0
        var foundVideo = false
        var label = ""
        var hlsUrl = ""

        // The title is the first capture group of a regex run over the whole page, where
        // DOT_MATCHES_ALL lets it span line breaks. The title argument is used when nothing
        // matches, and either way its escapes are then decoded.
        val pageTitle = decodeUnicodeEscapes(
            Regex(StringDecryptor.decodeString("", ""), RegexOption.DOT_MATCHES_ALL)
                .find(html, 0)?.groupValues?.get(1)
                ?: title
        )

        // Scan bracket-balanced JSON arrays that follow each occurrence of the key
        while (index < html.length) {
            // Depth 0 means the scanner is between arrays, so it jumps to the next occurrence of
            // the key after the current position or stops when none is left.
            if (depth == 0) {
                val start = html.indexOf(rjsonKey, index)
                if (start < 0) break
                // The key's last character is taken as the array's opening bracket. It seeds the
                // buffer, and depth starts at 1 so that the next character is the first one inside
                // the array.
                jsonBuffer = html.substring(start + rjsonKey.length - 1, start + rjsonKey.length)
                index = start + rjsonKey.length
                depth = 1
            }

            // Only square brackets change the depth. For example, after the key, `{"a":[1]}]` goes
            // 1, 2, 1, 0, and the buffer then holds the whole array `[{"a":[1]}]`. If the page
            // ends before depth returns to 0, the loop exits and the partial buffer is dropped.
            when (html[index]) {
                '[' -> depth++
                ']' -> depth--
            }
            jsonBuffer += html[index]
            index++

            if (depth == 0) {
                val array = JSONArray(jsonBuffer)
                if (array.length() > 0) {
                    val url = array.getJSONObject(0).optString(StringDecryptor.decodeString("", ""))
                    // When the first object's field starts with the path segment, earlier entries
                    // are discarded, so the array belonging to the requested path replaces
                    // whatever came before.
                    if (url.startsWith(pathSegment)) {
                        results.clear()
                    }
                }

                // Arrays are only read while the list is empty. Once one array adds entries, later
                // ones are ignored unless they trigger the clear above.
                if (results.isEmpty()) {
                    // A one-object array that has the nested key yields one entry per source of
                    // the matching type. Its height is the first regex group of the URL, or 480
                    // when the regex finds nothing.
                    if (array.length() == 1 && array.getJSONObject(0).has(StringDecryptor.decodeString("", ""))) {
                        label = array.getJSONObject(0).getString(StringDecryptor.decodeString("", ""))
                        val info = array.getJSONObject(0).getJSONObject(StringDecryptor.decodeString("", ""))
                        val duration = info.optInt(StringDecryptor.decodeString("", ""))
                        val sources = info.getJSONArray(StringDecryptor.decodeString("", ""))
                        for (i in 0 until sources.length()) {
                            if (sources.getJSONObject(i).getString(StringDecryptor.decodeString("", "")) == StringDecryptor.decodeString("", "")) {
                                val videoUrl = sources.getJSONObject(i).getString(StringDecryptor.decodeString("", ""))
                                val height = Regex(StringDecryptor.decodeString("", ""))
                                    .find(videoUrl)
                                    ?.groupValues
                                    ?.get(1)
                                    ?.toInt()
                                    ?: 480

                                foundVideo = true
                                results.add(
                                    ClipboardHelper.buildVideoFormat(videoUrl, fatherUrl, pageTitle, height, duration, label)
                                )
                            }
                        }
                    } else {
                        // In a multi-item array, each item with the nested object contributes only
                        // its best source. That source is the matching-type source with the
                        // largest integer quality, chosen with a strict comparison. For example,
                        // qualities 360, 720 and 720 keep the first 720. Starting from -1 means
                        // bestQuality stays -1 only when no matching source was seen.
                        for (i in 0 until array.length()) {
                            label = array.getJSONObject(i).optString(StringDecryptor.decodeString("", ""))
                            if (array.getJSONObject(i).has(StringDecryptor.decodeString("", ""))) {
                                val sources = array.getJSONObject(i)
                                    .getJSONObject(StringDecryptor.decodeString("", ""))
                                    .getJSONArray(StringDecryptor.decodeString("", ""))
                                var bestQuality = -1
                                var bestUrl = ""
                                for (j in 0 until sources.length()) {
                                    if (sources.getJSONObject(j).optString(StringDecryptor.decodeString("", "")) == StringDecryptor.decodeString("", "")) {
                                        val quality = sources.getJSONObject(j).getInt(StringDecryptor.decodeString("", ""))
                                        if (quality > bestQuality) {
                                            bestQuality = quality
                                            bestUrl = sources.getJSONObject(j).getString(StringDecryptor.decodeString("", ""))
                                        }
                                    }
                                }
                                if (bestQuality > -1) {
                                    results.add(
                                        ClipboardHelper.buildVideoFormat(bestUrl, fatherUrl, pageTitle, 0, 0, label)
                                    )
                                    foundVideo = true
                                }
                            } else if (array.getJSONObject(i).getString(StringDecryptor.decodeString("", "")) == StringDecryptor.decodeString("", "")) {
                                results.add(
                                    ClipboardHelper.buildFormatShort(
                                        label,
                                        fatherUrl,
                                        3,
                                        StringDecryptor.decodeString("", ""),
                                        pageTitle
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // The fallback runs only when the array pass added no entry through buildVideoFormat.
        if (!foundVideo) {
            val thumbJson = StringDecryptor.decodeString("", "")
            val jsonStart = html.indexOf(thumbJson)
            if (jsonStart > 0) {
                index = jsonStart + thumbJson.length
                var depthCount = 1
                // As with the arrays, the marker's last character seeds the buffer as the opening
                // brace. Braces are counted until they balance or the page ends.
                var remaining = thumbJson.substring(thumbJson.length - 1, thumbJson.length)
                while (depthCount != 0 && index < html.length) {
                    when (html[index]) {
                        '{' -> depthCount++
                        '}' -> depthCount--
                    }
                    remaining += html[index]
                    index++
                }
                // An unterminated object is skipped
                if (depthCount == 0) {
                    val container = JSONObject(remaining)
                        .getJSONObject(StringDecryptor.decodeString("", ""))
                        .getJSONArray(StringDecryptor.decodeString("", ""))
                    for (i in 0 until container.length()) {
                        val entry = container.getJSONObject(i)
                        // For entries of the matching type, the nested value is a string holding
                        // JSON, so it is parsed a second time before its keys are walked.
                        if (entry.optString(StringDecryptor.decodeString("", "")) == StringDecryptor.decodeString("", "")) {
                            val linkInfo = entry.getJSONObject(StringDecryptor.decodeString("", ""))
                            val list = linkInfo.getString(StringDecryptor.decodeString("", ""))
                            val jsonList = JSONObject(list)
                                .getJSONObject(StringDecryptor.decodeString("", ""))
                            val keys = jsonList.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                if (jsonList.get(key) is JSONObject && jsonList.getJSONObject(key).has(StringDecryptor.decodeString("", ""))) {
                                    val linkHost = jsonList.getJSONObject(key).getJSONObject(StringDecryptor.decodeString("", ""))
                                    label = jsonList.getJSONObject(key).optString(StringDecryptor.decodeString("", ""))
                                    val duration = linkHost.optInt(StringDecryptor.decodeString("", ""))
                                    val sources = linkHost.getJSONArray(StringDecryptor.decodeString("", ""))
                                    // The list is cleared for every qualifying key, which drops
                                    // earlier array and short-format entries. Only the sources of
                                    // the last such key remain.
                                    results.clear()
                                    for (j in 0 until sources.length()) {
                                        if (sources.getJSONObject(j).getString(StringDecryptor.decodeString("", "")) == StringDecryptor.decodeString("", "")) {
                                            val videoUrl = sources.getJSONObject(j).getString(StringDecryptor.decodeString("", ""))
                                            val height = Regex(StringDecryptor.decodeString("", ""))
                                                .find(videoUrl)
                                                ?.groupValues
                                                ?.get(1)
                                                ?.toInt()
                                                ?: 480
                                            results.add(
                                                ClipboardHelper.buildVideoFormat(videoUrl, fatherUrl, pageTitle, height, duration, label)
                                            )
                                        }
                                    }
                                }
                            }
                        } else if (entry.optString(StringDecryptor.decodeString("", "")) == StringDecryptor.decodeString("", "") ||
                            entry.optString(StringDecryptor.decodeString("", "")) == StringDecryptor.decodeString("", "")
                        ) {
                            // A later matching entry overwrites the recorded URL. An entry whose
                            // type equals the checked value ends the walk, so its URL is the one
                            // kept.
                            hlsUrl = entry.getJSONObject(StringDecryptor.decodeString("", ""))
                                .getString(StringDecryptor.decodeString("", ""))
                            if (entry.optString(StringDecryptor.decodeString("", "")) == StringDecryptor.decodeString("", "")) {
                                break
                            }
                        }
                    }
                }
            }
        }

        if (hlsUrl.isNotEmpty()) {
            val request = HttpRequest.RequestBuilder()
                .url(hlsUrl)
                .header(StringDecryptor.decodeString("", ""), UserAgentUtil.getUserAgent(context))
                .build()
            val response = HttpClient.instance().newCall(request).execute()
            // An unsuccessful response adds nothing, but the response is still closed below.
            if (response.isSuccessful) {
                val factory = DocumentBuilderFactory.newInstance()
                // Keep external entities of the downloaded document from being resolved
                try {
                    // If the parser rejects these features, the exception is swallowed and parsing
                    // goes on with the factory's defaults.
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                } catch (_: ParserConfigurationException) {
                }
                val xml = factory.newDocumentBuilder()
                val input = StringReader(response.body()?.string())
                val document = xml.parse(InputSource(input)).documentElement
                val nodes = document.getElementsByTagName(StringDecryptor.decodeString("", ""))
                for (i in 0 until nodes.length) {
                    val element = nodes.item(i) as Element
                    if (element.getAttribute(StringDecryptor.decodeString("", "")) == StringDecryptor.decodeString("", "")) {
                        // The attribute is URL-decoded using the charset name returned by the
                        // decoder.
                        val videoUrl = URLDecoder.decode(
                            element.getAttribute(StringDecryptor.decodeString("", "")),
                            StringDecryptor.decodeString("", "")
                        )
                        val bandwidth = element.getAttribute(StringDecryptor.decodeString("", ""))
                        val height = try {
                            val root = bandwidth.toDouble()
                            sqrt(root).toInt()
                        } catch (_: Exception) {
                            360
                        }
                        // The label is whatever value was assigned last during the JSON passes,
                        // and the duration is passed as 0.
                        results.add(
                            ClipboardHelper.buildVideoFormat(videoUrl, fatherUrl, pageTitle, height, 0, label)
                        )
                    }
                }
            }
            response.close()
        }

        // Applied to every entry, the short-format ones included, after all passes are done.
        for (i in results.indices) {
            results[i].setOverrideName(StringDecryptor.decodeString("", ""))
            results[i].setTag(UserAgentUtil.getUserAgent(context))
        }

        return results
    }

    /**
     * The result starts 15 characters after the start of the first marker and runs up to the next
     * occurrence of the second marker, or to the end of the URL. For example, a marker at 10 and a
     * second marker at 40 give characters 25 to 39. A missing marker, or one at index 0, yields an
     * empty string.
     */
    fun extractPathSegment(requestUrl: String): String {
        val start = requestUrl.indexOf(StringDecryptor.decodeString("", ""))
        if (start > 0) {
            val startIdx = start + 15
            val endIdx = requestUrl.indexOf(StringDecryptor.decodeString("", ""), startIdx)
            return if (endIdx >= 0) requestUrl.substring(startIdx, endIdx) else requestUrl.substring(startIdx)
        }
        return ""
    }

    /**
     * Each regex match is replaced by the character whose code is group 1 read as hex. For
     * example, "00e9" is 233, which gives 'é'. When the group is not valid hex, the match becomes
     * a decoded prefix followed by the raw group.
     */
    fun decodeUnicodeEscapes(input: String): String {
        val pattern = StringDecryptor.decodeString("", "")
        return pattern.toRegex().replace(input) { match ->
            val group = match.groupValues[1]
            try {
                val code = group.toInt(16)
                code.toChar().toString()
            } catch (_: Exception) {
                StringDecryptor.decodeString("", "") + group
            }
        }
    }
}
