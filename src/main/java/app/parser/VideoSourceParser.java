/*
 * Turns a fetched page body into a list of MediaInfo video entries. parseVideoList is the entry
 * point: it stores the referring URL in baseUrl, picks one strategy by testing the current URL
 * against a chain of markers, and lets that strategy scan the body with regular expressions. The
 * strategy then parses the matched text as JSON and walks it for source links, duration, title,
 * media type and description. Both strategies append into one shared list, and later steps test
 * list.isEmpty() or the first entry to decide whether fallbacks run. JSON and regex failures
 * inside the helper methods are caught and printed, so a bad page yields a shorter or empty list.
 */
package app.parser;

import app.clipboard.ClipboardHelper;
import app.media2.MediaInfo;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.resids.StringDecryptor;

public class VideoSourceParser {
    /**
     * Referring URL set at the start of each parseVideoList call and overwritten by the next one.
     * It is passed to every buildVideoFormat call, used to filter text tracks in
     * collectFromJsonNode and copied onto every result as the base name, so the helpers rely on
     * parseVideoList having set it first.
     */
    private String baseUrl;
    
    /**
     * Called from parseVideoList's first branch, and from parseEmbeddedJson when nothing was found
     * and the cookie check fails; callers then carry on and return the list as it stands.
     */
    private void handleEmptyResult() {
        // 空实现
    }

    // 从页面中匹配出的 JSON 配置里解析视频源，并补充类型与描述
    private void parseJsonSources(String contentType, String responseBody, ArrayList<MediaInfo> list) {
        // The whole scan shares one try block, so an exception on any match ends the loop while
        // entries already appended stay in the list. The contentType argument receives the
        // caller's current URL, and a match is kept only if a string selected from its player
        // config appears inside that URL.
        try {
            Pattern pattern = Pattern.compile(StringDecryptor.decodeString(
                "",
                ""));
            Matcher matcher = pattern.matcher(responseBody);
            while (matcher.find()) {
                JSONObject haruaki = new JSONObject(matcher.group(1));
                if (!haruaki.has(StringDecryptor.decodeString("", ""))) {
                    continue;
                }
                JSONObject playerConfig = haruaki.getJSONObject(StringDecryptor.decodeString("", ""));
                String amadka = playerConfig.optString(StringDecryptor.decodeString("", ""));

                if (TextUtils.isEmpty(amadka) || !contentType.contains(amadka)) {
                    continue;
                }

                // findObjectWithKey returns the enclosing object that holds the key, not the key's
                // value, so addFromJsonObject reads its fields from that parent level.
                Object videoPageMapObj = findObjectWithKey(playerConfig, StringDecryptor.decodeString("", ""));
                if (videoPageMapObj instanceof JSONObject) {
                    addFromJsonObject((JSONObject) videoPageMapObj, list);
                }

                // This fallback runs only while the shared list is still empty, so once any match
                // has produced entries, later matches skip it. Every get call below throws if its
                // key or index is missing, which aborts the whole scan.
                if (list.isEmpty()) {
                    Object videoLogObj = findObjectWithKey(playerConfig, StringDecryptor.decodeString("", ""));
                    if (videoLogObj instanceof JSONObject) {
                        JSONObject videoLog = (JSONObject) videoLogObj;
                        JSONObject corv = videoLog.getJSONObject(StringDecryptor.decodeString("", ""));
                        JSONArray sources = corv.getJSONArray(StringDecryptor.decodeString("", ""));
                        // Only the first source supplies the duration and title; getJSONObject(0)
                        // throws on an empty array.
                        JSONObject primarySource = sources.getJSONObject(0);
                        String extraStr = primarySource.getString(StringDecryptor.decodeString("", ""));
                        int vlg = parseDurationMs(extraStr);
                        String title = extractTitle(extraStr);

                        if (!TextUtils.isEmpty(title)) {
                            // The title entry is built like a video format with the number 10,
                            // then marked with width 4 and given a fixed URL, the same way
                            // addFromJsonObject builds its title entry.
                            MediaInfo homeV = ClipboardHelper.buildVideoFormat(title, baseUrl, "", 10, vlg, "");
                            homeV.setWidth(4);
                            homeV.setUrl(StringDecryptor.decodeString("", ""));
                            list.add(homeV);
                        }

                        JSONArray mediaArray = corv.getJSONArray(StringDecryptor.decodeString("", ""));
                        // Only media entries whose string starts with the decoded prefix are
                        // added. The selected field picks 720 when it equals the decoded constant
                        // and 480 otherwise, and every entry shares the duration taken from the
                        // first source.
                        for (int i = 0; i < mediaArray.length(); i++) {
                            String corvString = mediaArray.getJSONObject(i).optString(StringDecryptor.decodeString("", ""));
                            if (corvString.startsWith(StringDecryptor.decodeString("", ""))) {
                                JSONObject myStrRes = mediaArray.getJSONObject(i).getJSONObject(StringDecryptor.decodeString("", ""));
                                String kozet = myStrRes.getString(StringDecryptor.decodeString("", ""));
                                if (kozet.equals(StringDecryptor.decodeString("", ""))) {
                                    list.add(ClipboardHelper.buildVideoFormat(corvString, baseUrl, "", 720, vlg, ""));
                                } else {
                                    list.add(ClipboardHelper.buildVideoFormat(corvString, baseUrl, "", 480, vlg, ""));
                                }
                            }
                        }
                    }
                }

                // Media type is filled only when the first entry lacks one, and it is then written
                // to every entry, including ones added by earlier matches.
                if (!list.isEmpty() && TextUtils.isEmpty(list.get(0).getMediaType())) {
                    Object videoLogForJpgPrefixObj = findObjectWithKey(playerConfig, StringDecryptor.decodeString("", ""));
                    if (videoLogForJpgPrefixObj instanceof JSONObject) {
                        JSONObject videoLog = (JSONObject) videoLogForJpgPrefixObj;
                        JSONObject corv = videoLog.getJSONObject(StringDecryptor.decodeString("", ""));
                        JSONObject imageInfo = corv.getJSONObject(StringDecryptor.decodeString("", ""));
                        String jpgPrefix = imageInfo.getString(StringDecryptor.decodeString("",""));
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setMediaType(jpgPrefix);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 补充 description
        if (!list.isEmpty() && TextUtils.isEmpty(list.get(0).getDescription())) {
            try {
                Pattern pattern = Pattern.compile(StringDecryptor.decodeString("", ""));
                Matcher matcher = pattern.matcher(responseBody);
                while (matcher.find()) {
                    // A decoded prefix is prepended to group(1) before parsing, so the match text
                    // alone need not be a complete JSON object. Each qualifying match writes its
                    // description to every entry, so the last one wins.
                    JSONObject videoObject = new JSONObject(StringDecryptor.decodeString("", "") + matcher.group(1));
                    if (!videoObject.has(StringDecryptor.decodeString("", ""))) {
                        continue;
                    }
                    String contentUrl = videoObject.optString(StringDecryptor.decodeString("", ""));
                    if (TextUtils.isEmpty(contentUrl) || !contentType.contains(contentUrl)) {
                        continue;
                    }
                    // Both keys must be present before the nested object is read; a missing inner
                    // string throws and ends this pass.
                    if (videoObject.has(StringDecryptor.decodeString("", "")) && videoObject.has(StringDecryptor.decodeString("", ""))) {
                        JSONObject author = videoObject.getJSONObject(StringDecryptor.decodeString("", ""));
                        String description = author.getString(StringDecryptor.decodeString("", ""));
                        for (int p = 0; p < list.size(); p++) {
                            list.get(p).setDescription(description);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 从一个 JSON 节点中遍历收集视频链接
    private void collectFromJsonNode(JSONObject data, ArrayList<MediaInfo> list) {
        // The candidate node is reached along one of four fixed paths, chosen by which keys are
        // present. Each chained get throws when a step is missing, and the catch then leaves the
        // list unchanged for this node.
        try {
            JSONObject videoObjectCandidate;
            if (data.has(StringDecryptor.decodeString("", "")) && data.get(StringDecryptor.decodeString("", "")) instanceof JSONObject) {
                videoObjectCandidate = data.getJSONObject(StringDecryptor.decodeString("", ""))
                        .getJSONArray(StringDecryptor.decodeString("", ""))
                        .getJSONObject(0)
                        .getJSONObject(StringDecryptor.decodeString("", ""))
                        .getJSONObject(StringDecryptor.decodeString("", ""));
            } else {
                // When the first key is absent or not an object, the first element of an array
                // under data is used, and its own keys decide among the three remaining paths.
                JSONObject mediaMapJson = data.getJSONArray(StringDecryptor.decodeString("", "")).getJSONObject(0);
                if (mediaMapJson.has(StringDecryptor.decodeString("", ""))) {
                    JSONObject jsonKoz = mediaMapJson.getJSONObject(StringDecryptor.decodeString("", ""));
                    if (jsonKoz.has(StringDecryptor.decodeString("", ""))) {
                        videoObjectCandidate = jsonKoz.getJSONObject(StringDecryptor.decodeString("", ""));
                    } else {
                        videoObjectCandidate = jsonKoz.getJSONObject(StringDecryptor.decodeString("", ""))
                                .getJSONObject(StringDecryptor.decodeString("", ""))
                                .getJSONObject(StringDecryptor.decodeString("", ""))
                                .getJSONArray(StringDecryptor.decodeString("", ""))
                                .getJSONObject(0)
                                .getJSONObject(StringDecryptor.decodeString("", ""))
                                .getJSONObject(StringDecryptor.decodeString("", ""));
                    }
                } else {
                    videoObjectCandidate = mediaMapJson.getJSONObject(StringDecryptor.decodeString("", ""))
                            .getJSONObject(StringDecryptor.decodeString("", ""));
                }
            }

            // A candidate holding this key yields either one payload-only entry with width 3, when
            // its type string equals the decoded constant, or the regular entries from
            // addFromJsonObject.
            if (videoObjectCandidate.has(StringDecryptor.decodeString("", ""))) {
                JSONObject osm = videoObjectCandidate.getJSONObject(StringDecryptor.decodeString("", ""));
                String typeOsm = osm.optString(StringDecryptor.decodeString("", ""));
                if (TextUtils.equals(typeOsm, StringDecryptor.decodeString("", ""))) {
                    MediaInfo oVideo = new MediaInfo();
                    oVideo.setPayload(osm.getJSONObject(StringDecryptor.decodeString("", "")).getString(StringDecryptor.decodeString("", "")));
                    oVideo.setWidth(3);
                    list.add(oVideo);
                } else {
                    addFromJsonObject(osm, list);
                }
                // The payload fallback applies only while the whole shared list is empty, so
                // entries from earlier nodes suppress it; an empty payload string adds nothing.
                if (list.isEmpty() && osm.has(StringDecryptor.decodeString("", ""))) {
                    String payload = osm.getJSONObject(StringDecryptor.decodeString("", "")).optString(StringDecryptor.decodeString("", ""));
                    if (!TextUtils.isEmpty(payload)) {
                        MediaInfo oVideo = new MediaInfo();
                        oVideo.setPayload(payload);
                        oVideo.setWidth(3);
                        list.add(oVideo);
                    }
                }
            } else if (videoObjectCandidate.has(StringDecryptor.decodeString("", ""))) {
                // Otherwise a text track is used only if its language string is non-empty and
                // appears in baseUrl, and its type matches the decoded constant; a null baseUrl
                // throws here and is caught.
                JSONArray textTracks = videoObjectCandidate.getJSONObject(StringDecryptor.decodeString("", "")).getJSONArray(StringDecryptor.decodeString("", ""));
                for (int i = 0; i < textTracks.length(); i++) {
                    JSONObject track = textTracks.getJSONObject(i).getJSONObject(StringDecryptor.decodeString("", ""));
                    String srcLang = track.getString(StringDecryptor.decodeString("", ""));
                    if (!TextUtils.isEmpty(srcLang) && baseUrl.contains(srcLang)) {
                        String type = track.optString(StringDecryptor.decodeString("", ""));
                        if (TextUtils.equals(type, StringDecryptor.decodeString("", ""))) {
                            addFromJsonObject(track, list);
                        }
                    }
                }
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Returns milliseconds from the pattern's group 2, counted as whole minutes, and group 4,
     * counted as seconds that may be fractional; a group that did not take part counts as zero.
     * For group 2 = "3" and group 4 = "12.5": 3 × 60 + 12.5 = 192.5 seconds, returned as 192500.
     * No match, a null input or a number that fails to parse returns 0.
     */
    public static int parseDurationMs(String durationString) {
        try {
            Pattern durPattern = Pattern.compile(StringDecryptor.decodeString("", ""));
            Matcher m = durPattern.matcher(durationString);
            if (m.find()) {
                double seconds = 0;
                if (m.group(2) != null) {
                    seconds = Integer.parseInt(m.group(2)) * 60;
                }
                if (m.group(4) != null) {
                    seconds += Double.parseDouble(m.group(4));
                }
                return (int) (seconds * 1000); // 转换为毫秒
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns an empty string for null or empty input, or when the pattern does not match.
     * Otherwise one decoded substring is replaced by another before matching, and group 2 of the
     * first match is returned with a second decoded substring removed.
     */
    public static String extractTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            title = title.replace(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
            Pattern titlePattern = Pattern.compile(StringDecryptor.decodeString("", ""));
            Matcher m = titlePattern.matcher(title);
            if (m.find()) {
                title = m.group(2).replace(StringDecryptor.decodeString("", ""), "");
                return title;
            }
        }
        return "";
    }

    // 从页面内嵌的 JSON 中查找与当前地址匹配的节点并收集视频链接
    private void parseEmbeddedJson(String currentUrl, String responseBody, ArrayList<MediaInfo> list) {
        try {
            // Only the first match of this pattern is used, and its group(1) must be a JSON array.
            // Each element is walked three objects deep and handed to collectFromJsonNode when its
            // URL field contains currentUrl.
            Pattern pattern = Pattern.compile(StringDecryptor.decodeString("", ""));
            Matcher matcher = pattern.matcher(responseBody);
            if(matcher.find()) {
                JSONArray heroots = new JSONArray(matcher.group(1));
                for(int i = 0; i < heroots.length(); i++) {
                    JSONObject haruaki = heroots.getJSONObject(i).getJSONObject(StringDecryptor.decodeString("", "")).getJSONObject(StringDecryptor.decodeString("", "")).getJSONObject(StringDecryptor.decodeString("", ""));
                    String contentUrl = haruaki.optString(StringDecryptor.decodeString("", ""));
                    if (!TextUtils.isEmpty(contentUrl) && contentUrl.contains(currentUrl)) {
                        collectFromJsonNode(haruaki, list);
                    }
                }
            }
            // Every match of the second pattern is parsed as a JSON object and walked four levels
            // deep. Because both scans share one try block, a failure in the first scan skips this
            // one entirely.
            Pattern pattern2 = Pattern.compile(StringDecryptor.decodeString("", ""));
            Matcher matcher2 = pattern2.matcher(responseBody);
            while(matcher2.find()) {
                JSONObject haruaki = new JSONObject(matcher2.group(1));
                if (haruaki.has(StringDecryptor.decodeString("", ""))) {
                    JSONObject haruakiJ = haruaki.getJSONObject(StringDecryptor.decodeString("", "")).getJSONObject(StringDecryptor.decodeString("", "")).getJSONObject(StringDecryptor.decodeString("", "")).getJSONObject(StringDecryptor.decodeString("", ""));
                    String contentUrl = haruakiJ.optString(StringDecryptor.decodeString("", ""));
                    if (!TextUtils.isEmpty(contentUrl) && contentUrl.contains(currentUrl)) {
                        collectFromJsonNode(haruakiJ, list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When nothing was collected, the cookie string for a decoded URL is read from the WebView
        // CookieManager. A null or empty value, or one lacking the decoded marker, leads to
        // handleEmptyResult.
        if(list.isEmpty()) {
            String ccc = CookieManager.getInstance().getCookie(StringDecryptor.decodeString("", ""));
            if(TextUtils.isEmpty(ccc) || !ccc.contains(StringDecryptor.decodeString("", ""))) {
                handleEmptyResult();
            }
        }
    }

    /**
     * Depth-first search that returns the JSONObject containing targetKey rather than the key's
     * value. Each key is compared and, if it differs, its value is searched before the next key is
     * tried, so the first hit in iteration order wins. Primitive values return null, and any
     * exception also yields null.
     */
    private Object findObjectWithKey(Object jsonNode, String targetKey) {
        try {
            if (jsonNode instanceof JSONObject) {
                JSONObject obj = (JSONObject) jsonNode;
                Iterator<String> keys = obj.keys(); // 获取所有键的迭代器
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (TextUtils.equals(key, targetKey)) {
                        return obj; // 找到了，返回包含该 key 的 JSONObject 本身
                    }
                    Object result = findObjectWithKey(obj.get(key), targetKey);
                    if (result != null) {
                        return result; // 在子节点中找到了，立即返回
                    }
                }
            } else if (jsonNode instanceof JSONArray) {
                JSONArray array = (JSONArray) jsonNode;
                for (int i = 0; i < array.length(); i++) {
                    Object result = findObjectWithKey(array.get(i), targetKey);
                    if (result != null) {
                        return result; // 在数组元素中找到了，立即返回
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null; // 在当前节点及其所有子节点中都未找到
    }
    // 从 JSON 对象中解析并添加视频格式及标题项
    public void addFromJsonObject(JSONObject jsonObject, ArrayList<MediaInfo> videoFormatList) {
        // A null object adds nothing. Up to three entries are appended in order: the first source
        // field with 720 and the second with 480, each only when it starts with the decoded
        // prefix, then a title entry with width 4 and a fixed URL. All three share the duration
        // parsed from the same field that yields the title. For example, an object with only the
        // second source and no matching title adds a single 480 entry.
        if (jsonObject != null) {
            String extraStr = jsonObject.optString(StringDecryptor.decodeString("", ""));
            int vlg = parseDurationMs(extraStr);
            String mySource = jsonObject.optString(StringDecryptor.decodeString("", ""));
            if (!TextUtils.isEmpty(mySource) && mySource.startsWith(StringDecryptor.decodeString("", ""))) {
                videoFormatList.add(ClipboardHelper.buildVideoFormat(mySource, baseUrl, "", 720, vlg, ""));
            }
            String myScource2 = jsonObject.optString(StringDecryptor.decodeString("", ""));
            if (!TextUtils.isEmpty(myScource2) && myScource2.startsWith(StringDecryptor.decodeString("", ""))) {
                videoFormatList.add(ClipboardHelper.buildVideoFormat(myScource2, baseUrl, "", 480, vlg, ""));
            }
            String vTitle = extractTitle(extraStr);
            if (!TextUtils.isEmpty(vTitle)) {
                MediaInfo homeV = ClipboardHelper.buildVideoFormat(vTitle, baseUrl, "", 10, vlg, "");
                homeV.setWidth(4);
                homeV.setUrl(StringDecryptor.decodeString("", ""));
                videoFormatList.add(homeV);
            }
        }
    }

    public ArrayList<MediaInfo> parseVideoList(Context context, String currentUrl, String refUrl, String responseBody, String resolution) {
        // Set before any branch runs, because the helpers read baseUrl.
        this.baseUrl = refUrl;
        ArrayList<MediaInfo> list = new ArrayList<>();
        // The URL tests are ordered and only the first matching branch runs, so a URL carrying
        // several markers takes the earliest one. The fourth branch and the final else both call
        // parseJsonSources.
        if (currentUrl.contains(StringDecryptor.decodeString("", ""))) {
            handleEmptyResult();
        } else if (currentUrl.contains(StringDecryptor.decodeString("", ""))) {
            // group(1) of this pattern, applied to the URL, becomes the substring that embedded
            // content URLs must contain; no match leaves the list empty.
            Pattern jsonPattern = Pattern.compile(StringDecryptor.decodeString("", ""));
            Matcher matcher = jsonPattern.matcher(currentUrl);
            if (matcher.find()) {
                parseEmbeddedJson(matcher.group(1), responseBody, list);
            }
        }else if (currentUrl.contains(StringDecryptor.decodeString("", ""))) {
            // The target is cut from the start of the marker up to the next end delimiter, which
            // is searched for from 15 characters after that start, or up to the end of the URL if
            // none follows. For a marker at index 8 and a delimiter found at 30, substring(8, 30)
            // is used.
            int startIndex = currentUrl.indexOf(StringDecryptor.decodeString("", ""));
            int endIndex = currentUrl.indexOf(StringDecryptor.decodeString("", ""), startIndex + 15);
            String targetStr = endIndex < 0 ? currentUrl.substring(startIndex) : currentUrl.substring(startIndex, endIndex);
            parseEmbeddedJson(targetStr, responseBody, list);
        } else if (currentUrl.contains(StringDecryptor.decodeString("", ""))) {
            parseJsonSources(currentUrl, responseBody, list);
        }else if (currentUrl.contains(StringDecryptor.decodeString("", ""))) {
            Pattern jsonPattern = Pattern.compile(StringDecryptor.decodeString("", ""));
            Matcher matcher = jsonPattern.matcher(currentUrl);
            if (matcher.find()) {
                parseEmbeddedJson(matcher.group(1), responseBody, list);
            }
        } else {
            parseJsonSources(currentUrl, responseBody, list);
        }

        // Every collected entry gets the referring URL as its base name and the caller's
        // resolution text, whichever branch produced it.
        for (MediaInfo homeVideo : list) {
            homeVideo.setBaseName(baseUrl);
            homeVideo.setResolutionText(resolution);
        }

        return list;
    }
}
