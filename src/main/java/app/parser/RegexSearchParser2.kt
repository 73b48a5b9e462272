/*
 * Finds one JSON object in a page with a regular expression and reads a media URL, tag, resolution
 * and duration from it. A HEAD request to the URL then checks for a positive size header. One
 * playable MediaInfo is returned only when that check passes. When it does not pass, the inherited
 * siteUrl is reset, which is the only state this parser changes.
 */
package app.parser

import app.media2.MediaInfo

import android.content.Context
import app.clipboard.ClipboardHelper
import app.clipboard.UserAgentUtil
import app.net.HttpClient
import app.resids.StringDecryptor
import app.http.HttpRequest
import org.json.JSONObject
import java.util.regex.Pattern

class RegexSearchParser2 : BaseParser() {

    /**
     * Returns at most one item, and an empty list on no match, an empty URL, a failed request or
     * any error.
     */
    fun extractVideos(context: Context?, title: String?, fatherUrl: String, html: String): ArrayList<MediaInfo> {
        val videos = ArrayList<MediaInfo>()
        try {
            // DOTALL lets the capture group span line breaks, and only the first match is used.
            val pattern = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL)
            val matcher = pattern.matcher(html)
            
            if (matcher.find()) {
                val jsonListStr = matcher.group(1)
                val rootObj = JSONObject(jsonListStr)
                val mediaUrl = rootObj.optString(StringDecryptor.decodeString("", ""))
                val tag = rootObj.optString(StringDecryptor.decodeString("", ""))
                val resolution = MediaInfo.parseResolution(rootObj.optString(StringDecryptor.decodeString("", "")))
                // Seconds become milliseconds, so 45 gives 45000, and a missing key gives 0.
                val duration = rootObj.optInt(StringDecryptor.decodeString("", "")) * 1000
                
                if (mediaUrl.length > 0) {
                    // The HEAD request asks only for headers, so no body is downloaded to learn
                    // the size.
                    val request = HttpRequest.RequestBuilder()
                        .url(mediaUrl)
                        .header(StringDecryptor.decodeString("", ""), UserAgentUtil.getUserAgent(context))
                        .header(StringDecryptor.decodeString("", ""), fatherUrl)
                        .head()
                        .build()
                    
                    val response = HttpClient.instance().newCall(request).execute()
                    
                    if (response.isSuccessful) {
                        // The header text is parsed as a Long, so "2048" gives 2048. A missing
                        // header gives 0, and non-numeric text throws and is caught below.
                        val size = response.header(StringDecryptor.decodeString("", ""))?.toLong() ?: 0L
                        
                        if (size > 0) {
                            val videoItem = ClipboardHelper.buildVideoFormat(
                                mediaUrl, 
                                fatherUrl, 
                                title, 
                                resolution, 
                                duration, 
                                tag
                            )
                            videoItem.setSize(size)
                            videoItem.setPlayable(true)
                            // The tag given to the builder is replaced here by the user agent
                            // string.
                            videoItem.setTag(UserAgentUtil.getUserAgent(context))
                            videos.add(videoItem)
                        }
                    }
                    
                    response.close()
                    
                    if (videos.isEmpty()) {
                        // siteUrl comes from BaseParser and is set only when no item was added.
                        siteUrl = StringDecryptor.decodeString("", "")
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return videos
    }
}
