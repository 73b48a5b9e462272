/*
 * Turns a fetched search page into MediaInfo entries by finding the first matched element whose
 * link fits one of several shapes, then fetching that link and mining its HTML. search stores the
 * page URL and a title in two fields, and the helper methods read those fields when they build
 * entries, so search must run first on each instance. parseResults does the mining: first decoded
 * regexes, then linked pages through searchByTitle, then the superclass item parser.
 * fetchFirstMatch adds one extra page hop for links that need it.
 */
package app.parser;

import app.html.HtmlParser;
import app.net.HttpClient;

import android.content.Context;
import android.text.TextUtils;

import app.clipboard.ClipboardHelper;
import app.clipboard.ConfigCache;
import app.clipboard.PlaylistParser;
import app.clipboard.SearchParser;
import app.clipboard.UserAgentUtil;
import app.extractor.VideoSiteRouter;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.report.ErrorReporter;
import app.resids.StringDecryptor;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchParser3 extends SearchResultFetcher {

	/**
	 * Page URL given to search. It is sent as a header value when addReferer is true and passed to
	 * every buildVideoFormat call and superclass parser.
	 */
	private String siteUrl2;
	/**
	 * Name given to built entries: the text selected from the page, or the search keyword when
	 * that text is empty.
	 */
	private String bookTitle;
	
	/**
	 * Walks the matched elements in document order and handles the first whose link fits a branch.
	 * Unhandled links continue to the next element. Any exception is reported, and whatever
	 * infoList holds at that point is returned, possibly empty.
	 */
	@Override
	public ArrayList<MediaInfo> search(Context context, String keyword, String url, String html) {

		ArrayList<MediaInfo> infoList = new ArrayList<>();

		// Set before any helper runs, because parseResults and searchByTitle read it.
		this.siteUrl2 = url;
		try {

			Document doc = HtmlParser.parse(html);
			String title = selectText(context, doc, StringDecryptor.decodeString("", ""));
			if (!TextUtils.isEmpty(title)) {
				bookTitle = title;
			} else {
				bookTitle = keyword;
			}

			for (Element elSearch : doc.select(StringDecryptor.decodeString("", ""))) {
				if (elSearch != null && elSearch.hasAttr(StringDecryptor.decodeString("", ""))) {
					String link = elSearch.attr(StringDecryptor.decodeString("", ""));

					// This branch needs the page URL to be a site video URL and the link to
					// contain a decoded marker. The target is the text after the marker's first
					// occurrence, with a decoded prefix added if it is missing.
					if ( VideoSiteRouter.isSiteVideoUrl( context, url )
							&& link.contains(StringDecryptor.decodeString("", ""))) {
						String target = link.substring( link.indexOf(StringDecryptor.decodeString("", "")) + StringDecryptor.decodeString("", "").length() );
						if ( !target.startsWith( StringDecryptor.decodeString("", "") ) ) {
							target = StringDecryptor.decodeString("", "") + target;
						}
						// A target that matches the media pattern is handed to
						// SearchParser.loadJsonResults, which fills infoList itself, and search
						// returns at once.
						if ( target.matches(ConfigCache.getMediaPattern( context )) ) {
							SearchParser.loadJsonResults(context, target, infoList, url, keyword);
							return infoList;
						}

						infoList = parseResults( context, target, false );
					} else if ( link.contains(StringDecryptor.decodeString("", "")) && link.contains(StringDecryptor.decodeString("", "")) ) {
						// Unlike the other branches, fetchFirstMatch appends into infoList instead
						// of replacing it.
						fetchFirstMatch(context, link, infoList);
					} else if ( link.startsWith( StringDecryptor.decodeString("", "") ) ) {
						infoList = parseResults(context, link, true);
					} else if ( link.matches(ConfigCache.getUrlPattern( context )) || link.startsWith( StringDecryptor.decodeString("", "") ) ) {
						infoList = parseResults(context, link, false);
					} else {
						// no usable link on this element, try the next one
						continue;
					}

					// Reached only after a branch handled the link, so at most one element is
					// acted on.
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ErrorReporter.getInstance().report(context, e);
		}
		return infoList;
	}

	/**
	 * Fetches url with one configured header. The first element whose attribute matches the URL
	 * pattern is parsed, and its results are appended to list. Failures are printed and swallowed,
	 * leaving list unchanged.
	 */
	private void fetchFirstMatch(Context context, String url, ArrayList<MediaInfo> list) {

		try {
			HttpRequest request = new HttpRequest.RequestBuilder()
					.url(url)
					.header(StringDecryptor.decodeString("", ""), ConfigCache.getHeaderValue( context ))
					.build();

			HttpResponse response = HttpClient.getInstance().newCall(request).execute();

			if (response.isSuccessful()) {

				String html = response.body().string();
				Document doc = HtmlParser.parse(html);

				for (Element el : doc.select(StringDecryptor.decodeString("", ""))) {
					if (el != null && el.hasAttr(StringDecryptor.decodeString("", ""))) {

						String href = el.attr(StringDecryptor.decodeString("", ""));
						if (href.matches( ConfigCache.getUrlPattern( context ) )) {
							ArrayList<MediaInfo> tempList = parseResults(context, href, false);
							list.addAll(tempList);
							break;
						}
					}
				}
			}
			response.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses title as the request URL. The fetched page goes to the superclass search with the
	 * stored bookTitle and siteUrl2, and every returned entry gets title as its override name.
	 */
	private ArrayList<MediaInfo> searchByTitle(Context context, String title) {

		ArrayList<MediaInfo> list = new ArrayList<>();

		try {
			String agent = UserAgentUtil.getDefaultAgent(context);
			HttpRequest request = new HttpRequest.RequestBuilder()
					.url(title)
					.header( ConfigCache.getHeaderName(context), agent)
					.build();
			HttpResponse response = HttpClient.getInstance().newCall(request).execute();

			if (response.isSuccessful()) {
				String html = response.body().string();
				list.addAll(super.search(context, bookTitle, siteUrl2, html));
			}
			response.close();

			for (int i = 0; i < list.size(); i++) {
				MediaInfo entry = list.get(i);
				entry.setOverrideName(title);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Requests url, adding siteUrl2 as a decoded header when addReferer is true. It extracts
	 * entries in three stages and stops at the first that yields any: regex matches, linked pages,
	 * then the superclass item parser. Errors are printed, and the list built so far is returned.
	 */
	private ArrayList<MediaInfo> parseResults(Context context, String url, boolean addReferer) {

		ArrayList<MediaInfo> list = new ArrayList<>(0);

		try {
			HttpRequest request;

			if (addReferer) {
				request = new HttpRequest.RequestBuilder()
						.url(url)
						.header(StringDecryptor.decodeString("", ""), siteUrl2)
						.build();
			} else {
				request = new HttpRequest.RequestBuilder()
						.url(url)
						.build();
			}

			HttpResponse response = HttpClient.getInstance().newCall(request).execute();

			if (response.isSuccessful()) {
				String html = response.body().string();
				String subFile = "";
				// The first group of this decoded regex becomes a subtitle string shared by every
				// entry built below. It stays empty when there is no match.
				Matcher m = Pattern.compile(StringDecryptor.decodeString("", ""))
					.matcher(html);
				if (m.find()) {

					subFile = m.group(1);
					if (!TextUtils.isEmpty(subFile)) {
						// Drops two characters from each end. For a 10-character capture, this
						// keeps indexes 2 to 7. A capture shorter than four characters makes
						// substring throw, which the outer catch absorbs.
						subFile = subFile.substring(2, subFile.length() - 2);
					}
				}

				m = Pattern.compile(StringDecryptor.decodeString("", ""))
					.matcher(html);
				if (m.find()) {

					String t = m.group(1);
					if (!TextUtils.isEmpty(t)) {
						t = t.substring(2, t.length() - 2);
						// This pattern's match is built with 360 as the numeric argument, and the
						// next pattern's match with 250.
						MediaInfo info = ClipboardHelper.buildVideoFormat(t, siteUrl2, bookTitle, 360, 0, subFile);
						list.add(info);
					}
				}

				m = Pattern.compile(StringDecryptor.decodeString("", ""))
					.matcher(html);
				if (m.find()) {

					String t = m.group(1);
					if (!TextUtils.isEmpty(t)) {
						t = t.substring(2, t.length() - 2);
						MediaInfo info = ClipboardHelper.buildVideoFormat(t, siteUrl2, bookTitle, 250, 0, subFile);
						list.add(info);
					}
				}

				m = Pattern.compile(StringDecryptor.decodeString("", ""))
					.matcher(html);
				if (m.find()) {
					String t = m.group(1);
					if (!TextUtils.isEmpty(t)) {
						t = t.substring(2, t.length() - 2);

						// fetchStreams receives 720 and the current list. Each returned builder
						// with a positive timestamp count becomes an entry whose rank is its ratio
						// cast to int (2.9 becomes 2) and whose subtitle is its unit id.
						ArrayList<JsonRequestBuilder> streams = PlaylistParser.fetchStreams(context, 720, t, list);

						if (streams != null) {
							for (JsonRequestBuilder b : streams) {
								if (b.getTimestampCount() > 0) {
									MediaInfo info = ClipboardHelper.buildVideoFormat(b.toJsonString(), siteUrl2, bookTitle, b.getCount(), 0, subFile );
									info.setRank( (int) b.getRatio() );
									info.setSubtitle(b.getUnitId());
									list.add(info);
								}
							}
						}
					}
				}

				// Entries from the regex stage take url as their override name. Entries from
				// linked pages get theirs inside searchByTitle.
				for (int i = 0; i < list.size(); i++) {
					MediaInfo entry = list.get(i);
					entry.setOverrideName(url);
				}

				// nothing found directly: follow linked pages
				if (list.isEmpty()) {

					Document doc = HtmlParser.parse(html);

					for (Element el : doc.getElementsByAttributeValue(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""))) {
						if (el != null && el.hasAttr(StringDecryptor.decodeString("", ""))) {

							String title = el.attr(StringDecryptor.decodeString("", ""));
							if (!TextUtils.isEmpty(title) && ( VideoSiteRouter.isKnownVideoUrl(context, title ) ) ) {
								// Each qualifying element replaces list, so only the last
								// known-video link's results survive, even if they are empty.
								list = searchByTitle(context, title);
							}
						}
					}
				}

				if (list.isEmpty()) {
					// Last resort: the superclass parses items from the same HTML, using siteUrl2
					// and bookTitle.
					list = super.parseItems(siteUrl2, html, bookTitle, 0, "");
				}
			}
			response.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return list;
	}
}
