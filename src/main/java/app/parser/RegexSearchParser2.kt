package app.parser

import android.content.Context
import app.clipboard.ClipboardHelper
import app.clipboard.SmartClipboardApp
import app.parser.MediaItem
import app.network.HttpClient
import app.resids.StringDecryptor
import okhttp3.Request
import org.json.JSONObject
import java.util.regex.Pattern

class RegexSearchParser2 : BaseApplication() {

    fun extractVideos(context: Context?, title: String?, fatherUrl: String, html: String): ArrayList<MediaItem> {
        val videos = ArrayList<MediaItem>()
        try {
            val pattern = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL)
            val matcher = pattern.matcher(html)
            
            if (matcher.find()) {
                val jsonListStr = matcher.group(1)
                val rootObj = JSONObject(jsonListStr)
                val mediaUrl = rootObj.optString(StringDecryptor.decodeString("", ""))
                val tag = rootObj.optString(StringDecryptor.decodeString("", ""))
                val resolution = MediaItem.parseResolution(rootObj.optString(StringDecryptor.decodeString("", "")))
                val duration = rootObj.optInt(StringDecryptor.decodeString("", "")) * 1000
                
                if (mediaUrl.length > 0) {
                    val request = Request.Builder()
                        .url(mediaUrl)
                        .header(StringDecryptor.decodeString("", ""), SmartClipboardApp.getUserAgent(context))
                        .header(StringDecryptor.decodeString("", ""), fatherUrl)
                        .head()
                        .build()
                    
                    val response = HttpClient.instance().newCall(request).execute()
                    
                    if (response.isSuccessful) {
                        val size = response.header(StringDecryptor.decodeString("", ""))!!.toLong()
                        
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
                            videoItem.setTag(SmartClipboardApp.getUserAgent(context))
                            videos.add(videoItem)
                        }
                    }
                    
                    response.close()
                    
                    if (videos.isEmpty()) {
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
