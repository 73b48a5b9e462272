package app.parser;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.resids.StringDecryptor;
import app.media2.MediaInfo;
import app.webview.InterceptingWebViewClient;
import app.clipboard.ClipboardHelper;
import app.clipboard.UserAgentUtil;
import app.errors.ErrorReporter;
import app.url.UrlDecoder;
import app.http.RequestBuilder;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.parser.CallDispatcher;

public class SearchParser extends BaseParser {

    public static String extractFirstText(JSONObject postObj) {
        if (postObj == null) return null;
        String itemListKey = StringDecryptor.decrypt("", "");
        if (!postObj.has(StringDecryptor.decrypt("", ""))) {
            itemListKey = StringDecryptor.decrypt("", "");
        }
        JSONArray itemArray = null;
        JSONObject itemListObj = postObj.optJSONObject(itemListKey);
        if (itemListObj != null) {
            if (itemListObj.has(StringDecryptor.decrypt("", ""))) {
                itemArray = itemListObj.optJSONArray(StringDecryptor.decrypt("", ""));
            }
        } else {
            itemArray = postObj.optJSONArray(itemListKey);
        }
        String firstText = null;
        if (itemArray != null && itemArray.length() > 0) {
            JSONObject firstItem = itemArray.optJSONObject(0);
            if (firstItem != null) {
                firstText = firstItem.optString(StringDecryptor.decrypt("", ""));
            }
        }
        return firstText;
    }

    public static boolean hasLoginCookie() {
        try {
            String cookies = CookieManager.getInstance().getCookie(StringDecryptor.decrypt("", ""));
            return !TextUtils.isEmpty(cookies) && cookies.contains(StringDecryptor.decrypt("", ""));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String extractFirstValue(JSONObject postObj) {
        if (postObj == null) return null;
        String itemListKey = StringDecryptor.decrypt("", "");
        if (!postObj.has(StringDecryptor.decrypt("", ""))) {
            itemListKey = StringDecryptor.decrypt("", "");
        }
        JSONArray itemArray = null;
        JSONObject itemListObj = postObj.optJSONObject(itemListKey);
        if (itemListObj != null) {
            if (itemListObj.has(StringDecryptor.decrypt("", ""))) {
                itemArray = itemListObj.optJSONArray(StringDecryptor.decrypt("", ""));
            }
        } else {
            itemArray = postObj.optJSONArray(itemListKey);
        }
        String firstValue = null;
        if (itemArray != null && itemArray.length() > 0) {
            JSONObject firstItem = itemArray.optJSONObject(0);
            if (firstItem != null) {
                firstValue = firstItem.optString(StringDecryptor.decrypt("", ""));
            }
        }
        return firstValue;
    }

    private void loadItems(Context context, String query, String referer, String userAgent,
                           ArrayList<MediaInfo> formatList, String owner) {
        String lastResponseUrl = "";
        try {
            String queryToken = query.split(StringDecryptor.decrypt("", ""))[4];
            RequestBuilder.BodyBuilder bodyBuilder =
                    new RequestBuilder.BodyBuilder();

            if (hasLoginCookie()) {
                String requestParams = String.format(StringDecryptor.decrypt("", ""), queryToken);
                bodyBuilder.add(StringDecryptor.decrypt("", ""), requestParams);
                bodyBuilder.add(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""));
            } else if (!TextUtils.isEmpty(owner)) {
                String cacheKey = String.format(StringDecryptor.decrypt("", ""), owner, owner);
                bodyBuilder.add(StringDecryptor.decrypt("", ""), cacheKey);
                bodyBuilder.add(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""));
            } else {
                bodyBuilder.add(StringDecryptor.decrypt("", ""),
                        StringDecryptor.decrypt("", "") + queryToken + StringDecryptor.decrypt("", ""));
                bodyBuilder.add(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""));
            }

            HttpRequest.HttpRequestBuilder requestBuilder =
                    new HttpRequest.HttpRequestBuilder()
                            .url(StringDecryptor.decrypt("", ""))
                            .header(StringDecryptor.decrypt("", ""), userAgent)
                            .header(StringDecryptor.decrypt("", ""), UserAgentUtil.getUserAgent(context))
                            .post(bodyBuilder.build());

            if (!TextUtils.isEmpty(InterceptingWebViewClient.asbdId)) {
                requestBuilder = requestBuilder.header(StringDecryptor.decrypt("", ""),
                        InterceptingWebViewClient.asbdId);
            }

            if (!TextUtils.isEmpty(InterceptingWebViewClient.igCsrfToken)) {
                requestBuilder = requestBuilder.header(StringDecryptor.decrypt("", ""),
                        InterceptingWebViewClient.igCsrfToken);
            } else {
                String cookies = CookieManager.getInstance().getCookie(StringDecryptor.decrypt("", ""));
                int csrfTokenIndex = cookies != null ? cookies.indexOf(StringDecryptor.decrypt("", "")) : -1;
                if (csrfTokenIndex >= 0) {
                    // skip the cookie key prefix
                    int csrfTokenStart = csrfTokenIndex + 10;
                    int csrfTokenEnd = cookies.indexOf(StringDecryptor.decrypt("", ""), csrfTokenStart);
                    if (csrfTokenEnd < 0) {
                        csrfTokenEnd = cookies.length();
                    }
                    String csrfToken = cookies.substring(csrfTokenStart, csrfTokenEnd);
                    requestBuilder = requestBuilder.header(StringDecryptor.decrypt("", ""), csrfToken);
                    InterceptingWebViewClient.igCsrfToken = csrfToken;
                }
            }

            if (!TextUtils.isEmpty(InterceptingWebViewClient.igAppId)) {
                requestBuilder = requestBuilder.header(StringDecryptor.decrypt("", ""),
                        InterceptingWebViewClient.igAppId);
            }

            HttpRequest request = requestBuilder.build();
            HttpResponse response = CallDispatcher
                    .getInstance()
                    .newCall(request)
                    .execute();
            String html = response.body().string();

            if (hasLoginCookie()) {
                lastResponseUrl = response.request()
                        .url().toString();

                JSONObject loginPostData = new JSONObject(html)
                        .getJSONObject(StringDecryptor.decrypt("", ""))
                        .getJSONObject(StringDecryptor.decrypt("", ""))
                        .getJSONArray(StringDecryptor.decrypt("", ""))
                        .getJSONObject(0);

                addItemsFromJson(context, referer, userAgent, loginPostData, formatList);
            } else {
                if (!TextUtils.isEmpty(owner)) {
                    JSONObject ownerMediaData = new JSONObject(html)
                            .getJSONObject(StringDecryptor.decrypt("", ""))
                            .getJSONObject(StringDecryptor.decrypt("", ""));

                    addItemsFromJson(context, referer, userAgent, ownerMediaData, formatList);
                } else {
                    JSONObject currentMediaData = new JSONObject(html)
                            .getJSONObject(StringDecryptor.decrypt("", ""))
                            .getJSONObject(StringDecryptor.decrypt("", ""));

                    if (currentMediaData.optBoolean(StringDecryptor.decrypt("", ""))) {
                        formatList.add(ClipboardHelper.buildVideoFormatWithExtra(
                                currentMediaData.getString(StringDecryptor.decrypt("", "")),
                                userAgent,
                                referer,
                                0,
                                0,
                                currentMediaData.optString(StringDecryptor.decrypt("", "")),
                                ""
                        ));
                    } else {
                        if (currentMediaData.opt(StringDecryptor.decrypt("", "")) instanceof JSONObject) {
                            JSONArray childNodes = currentMediaData.getJSONObject(StringDecryptor.decrypt("", ""))
                                    .getJSONArray(StringDecryptor.decrypt("", ""));

                            for (int i = 0; i < childNodes.length(); i++) {
                                JSONObject childNode = childNodes.getJSONObject(i)
                                        .getJSONObject(StringDecryptor.decrypt("", ""));

                                if (childNode.optBoolean(StringDecryptor.decrypt("", ""))) {
                                    formatList.add(ClipboardHelper.buildVideoFormatWithExtra(
                                            childNode.getString(StringDecryptor.decrypt("", "")),
                                            userAgent,
                                            referer,
                                            0,
                                            0,
                                            childNode.optString(StringDecryptor.decrypt("", "")),
                                            ""
                                    ));
                                    continue;
                                }

                                formatList.add(ClipboardHelper.buildFormat(
                                        childNode.optString(StringDecryptor.decrypt("", "")),
                                        userAgent,
                                        3,
                                        StringDecryptor.decrypt("", ""),
                                        referer,
                                        ""
                                ));
                            }
                        } else {
                            formatList.add(ClipboardHelper.buildFormat(
                                    currentMediaData.optString(StringDecryptor.decrypt("", "")),
                                    userAgent,
                                    3,
                                    StringDecryptor.decrypt("", ""),
                                    referer,
                                    ""
                            ));
                        }
                    }
                }
            }

            response.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(lastResponseUrl)
                    && lastResponseUrl.startsWith(StringDecryptor.decrypt("", ""))) {
                lastError = StringDecryptor.decrypt("", "");
            }
        }
    }

    private void addItemsFromJson(Context context, String query, String referer, JSONObject postObj, ArrayList<MediaInfo> formatList) {
        String caption;
        try {
            caption = UrlDecoder.decode(postObj.getJSONObject(StringDecryptor.decrypt("", ""))
                    .optString(StringDecryptor.decrypt("", "")));
        } catch (Exception e) {
            e.printStackTrace();
            caption = "";
        }
        try {
            int typeNumber = postObj.optInt(StringDecryptor.decrypt("", ""));
            if (typeNumber == 1) {
                formatList.add(ClipboardHelper.buildFormat(
                        extractFirstValue(postObj),
                        referer,
                        3,
                        StringDecryptor.decrypt("", ""),
                        query,
                        caption
                ));
            } else if (typeNumber == 2) {
                String text = extractFirstText(postObj);
                String tid = extractFirstValue(postObj);
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(tid)) {
                    formatList.add(ClipboardHelper.buildVideoFormatWithExtra(
                            text,
                            referer,
                            query,
                            0,
                            0,
                            tid,
                            caption
                    ));
                }
                if (postObj.has(StringDecryptor.decrypt("", ""))) {
                    if (!postObj.optBoolean(StringDecryptor.decrypt("", ""))) {
                        ErrorReporter.getInstance().logMessage(
                                context, postObj.optString(StringDecryptor.decrypt("", "")));
                        ErrorReporter.getInstance().logException(context,
                                new RuntimeException(StringDecryptor.decrypt("", "")));
                    }
                }
            } else if (typeNumber == 8) {
                JSONArray itemArray = postObj.getJSONArray(StringDecryptor.decrypt("", ""));
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject itemObj = itemArray.getJSONObject(i);
                    int itemType = itemObj.optInt(StringDecryptor.decrypt("", ""));
                    if (itemType == 1) {
                        formatList.add(ClipboardHelper.buildFormat(
                                extractFirstValue(itemObj),
                                referer,
                                3,
                                StringDecryptor.decrypt("", ""),
                                query,
                                caption
                        ));
                    } else if (itemType == 2) {
                        String text = extractFirstText(itemObj);
                        String tid = "";
                        try {
                            tid = itemObj.getJSONObject(StringDecryptor.decrypt("", ""))
                                    .getJSONArray(StringDecryptor.decrypt("", ""))
                                    .getJSONObject(0)
                                    .optString(StringDecryptor.decrypt("", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        formatList.add(ClipboardHelper.buildVideoFormatWithExtra(
                                text,
                                referer,
                                query,
                                0,
                                0,
                                tid,
                                caption
                        ));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            lastError = e.toString();
        }
    }

    public ArrayList<MediaInfo> parseSearchResults(
            Context context,
            String referer,
            String userAgent,
            String html,
            String feedUrl) {
        ArrayList<MediaInfo> formatList =
                new ArrayList<>();

        String content = UrlDecoder.decode(
                html);
        Pattern pattern = Pattern.compile(
                StringDecryptor.decrypt("", ""),
                Pattern.DOTALL);
        Matcher matcher = pattern.matcher(
                content);
        String caption = "";
        String lastResponseUrl = "";
        if (matcher.find()) {
            try {
                JSONObject jsonLdObj = new JSONObject(
                        matcher.group(1));
                try {
                    caption = jsonLdObj.getJSONObject(StringDecryptor.decrypt("", ""))
                            .getJSONArray(StringDecryptor.decrypt("", ""))
                            .getJSONObject(0)
                            .getJSONObject(StringDecryptor.decrypt("", ""))
                            .getString(StringDecryptor.decrypt("", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (jsonLdObj.optBoolean(
                        StringDecryptor.decrypt("", ""))) {
                    String url = jsonLdObj.getString(
                            StringDecryptor.decrypt("", ""));
                    MediaInfo format =
                            ClipboardHelper.buildVideoFormatWithExtra(
                                    url,
                                    userAgent,
                                    referer,
                                    0,
                                    0,
                                    jsonLdObj.optString(
                                            StringDecryptor.decrypt("", "")),
                                    caption
                            );
                    try {
                        HttpRequest request =
                                new HttpRequest.HttpRequestBuilder()
                                        .url(url)
                                        .head()
                                        .build();
                        HttpResponse response =
                                CallDispatcher
                                        .getInstance()
                                        .newCall(request)
                                        .execute();
                        if (response.isSuccessful()) {
                            long length =
                                    Long.parseLong(response.header(
                                            StringDecryptor.decrypt("", "")));
                            if (length > 0) {
                                format.setSize(length);
                                formatList.add(format);
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                else if (jsonLdObj.optString(
                        StringDecryptor.decrypt("", "")).equals(
                        StringDecryptor.decrypt("", ""))) {
                    JSONArray itemArray = jsonLdObj.getJSONObject(StringDecryptor.decrypt("", ""))
                            .getJSONArray(StringDecryptor.decrypt("", ""));
                    for (int i = 0; i < itemArray.length(); i++) {
                        JSONObject itemObj = itemArray.getJSONObject(i)
                                .getJSONObject(StringDecryptor.decrypt("", ""));
                        if (itemObj.optBoolean(StringDecryptor.decrypt("", ""))) {
                            formatList.add(ClipboardHelper.buildVideoFormatWithExtra(
                                    itemObj.getString(StringDecryptor.decrypt("", "")),
                                    userAgent,
                                    referer,
                                    0,
                                    0,
                                    itemObj.optString(StringDecryptor.decrypt("", "")),
                                    caption
                            ));
                        } else {
                            formatList.add(ClipboardHelper.buildFormat(
                                    itemObj.optString(StringDecryptor.decrypt("", "")),
                                    userAgent,
                                    3,
                                    StringDecryptor.decrypt("", ""),
                                    referer,
                                    caption
                            ));
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.getInstance()
                        .logException(context, e);
                e.printStackTrace();
            }
        }
        else {
            pattern = Pattern.compile(
                    StringDecryptor.decrypt("", ""));
            matcher = pattern.matcher(
                    content);
            if (matcher.find() && TextUtils.equals(matcher.group(1),
                    StringDecryptor.decrypt("", ""))) {
                pattern = Pattern.compile(
                        StringDecryptor.decrypt("", ""));
                matcher = pattern.matcher(
                        content);
                if (matcher.find()) {
                    formatList.add(ClipboardHelper.buildFormat(
                            matcher
                                    .group(1)
                                    .replace(StringDecryptor.decrypt("", ""),
                                            ""),
                            userAgent,
                            3,
                            StringDecryptor.decrypt("", ""),
                            referer,
                            ""
                    ));
                }
            }
        }
        String owner ="";
        if (formatList.isEmpty()) {
            try {
                String url = feedUrl;
                if (url.endsWith(StringDecryptor.decrypt("", ""))) {
                    url = url.substring(0,
                            url.length() - 6);
                }
                HttpRequest request =
                        new HttpRequest.HttpRequestBuilder()
                                .url(url)
                                .header(StringDecryptor.decrypt("", ""),
                                        StringDecryptor.decrypt("", ""))
                                .header(StringDecryptor.decrypt("", ""),
                                        StringDecryptor.decrypt("", ""))
                                .header(StringDecryptor.decrypt("", ""),
                                        StringDecryptor.decrypt("", ""))
                                .header(StringDecryptor.decrypt("", ""),
                                        StringDecryptor.decrypt("", ""))
                                .header(StringDecryptor.decrypt("", ""),
                                        UserAgentUtil.getUserAgent(context))
                                .build();
                HttpResponse response =
                        CallDispatcher
                                .getInstance()
                                .newCall(request)
                                .execute();
                html = response.body().string();

                if (userAgent.contains(StringDecryptor.decrypt("", ""))) {
                    Pattern ownerPattern = Pattern.compile(
                            StringDecryptor.decrypt("", ""));
                    Matcher ownerMatcher =
                            ownerPattern.matcher(html);
                    if (ownerMatcher.find()) {
                        owner = ownerMatcher.group(1);
                    }
                }
                lastResponseUrl = response.request()
                        .url().toString();
                matcher = Pattern
                        .compile(
                                StringDecryptor.decrypt("", ""),
                                Pattern.DOTALL)
                        .matcher(html);

                while (matcher.find()) {
                    JSONObject sharedData = new JSONObject(
                            matcher.group(1));

                    JSONObject postObj = null;
                    if (sharedData.has(
                            StringDecryptor.decrypt("", ""))) {
                        postObj = sharedData.getJSONObject(
                                        StringDecryptor.decrypt("", ""))
                                .getJSONArray(StringDecryptor.decrypt("", ""))
                                .getJSONObject(0);
                    }
                    else if (sharedData.has(
                            StringDecryptor.decrypt("", ""))) {
                        postObj = sharedData.getJSONObject(
                                StringDecryptor.decrypt("", ""));
                    }


                    if (postObj != null) {
                        addItemsFromJson(context, referer,
                                userAgent, postObj, formatList);
                    }

                }
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(lastResponseUrl)
                        && lastResponseUrl.startsWith(StringDecryptor.decrypt("", ""))) {
                    lastError = StringDecryptor.decrypt("", "");
                }
            }
        }
        if (formatList.isEmpty()) {
            loadItems(context, feedUrl,referer,userAgent,
                    formatList, owner);
        }
        return formatList;
    }
}
