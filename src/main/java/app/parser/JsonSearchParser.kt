/*
 * Pulls video entries out of a page by finding a marker string and taking the bracket-balanced
 * JSON array that follows it. Each array item whose domain appears in fatherUrl has the URL of one
 * of its sources fetched. That response is read as a JSON array of video URL and resolution pairs,
 * and each pair becomes a MediaInfo. The first successful fetch ends the whole parse. All field
 * names and header names come from StringDecryptor at the point of use, so no state is kept
 * between calls.
 */
package app.parser

import app.media2.MediaInfo

import android.content.Context
import android.text.TextUtils
import app.clipboard.ClipboardHelper
import app.clipboard.UserAgentUtil
import app.net.HttpClient
import app.resids.StringDecryptor
import app.http.HttpRequest
import org.json.JSONArray

class JsonSearchParser {

    /**
     * Returns the videos from the first item whose source fetch succeeds, or an empty list when no
     * marker, match or successful response is found.
     */
    fun parseVideos(context: Context?, fatherUrl: String, html: String): ArrayList<MediaInfo> {
        val videos = ArrayList<MediaInfo>()
        try {
            // The scan bound is fixed at the full input length and never shrinks.
            var searchIndex = html.length
            var startIndex = 0
            var depth = 0
            var matchFound = false
            var i = 0
            
            // Find the marker, then collect the bracket-balanced JSON array that follows it
            while (i < searchIndex) {
                // A new marker is searched for only when outside any brackets and no marker is
                // active; the search starts from the current position, so later markers can be
                // found after an empty array.
                if (depth == 0 && !matchFound) {
                    val varIdx = html.indexOf(StringDecryptor.decodeString("", ""), i, false)
                    // No further marker means nothing more to parse, so the list gathered so far
                    // is returned.
                    if (varIdx < 0) return videos
                    // The scan resumes a fixed 13 characters after the start of the marker match,
                    // so the bracket counting begins past that point.
                    i = varIdx + 13
                    matchFound = true
                }
                
                // Depth counts nesting, and startIndex keeps only the outermost opening bracket;
                // for "[[1],[2]]" depth goes 1,2,1,2,1,0 and startIndex stays at the first
                // character.
                if (html[i] == '[') {
                    depth++
                    if (depth == 1) startIndex = i
                } else if (html[i] == ']') {
                    if (--depth == 0) {
                        // The substring includes the closing bracket, so it is a complete JSON
                        // array.
                        val jsonStr = html.substring(startIndex, i + 1)
                        val rootArray = JSONArray(jsonStr)
                        val count = rootArray.length()
                        
                        if (count > 0) {
                            for (j in 0 until count) {
                                val item = rootArray.getJSONObject(j)
                                val domain = item.optString(StringDecryptor.decodeString("", ""))
                                var mediaUrl = ""
                                
                                if (item.opt(StringDecryptor.decodeString("", "")) is JSONArray) {
                                    val sources = item.getJSONArray(StringDecryptor.decodeString("", ""))
                                    val srcCount = sources.length()
                                    
                                    for (k in 0 until srcCount) {
                                        val src = sources.getJSONObject(k)
                                        // Every source is checked, so when several match, the URL
                                        // of the last one wins.
                                        if (src.optString(StringDecryptor.decodeString("", "")) == StringDecryptor.decodeString("", "")) {
                                            mediaUrl = src.optString(StringDecryptor.decodeString("", ""))
                                        }
                                    }
                                }
                                
                                // An item is skipped unless it has a source URL and a non-empty
                                // domain that occurs in fatherUrl.
                                if (mediaUrl.isEmpty()) continue
                                if (domain.isEmpty()) continue
                                if (!fatherUrl.contains(domain, false)) continue
                                
                                val title = item.optString(StringDecryptor.decodeString("", ""))
                                val tag = item.optString(StringDecryptor.decodeString("", ""))
                                var duration = 0
                                
                                try {
                                    val dur = item.getJSONObject(StringDecryptor.decodeString("", ""))
                                    duration = dur.getInt(StringDecryptor.decodeString("", ""))
                                    // Seconds become milliseconds, so 90 gives 90000; a missing or
                                    // malformed object leaves the duration at 0.
                                    duration *= 1000
                                } catch (e: Exception) { }
                                
                                val request = HttpRequest.RequestBuilder()
                                    .url(mediaUrl)
                                    .header(StringDecryptor.decodeString("", ""), UserAgentUtil.getUserAgent(context))
                                    .header(StringDecryptor.decodeString("", ""), fatherUrl)
                                    .build()
                                
                                val response = HttpClient.instance().newCall(request).execute()
                                
                                if (response.isSuccessful) {
                                    // The response body must be a JSON array, and entries with an
                                    // empty URL are dropped.
                                    val videoArray = JSONArray(response.body()?.string())
                                    val videoCount = videoArray.length()
                                    
                                    for (v in 0 until videoCount) {
                                        val videoObj = videoArray.getJSONObject(v)
                                        val videoUrl = videoObj.optString(StringDecryptor.decodeString("", ""))
                                        val resolution = videoObj.optString(StringDecryptor.decodeString("", ""))
                                        
                                        if (!TextUtils.isEmpty(videoUrl)) {
                                            val mediaItem: MediaInfo = ClipboardHelper.buildVideoFormat(
                                                videoUrl, 
                                                fatherUrl, 
                                                title, 
                                                MediaInfo.parseResolution(resolution), 
                                                duration, 
                                                tag
                                            )
                                            videos.add(mediaItem)
                                        }
                                    }
                                    
                                    response.close()
                                    // After the first successful response the method returns, so
                                    // later items are never fetched.
                                    return videos
                                }
                                // An unsuccessful response is closed, and the loop moves on to the
                                // next item.
                                response.close()
                            }
                        } else {
                            // Only an empty array clears the marker flag, so scanning goes on to
                            // look for the next marker.
                            matchFound = false
                        }
                    }
                }
                i++
            }
        } catch (e: Throwable) {
            // Any error from parsing or the network ends the scan, and whatever was collected is
            // returned.
            e.printStackTrace()
        }
        return videos
    }
}
