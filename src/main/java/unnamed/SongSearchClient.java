/*
 * Searches a lyrics website and fetches one song's lyrics markup by scraping the site's HTML with
 * jsoup. Both public calls make the request on a new thread and hand a result object to the
 * main-thread bus, holding either the data or the exception. Search turns each matching result
 * link into a SongModel that holds only an id and a title. The detail call removes several
 * elements by id, plus all scripts, from the lyrics block and returns the block's markup.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import robust.shared.SongModel;

public class SongSearchClient {
  public static final SongSearchClient instance = new SongSearchClient();

  public SongSearchClient() {
  }

  public void searchAsync(final String query) {
    Logger.info("searchAsync: " + query);
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          // URL-encoded for the query string: spaces become '+', reserved characters are escaped.
          List<SongModel> result = searchSongs(AppUtils.urlEncode(query));
          Logger.info("searchAsync: " + result);
          MainThreadBus.handOff(this, new SongsResult(result, null));
        } catch (IOException e) {
          AppUtils.logError(e);
          MainThreadBus.handOff(this, new SongsResult(null, e));
        }
      }
    }).start();
  }

  public void loadDetailAsync(final String id) {
    Logger.info("detailAsync: " + id);
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          String result = fetchDetail(id);
          Logger.info("detailAsync: " + result);
          MainThreadBus.handOff(this, new SongDetailResult(null, result, null));
        } catch (Exception e) {
          // A page without a lyrics block fails here too, so the result always reaches the bus.
          AppUtils.logError(e);
          MainThreadBus.handOff(this, new SongDetailResult(null, null, e));
        }
      }
    }).start();
  }

  private List<SongModel> searchSongs(String query) throws IOException {
    List<SongModel> list = new ArrayList<>();
    // The query arrives already URL-encoded and is inserted into the search URL as it is.
    String url = String.format("http://sarki.alternatifim.com/listele.asp?fsarki=%s", query);
    Document document = fetchDocument(url);
    for (Iterator<Element> iterator = document.select("div.sarkisozu a").iterator(); iterator.hasNext(); ) {
      Element link = iterator.next();
      // Only links to the song page are used; other links in the block are skipped.
      if (!link.attr("href").contains("goster.asp")) continue;

      SongModel model = new SongModel();
      // The id is the href with the page prefix removed; for example, goster.asp?ac=123 gives 123.
      model.id = link.attr("href").replace("goster.asp?ac=", "");
      model.title = link.text().trim();
      list.add(model);
    }

    return list;
  }

  private String fetchDetail(String id) throws IOException {
    String url = String.format("http://sarki.alternatifim.com/data.asp?ID=%s", id);
    Document document = fetchDocument(url);
    // Only the first matching block is used.
    Element element = document.select(".sarkisozu").first();
    element.select("#r300I").remove();
    element.select("#r300II").remove();
    element.select("#disqus_thread").remove();
    element.select("script").remove();
    // Returns the cleaned block's outer HTML, including its own tag.
    return element.toString();
  }

  private Document fetchDocument(String url) throws IOException {
    Logger.info("url: " + url);
    // Each request presents itself as a mobile browser, sends the site as referrer and follows
    // redirects. It gives up after 12 seconds, and a timeout or an error status surfaces as an
    // IOException.
    return Jsoup.connect(url)
        .userAgent(
            "Mozilla/5.0 (Linux; U; Android 4.0.3; ko-kr; LG-L160L Build/IML74K) AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30")
        .referrer("http://sarki.alternatifim.com/")
        .timeout(12000)
        .followRedirects(true)
        .get();
  }
}
