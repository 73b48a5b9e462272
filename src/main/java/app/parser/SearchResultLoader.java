package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.resids.StringDecryptor;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultLoader extends BaseParser {
    private String sourceUrl = "";
    private String title = "";
    private int delayMillis = 0;

    private void loadItemsFromUrl(Context context, String url, String host, ArrayList<MediaModels.MediaItem> items) {
        try {
            HttpClient.HttpRequest request = new HttpClient.HttpRequest.HttpRequestBuilder()
                    .url(url)
                    .header(StringDecryptor.decodeString("", ""), host)
                    .header(StringDecryptor.decodeString("", ""), ItemFactory.UserAgentUtil.getDefaultAgent(context))
                    .header(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""))
                    .build();
            HttpClient.HttpResponse response = HttpCall.CallDispatcher.getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                JSONArray mediaArray = new JSONArray(response.body().string());
                for (int i = 0; i < mediaArray.length(); i++) {
                    JSONObject item = mediaArray.getJSONObject(i);
                    String key = item.optString(StringDecryptor.decodeString("", ""));
                    if (!TextUtils.isEmpty(key)) {
                        String resolutionStr = item.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                        int resolution = MediaModels.MediaItem.parseResolution(resolutionStr);
                        items.add(ItemFactory.ItemBuilder.buildVideoFormat(key, host, title, resolution, delayMillis, sourceUrl));
                    }
                }
            }
            response.close();
            if (!items.isEmpty()) {
                // HEAD request on the first item to read its size
                HttpClient.HttpRequest headReq = new HttpClient.HttpRequest.HttpRequestBuilder()
                        .url(items.get(0).getUrl())
                        .head()
                        .header(StringDecryptor.decodeString("", ""), host)
                        .header(StringDecryptor.decodeString("", ""), ItemFactory.UserAgentUtil.getDefaultAgent(context))
                        .build();
                HttpClient.HttpResponse headResp = HttpCall.CallDispatcher.getClient().newCall(headReq).execute();
                if (headResp.isSuccessful()) {
                    String contentLen = headResp.header(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                    long length = Long.parseLong(contentLen);
                    if (length > 0) {
                        items.get(0).setFileSize(length);
                    }
                } else if (headResp.code() >= 400 && headResp.code() < 500) {
                    this.errorMessage = StringDecryptor.decodeString("", "");
                    items.clear();
                }
                headResp.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            items.clear();
        }
    }

    public ArrayList<MediaModels.MediaItem> parseSearchResults(Context context, String title, String host, String content) {
        ArrayList<MediaModels.MediaItem> results = new ArrayList<>();
        try {
            org.jsoup.nodes.uuu3c5Uu3bcu_2 doc = HtmlText.Decoder.parse(content);
            Iterator<org.jsoup.nodes.uuu3c5Uu3bcu_2> scripts = doc.υUμUU(StringDecryptor.decodeString("", "")).iterator();
            while (scripts.hasNext()) {
                org.jsoup.nodes.uuu3c5Uu3bcu_2 script = scripts.next();
                for (org.jsoup.nodes.u3bcu3c5Uu3c5_2 node : script.Uυυμ()) {
                    if (!node.uUμ().contains(StringDecryptor.decodeString("", ""))) {
                        continue;
                    }
                    String patternStr = StringDecryptor.decodeString("", "");
                    Pattern pattern = Pattern.compile(patternStr);
                    Matcher matcher = pattern.matcher(node.uUμ());
                    if (matcher.find()) {
                        String jsonPart = matcher.group(1);
                        jsonPart += StringDecryptor.decodeString("", "");
                        JSONObject jsonObj = new JSONObject(jsonPart);
                        JSONArray list = jsonObj.optJSONArray(StringDecryptor.decodeString("", ""));
                        if (list != null && list.length() > 0) {
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject file = (JSONObject) list.get(i);
                                JSONObject apResult = file.optJSONObject(StringDecryptor.decodeString("", ""))
                                        .optJSONObject(StringDecryptor.decodeString("", ""));
                                this.title = apResult.optString(StringDecryptor.decodeString("", ""), "");
                                this.sourceUrl = apResult.optString(StringDecryptor.decodeString("", ""), "");
                                this.delayMillis = apResult.optInt(StringDecryptor.decodeString("", ""), 0) * 1000;
                                JSONArray streams = apResult.optJSONArray(StringDecryptor.decodeString("", ""));
                                for (int j = 0; j < streams.length(); j++) {
                                    JSONObject streamItem = streams.getJSONObject(j);
                                    if (!streamItem.optString(StringDecryptor.decodeString("", ""), "")
                                            .equals(StringDecryptor.decodeString("", ""))) {
                                        continue;
                                    }
                                    String streamUrl = streamItem.optString(StringDecryptor.decodeString("", ""));
                                    boolean isHls = streamItem.optBoolean(StringDecryptor.decodeString("", ""));
                                    if (isHls) {
                                        if (!streamUrl.startsWith(StringDecryptor.decodeString("", ""))) {
                                            streamUrl = ItemFactory.ItemBuilder.extractHost(host) + streamUrl;
                                        }
                                        loadItemsFromUrl(context, streamUrl, host, results);
                                    } else {
                                        String resStr = streamItem.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                                        int resolution = MediaModels.MediaItem.parseResolution(resStr);
                                        results.add(ItemFactory.ItemBuilder.buildVideoFormat(streamUrl, host, title, resolution, delayMillis, sourceUrl));
                                    }
                                }
                                if (results.isEmpty()) {
                                    for (int k = 0; k < streams.length(); k++) {
                                        JSONObject streamItem = streams.getJSONObject(k);
                                        String resStr = streamItem.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                                        int resolution = MediaModels.MediaItem.parseResolution(resStr);
                                        String url = streamItem.optString(StringDecryptor.decodeString("", ""), "");
                                        if (url.equals(StringDecryptor.decodeString("", "")) && resolution > 0) {
                                            ArrayList<MediaModels.CandidateItem> candidates = ItemFactory.CandidateFactory.fetchStreams(
                                                    context, resolution, streamItem.optString(StringDecryptor.decodeString("", "")), results);
                                            if (candidates != null) {
                                                for (MediaModels.CandidateItem candidate : candidates) {
                                                    if (candidate.getTimestampCount() > 0) {
                                                        MediaModels.MediaItem mediaItem = ItemFactory.ItemBuilder.buildVideoFormat(
                                                                candidate.toJsonString(), host, title, candidate.getResolution(), delayMillis, sourceUrl);
                                                        mediaItem.setUnitId(candidate.getUnitId());
                                                        results.add(mediaItem);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }
            if (results.isEmpty()) {
                for (org.jsoup.nodes.uuu3c5Uu3bcu_2 video : doc.υμυυυU(StringDecryptor.decodeString("", ""))) {
                    String unitUrl = video.uυUμUυυ(StringDecryptor.decodeString("", ""));
                    if (!TextUtils.isEmpty(unitUrl)) {
                        String resStr = video.υuUμμuυ();
                        int resolution = MediaModels.MediaItem.parseResolution(resStr);
                        results.add(ItemFactory.ItemBuilder.buildVideoFormat(unitUrl, host, this.title, resolution, delayMillis, sourceUrl));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }
}
