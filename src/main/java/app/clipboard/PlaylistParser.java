/*
 * Fetches a text playlist over HTTP, checks that its first line matches a decoded header marker,
 * and walks its lines to fill JsonRequestBuilder objects with entries, a URL prefix, a summed
 * duration and a key/IV pair. parseStreams is the entry point behind fetchStreams and
 * fetchStreamList: it reads the top-level playlist, fills one builder from its own entries, and
 * for variant or sub-playlist lines calls fetchPlaylist, which downloads that list and hands it to
 * parseMediaPlaylist. Key lines fetch the key body through fetchPlaylistText as a hex string. The
 * static fields are shared by every call, and baseUrl makes later parseStreams calls skip URLs
 * that look like an earlier rejected one. Errors are printed and swallowed, so a failure shows up
 * as an empty list or a builder with no entries.
 */
package app.clipboard;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.net.HttpClient;
import app.extractor.VideoSiteRouter;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;
import app.report.ErrorReporter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, so the fields below act as process-wide settings and memory shared by
 * all callers at once.
 */
public class PlaylistParser {

    /**
     * Sent under a decoded header name by all three fetch methods, but only when non-empty and
     * VideoSiteRouter accepts trustedHost.
     */
    public static String customHeader;
    public static String trustedHost;
    public static String sourcePageUrl;
    /**
     * Set by parseStreams when a body fails its marker-pair check, and never cleared here; later
     * parseStreams calls compare new URLs against it.
     */
    private static String baseUrl;


    public static void fetchPlaylist(Context context, String url, JsonRequestBuilder streamData, String referer, String origin, String token, boolean hasParam) {
        // The base path keeps everything up to and including the last slash before any query, e.g.
        // "a/b/c?q" gives "a/b/"; with no slash at all it becomes "".
        String host = ClipboardHelper.extractHost(url);
        int idx = url.indexOf("?");
        String baseUrlPath;
        if (idx > 0) {
            String withoutQuery = url.substring(0, idx);
            int lastSlash = withoutQuery.lastIndexOf('/');
            baseUrlPath = withoutQuery.substring(0, lastSlash + 1);
        } else {
            int lastSlash = url.lastIndexOf('/');
            baseUrlPath = url.substring(0, lastSlash + 1);
        }
        try {
            HttpRequest.RequestBuilder streamHeaderBuilder = new HttpRequest.RequestBuilder()
                    .url(url);
            // Each optional header is added only when its value is non-empty, so callers pass ""
            // to leave one out.
            if (!TextUtils.isEmpty(referer))
                streamHeaderBuilder = streamHeaderBuilder.header(StringDecryptor.decodeString("", ""), referer);
            if (!TextUtils.isEmpty(origin))
                streamHeaderBuilder = streamHeaderBuilder.header(StringDecryptor.decodeString("", ""), origin);
            if (!TextUtils.isEmpty(token))
                streamHeaderBuilder = streamHeaderBuilder.header(StringDecryptor.decodeString("", ""), token);
            if (!TextUtils.isEmpty(customHeader) && VideoSiteRouter.isNetflavUrl(context, trustedHost))
                streamHeaderBuilder.header(StringDecryptor.decodeString("", ""), customHeader);
            // hasParam is decided by parseStreams from the top-level URL and passed down, so
            // variant requests carry the same extra header.
            if (hasParam) {
                streamHeaderBuilder.header(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
            }

            HttpRequest streamHeadRequest = streamHeaderBuilder.build();
            HttpResponse streamHeadResponse;
            // Devices below API level Q use the legacy client; newer ones use the shared client.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                streamHeadResponse = HttpClient.legacy().newCall(streamHeadRequest).execute();
            } else {
                streamHeadResponse = HttpClient.shared().newCall(streamHeadRequest).execute();
            }
            // A non-successful response leaves streamData untouched, so the caller sees zero
            // entries and drops it.
            if (streamHeadResponse.isSuccessful()) {
                String responseBodyString = streamHeadResponse.body().string();
                parseMediaPlaylist(context, responseBodyString, streamData, host, baseUrlPath, referer, origin, token);

                // The unit id is the requested URL, set only after parsing has run.
                streamData.setUnitId(url);
            }
            streamHeadResponse.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads a numeric attribute from a variant line, falling back to a resolution pattern and
     * finally to 1080. E.g. if the first pattern yields 64, that is below 120, so the second
     * pattern is tried; if it does not match, 64 is returned. If neither yields anything, 0
     * becomes 1080.
     */
    public static int parseBandwidth(String line) {
        int bw = 0;
        try {
            String regex = StringDecryptor.decodeString("", "");
            Matcher matcher = Pattern.compile(regex).matcher(line);
            if (matcher.find()) {
                try {
                    bw = Integer.parseInt(matcher.group(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A value below 120, including 0 from no match or a bad number, is not trusted and is
            // replaced from group 2 of the second pattern.
            if (bw < 120) {
                regex = StringDecryptor.decodeString("", "");
                matcher = Pattern.compile(regex).matcher(line);
                if (matcher.find()) {
                    bw = MediaInfo.parseResolution(matcher.group(2));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bw == 0) bw = 1080;
        return bw;
    }


    /**
     * An empty filter list means no variant is skipped for an already-listed resolution; 720
     * becomes the count of the top-level builder.
     */
    public static ArrayList<JsonRequestBuilder> fetchStreamList(Context context, String mediaUrl, String referer, String origin, String token) {

        return parseStreams(context, 720, mediaUrl,
                new ArrayList<MediaInfo>(), referer, origin, token);
    }

    /**
     * Fills streamData from one playlist body. It returns with no change when the first line is
     * not the marker, and stops part way when a key line names an unaccepted method.
     */
    public static void parseMediaPlaylist(Context context, String data, JsonRequestBuilder streamData, String host, String basePath, String referer, String origin, String token) {
        try {
            BufferedReader reader = new BufferedReader(new StringReader(data));
            String line = reader.readLine();
            if (TextUtils.isEmpty(line) || !line.equalsIgnoreCase(StringDecryptor.decodeString("", ""))) {
                return;
            }

            // A body holding the first decoded marker but not the second is rejected, the same
            // test parseStreams uses to set baseUrl.
            if (data.contains(StringDecryptor.decodeString("", "")) &&
                    !data.contains(StringDecryptor.decodeString("", ""))) {
                return;
            }

            // streamInfLine is never reset inside the loop, so once set it is added again before
            // every later entry.
            String streamInfLine = "";
            double extInfo = 0;
            String key = "";
            String iv = "";
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(StringDecryptor.decodeString("", ""))) {
                    // Keeps the line minus its first 16 characters and its last one; a line
                    // shorter than 17 characters throws, and the outer catch ends the whole parse.
                    streamInfLine = line.substring(16, line.length() - 1);
                    streamData.setEnabled(true);
                } else if (line.startsWith(StringDecryptor.decodeString("", ""))) {
                    // The line after the tag is the entry; applyAttributeLine returns true only
                    // when that line itself starts with a decoded prefix, and then one more line
                    // is read as the entry.
                    String nextLine = reader.readLine();
                    if (applyAttributeLine(streamInfLine, nextLine, host, basePath, streamData)) {
                        // In that case a single resolved entry is added and the loop stops at
                        // once. A null here throws and ends the parse; a line with the third
                        // prefix falls through without breaking.
                        String segmentName = reader.readLine();
                        if (segmentName.startsWith(StringDecryptor.decodeString("", ""))) {
                            streamData.addTimestamp(segmentName);
                            break;
                        } else if (segmentName.startsWith(StringDecryptor.decodeString("", ""))) {
                            streamData.addTimestamp(host + segmentName);
                            break;
                        } else if (!segmentName.startsWith(StringDecryptor.decodeString("", ""))) {
                            streamData.addTimestamp(basePath + segmentName);
                            break;
                        }
                    }

                    try {
                        // Adds the number between index 8 and the first comma, e.g. a line whose
                        // text from index 8 reads "6.006," adds 6.006. A line with no comma makes
                        // substring throw, and only that duration is skipped.
                        extInfo += Double.parseDouble(line.substring(8, line.indexOf(',')));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (line.startsWith(StringDecryptor.decodeString("", ""))) {
                    // Group 1 is the method, group 2 the key location and group 3 the IV text.
                    String regex1 = StringDecryptor.decodeString("", "");
                    Matcher matcher = Pattern.compile(regex1).matcher(line);
                    if (matcher.find()) {
                        String method = matcher.group(1);
                        // One method value makes the line be ignored, one leads to fetching the
                        // key, and any other ends the parse before the key and IV are stored.
                        if (method != null && method.equals(StringDecryptor.decodeString("", ""))) {
                            continue;
                        }
                        if (method != null && method.equals(StringDecryptor.decodeString("", ""))) {
                            String keyUrl = matcher.group(2);
                            if (keyUrl != null && !keyUrl.isEmpty()) {
                                key = resolveUrl(keyUrl, host, basePath);
                                // The key becomes the hex text of the fetched body, or "" if that
                                // fetch fails.
                                key = fetchPlaylistText(context, key, referer, origin, token);
                            }
                            // Now parse the IV
                            String ivData = matcher.group(3);
                            if (ivData != null && !ivData.isEmpty()) {
                                int startIndex = ivData.indexOf(StringDecryptor.decodeString("", ""));
                                // Takes the IV from three characters past the decoded marker; if
                                // the marker is absent, indexOf gives -1 and the text from index 2
                                // is used.
                                iv = ivData.substring(startIndex + 3);
                            }
                        } else {
                            return;
                        }
                    }
                } else if (line.equals(StringDecryptor.decodeString("", ""))) {
                    streamData.setEnabled(true);
                }
            }

            // The summed duration is stored times 1000 only if no ratio was set, e.g. 6.0 + 6.0 +
            // 4.5 becomes 16500.
            if (streamData.getRatio() == 0 && extInfo > 0)
                streamData.setRatio(extInfo * 1000f);
            // Key and IV are stored only when at least one entry was collected, and hold the
            // values from the last accepted key line.
            if (streamData.getTimestampCount() > 0) {
                streamData.putKeyAndIv(key, iv);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three cases: a decoded absolute prefix keeps the URL, a second prefix puts the host in
     * front, and anything else is joined to the base path, e.g. "a/b/" and "seg1" give "a/b/seg1".
     */
    public static String resolveUrl(String url, String host, String basePath) {
        if (url.startsWith(StringDecryptor.decodeString("", ""))) {
            return url;
        }
        if (url.startsWith(StringDecryptor.decodeString("", ""))) {
            return host + url;
        } else {
            return basePath + url;
        }
    }

    /**
     * The & 15 mask drops the sign extension of negative bytes, and Character.forDigit gives
     * lowercase, so -1 gives "ff" and 10 gives "0a".
     */
    private static String hexDigit(byte b) {
        char[] hex = new char[]{Character.forDigit(
                b >> 4 & 15, 16), Character.forDigit(b & 15, 16)};
        return new String(hex);
    }

    /**
     * Returns true, adding nothing, when the line starts with a decoded prefix, and the caller
     * then reads one more line. Otherwise it adds the pending streamInfLine and the line as
     * entries, returns false, and the caller goes on to sum the duration.
     */
    public static boolean applyAttributeLine(String streamInfLine, String line, String host, String basePath, JsonRequestBuilder streamData) {
        if (line.startsWith(StringDecryptor.decodeString("", ""))) {
            return true;
        }
        if (!TextUtils.isEmpty(streamInfLine))
            streamData.addTimestamp(streamInfLine);
        streamData.addTimestamp(line);
        // The prefix is set once, from the first entry that qualifies: host for the second prefix,
        // base path otherwise; later entries never change it.
        if (!line.startsWith(StringDecryptor.decodeString("", ""))) {
            if (line.startsWith(StringDecryptor.decodeString("", ""))) {
                if (TextUtils.isEmpty(streamData.getPrefix()))
                    streamData.setPrefix(host);
            } else if (TextUtils.isEmpty(streamData.getPrefix()))
                streamData.setPrefix(basePath);
        }
        return false;
    }

    /**
     * Downloads a key or body and returns its bytes as lowercase hex, or "" on a failed status or
     * any exception. It always uses the shared client and never adds the hasParam header.
     */
    public static String fetchPlaylistText(Context context, String url, String referer, String origin, String token) {
        try {
            HttpRequest.RequestBuilder streamHeaderBuilder = new HttpRequest.RequestBuilder()
                    .url(url);
            if (!TextUtils.isEmpty(referer))
                streamHeaderBuilder.header(StringDecryptor.decodeString("", ""), referer);
            if (!TextUtils.isEmpty(origin))
                streamHeaderBuilder.header(StringDecryptor.decodeString("", ""), origin);
            if (!TextUtils.isEmpty(token))
                streamHeaderBuilder.header(StringDecryptor.decodeString("", ""), token);
            if (!TextUtils.isEmpty(customHeader) && VideoSiteRouter.isNetflavUrl(context, trustedHost))
                streamHeaderBuilder.header(StringDecryptor.decodeString("", ""), customHeader);

            HttpRequest streamHeadRequest = streamHeaderBuilder.build();

            HttpResponse streamHeadResponse = HttpClient.shared().newCall(streamHeadRequest).execute();

            if (streamHeadResponse.isSuccessful()) {

                byte[] dataBytes = streamHeadResponse.body().bytes();
                return toHex(dataBytes);
            }
            streamHeadResponse.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Passes empty referer, origin and token, so none of those headers is sent.
     */
    public static ArrayList<JsonRequestBuilder> fetchStreams(Context context, int bandwidth, String masterPlaylistUrl,
                                                                         ArrayList<MediaInfo> filters) {
        return parseStreams(context, bandwidth, masterPlaylistUrl, filters, "", "", "");
    }

    /**
     * Produces two characters per byte, so n bytes give 2n characters and an empty array gives "".
     */
    public static String toHex(byte[] data) {
        StringBuilder b = new StringBuilder();
        for (byte byteData : data) {
            b.append(hexDigit(byteData));
        }
        return b.toString();
    }

    /**
     * Returns the variant and sub-playlist builders in the order found, followed by the top-level
     * builder if it collected entries. Each builder is added only when it holds at least one
     * entry.
     */
    public static ArrayList<JsonRequestBuilder> parseStreams(Context context, int bandwidth, String masterPlaylistUrl,
                                                                         ArrayList<MediaInfo> filters, String referer, String origin, String token) {
        ArrayList<JsonRequestBuilder> streamsDataList = new ArrayList<>();

        if (TextUtils.isEmpty(masterPlaylistUrl)) return streamsDataList;

        // skip redundant if its too similar
        if (!TextUtils.isEmpty(baseUrl)) {
            // Only URLs longer than baseUrl are compared, and only over baseUrl's length. E.g.
            // with a 30-character baseUrl the limit is 10, so a URL that starts with baseUrl
            // exactly has 0 differences and is skipped with an empty list.
            if (masterPlaylistUrl.length() > baseUrl.length()) {
                int diff = 0;
                for (int i = 0; i < baseUrl.length(); i++) {
                    if (baseUrl.charAt(i) != masterPlaylistUrl.charAt(i))
                        diff++;
                }
                if (diff < baseUrl.length() / 3) {
                    return streamsDataList;
                }
            }
        }

        JsonRequestBuilder streamData = new JsonRequestBuilder();
        // The top-level builder receives the caller's bandwidth as its count and collects entries
        // only when this URL is itself a media list.
        streamData.setCount(bandwidth);
        try {
            HttpRequest.RequestBuilder streamHeaderBuilder = new HttpRequest.RequestBuilder();
            streamHeaderBuilder.url(masterPlaylistUrl);
            if (!TextUtils.isEmpty(referer))
                streamHeaderBuilder.header(StringDecryptor.decodeString("", ""), referer);
            if (!TextUtils.isEmpty(origin))
                streamHeaderBuilder.header(StringDecryptor.decodeString("", ""), origin);
            if (!TextUtils.isEmpty(token))
                streamHeaderBuilder.header(StringDecryptor.decodeString("", ""), token);
            if (!TextUtils.isEmpty(customHeader) && VideoSiteRouter.isNetflavUrl(context, trustedHost))
                streamHeaderBuilder.header(StringDecryptor.decodeString("", ""), customHeader);

            // A decoded substring in the URL adds an extra header here and is passed on through
            // hasParam to every variant and sub-playlist fetch.
            boolean hasParam = false;
            if (masterPlaylistUrl.contains(StringDecryptor.decodeString("", ""))) {
                hasParam = true;
                streamHeaderBuilder.header(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
            }

            HttpRequest streamHeadRequest = streamHeaderBuilder.build();
            HttpResponse streamHeadResponse;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                streamHeadResponse = HttpClient.legacy().newCall(streamHeadRequest).execute();
            } else {
                streamHeadResponse = HttpClient.shared().newCall(streamHeadRequest).execute();
            }
            String key = "";
            String iv = "";
            if (streamHeadResponse.isSuccessful()) {
                try {
                    // check file size
                    String strlen = streamHeadResponse.header(StringDecryptor.decodeString("", ""));
                    // A missing header gives -1 and the parse goes on; a non-numeric value throws
                    // inside this try and is ignored. Only a size above 3145728 (3 × 1024 × 1024)
                    // aborts.
                    long fileSize = strlen != null ? Long.parseLong(strlen) : -1;
                    if (fileSize > 3145728L) {
                        streamHeadResponse.close();
                        return streamsDataList;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String responseBodyString = streamHeadResponse.body().string();
                BufferedReader reader = new BufferedReader(new StringReader(responseBodyString));
                String line = reader.readLine();
                if (TextUtils.isEmpty(line) || !line.equalsIgnoreCase(StringDecryptor.decodeString("", ""))) {
                    streamHeadResponse.close();
                    return streamsDataList;
                }
                // Host and base path come from the URL of the request that produced the response,
                // not the one passed in, so relative entries resolve against it.
                String finalUrl = streamHeadResponse.request().url().toString();
                String host = ClipboardHelper.extractHost(finalUrl);
                int idx = finalUrl.indexOf("?");
                String baseUrlPath;
                if (idx > 0) {
                    String withoutQuery = finalUrl.substring(0, idx);
                    int lastSlash = withoutQuery.lastIndexOf('/');
                    baseUrlPath = withoutQuery.substring(0, lastSlash + 1);
                } else {
                    int lastSlash = finalUrl.lastIndexOf('/');
                    baseUrlPath = finalUrl.substring(0, lastSlash + 1);
                }

                if (responseBodyString.contains(StringDecryptor.decodeString("", "")) &&
                        !responseBodyString.contains(StringDecryptor.decodeString("", ""))) {
                    // Remembers the URL up to, but not including, its last slash; that value
                    // drives the similarity skip at the top of later calls.
                    baseUrl = masterPlaylistUrl.substring(0, masterPlaylistUrl.lastIndexOf('/'));
                    streamHeadResponse.close();
                    return streamsDataList;
                }
                boolean hasSubs = false;
                String streamInfLine = "";
                double extInfo = 0;

                while ((line = reader.readLine()) != null) {
                    if (line.startsWith(StringDecryptor.decodeString("", ""))) {
                        // Same tag handling as parseMediaPlaylist, but entries go into the
                        // top-level builder using this response's host and base path.
                        streamInfLine = line.substring(16, line.length() - 1);
                        streamData.setEnabled(true);
                    } else if (line.startsWith(StringDecryptor.decodeString("", ""))) {
                        String nextLine = reader.readLine();
                        if (applyAttributeLine(streamInfLine, nextLine, host, baseUrlPath, streamData)) {
                            String segmentName = reader.readLine();
                            if (segmentName.startsWith(StringDecryptor.decodeString("", ""))) {
                                streamData.addTimestamp(segmentName);
                                break;
                            } else if (segmentName.startsWith(StringDecryptor.decodeString("", ""))) {
                                streamData.addTimestamp(host + segmentName);
                                break;
                            } else if (!segmentName.startsWith(StringDecryptor.decodeString("", ""))) {
                                streamData.addTimestamp(baseUrlPath + segmentName);
                                break;
                            }
                        }

                        try {
                            double extinf = Double.parseDouble(line.substring(8, line.indexOf(',')));
                            extInfo += extinf;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (line.startsWith(StringDecryptor.decodeString("", ""))) {
                        // fetch the variant unless its resolution is already in the filter list
                        int resolution = parseBandwidth(line);
                        boolean alreadyListed = false;
                        Iterator<MediaInfo> iterator = filters.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getPriority() == resolution) {
                                alreadyListed = true;
                                break;
                            }
                        }
                        if (!alreadyListed) {
                            JsonRequestBuilder variantStreamData = new JsonRequestBuilder();
                            variantStreamData.setCount(resolution);
                            // The next line is the variant URL; it is resolved and fetched into a
                            // builder whose count is the parsed resolution.
                            fetchPlaylist(context, resolveUrl(reader.readLine(), host, baseUrlPath), variantStreamData, referer, origin, token, hasParam);
                            if (variantStreamData.getTimestampCount() > 0) {
                                streamsDataList.add(variantStreamData);
                            }
                        }
                    } else if (line.startsWith(StringDecryptor.decodeString("", ""))) {
                        // Every key line is reported to ErrorReporter with the top-level URL, even
                        // when its method is later accepted.
                        ErrorReporter.get().report(context, StringDecryptor.decodeString("", "") + masterPlaylistUrl);
                        String regex = StringDecryptor.decodeString("", "");
                        Matcher m = Pattern.compile(regex).matcher(line);
                        if (m.find()) {
                            String method = m.group(1);
                            // One method value is passed over with no key; a second leads to
                            // fetching the key; any other ends the parse, returning the variants
                            // found so far without the top-level builder.
                            if (method == null || !method.equals(StringDecryptor.decodeString("", ""))) {
                                if (method == null || !method.equals(StringDecryptor.decodeString("", ""))) {
                                    streamHeadResponse.close();
                                    return streamsDataList;
                                }
                                String keyUrl = m.group(2);
                                if (keyUrl != null && !keyUrl.isEmpty()) {
                                    key = resolveUrl(keyUrl, host, baseUrlPath);
                                    key = fetchPlaylistText(context, key, referer, origin, token);
                                }
                                // Now parse the IV
                                String ivData = m.group(3);
                                if (ivData != null && !ivData.isEmpty()) {
                                    int startIndex = ivData.indexOf(StringDecryptor.decodeString("", ""));
                                    iv = ivData.substring(startIndex + 3);
                                }
                            }
                        }
                    } else if (line.equals(StringDecryptor.decodeString("", ""))) {
                        streamData.setEnabled(true);
                    } else if (line.startsWith(StringDecryptor.decodeString("", "")) && line.contains(StringDecryptor.decodeString("", ""))) {
                        // Only the first sub-playlist that produced entries is kept; later
                        // matching lines are skipped.
                        if (hasSubs) continue;
                        int idx2 = line.indexOf(StringDecryptor.decodeString("", ""));
                        if (idx2 > 0) {
                            String endMark = StringDecryptor.decodeString("", "");
                            // The path starts 5 characters past where the decoded marker begins
                            // and runs to the end mark; if the end mark is missing, substring
                            // throws and the outer catch ends the whole parse.
                            idx2 += 5;
                            String path = resolveUrl(line.substring(idx2, line.indexOf(endMark, idx2)), host, baseUrlPath);
                            JsonRequestBuilder subStreamData = new JsonRequestBuilder();
                            // Sub-playlist builders get a fixed count of 10, which sets them apart
                            // from variants that carry a resolution.
                            subStreamData.setCount(10);
                            fetchPlaylist(context, path, subStreamData, referer, origin, token, hasParam);
                            if (subStreamData.getTimestampCount() > 0) {
                                streamsDataList.add(subStreamData);
                                hasSubs = true;
                            }
                        }
                    }
                }
                // As in parseMediaPlaylist, the summed duration times 1000 becomes the ratio only
                // when no ratio was set.
                if (streamData.getRatio() == 0 && extInfo > 0)
                    streamData.setRatio(extInfo * 1000f);
            }

            // The top-level builder goes last, tagged with the URL as passed in rather than the
            // response URL.
            if (streamData.getTimestampCount() > 0) {
                streamData.putKeyAndIv(key, iv);
                streamData.setUnitId(masterPlaylistUrl);
                streamsDataList.add(streamData);
            }
            streamHeadResponse.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return streamsDataList;
    }

}
