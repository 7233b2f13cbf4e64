/*
 * Drives BrowserActivity through typed entries and its popup menu. Checks which URL the WebView
 * loads and what the share and open-elsewhere intents carry. Also checks that history lists
 * visited entries newest first.
 */
package mzk.lyrc;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

import robust.dev.browser.BrowserActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BrowserTest extends AppTest {
    private BrowserActivity activity;

    /**
     * Robolectric's WebView loads no pages; its shadow records the last URL requested.
     */
    private ShadowWebView web() {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    private void type(String entry) throws Exception {
        EditText text = (EditText) activity.findViewById(R.id.text);
        text.setText(entry);
        // onEditorAction acts as pressing the keyboard's action key, which submits the entry.
        text.onEditorAction(0);
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        // The shadow never finishes a page by itself, so the client's onPageFinished is called by
        // hand with the last URL.
        web().getWebViewClient().onPageFinished(webView, web().getLastLoadedUrl());
        settle(300);
    }

    private void menu(int itemId) {
        activity.findViewById(R.id.menu).performClick();
        // The shadow keeps the most recently shown popup, which is the one this click just opened.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly because the shadow popup has no clickable items.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void entriesLoadRewrittenUrlsAndHistoryListsThemNewestFirst() throws Exception {
        activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // The start page, loaded before any entry is typed.
        assertEquals("http://google.com", web().getLastLoadedUrl());
        // Text with spaces is treated as a search: the words are joined by plus signs in a search
        // URL.
        type("lyrics of yol");
        assertEquals("https://www.google.com.tr/search?q=lyrics+of+yol", web().getLastLoadedUrl());
        type("example.net/Page");
        assertEquals("http://example.net/Page", web().getLastLoadedUrl());

        menu(R.id.mnShare);
        // Share and open-elsewhere both use the page that is currently loaded.
        assertEquals("http://example.net/Page", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        menu(R.id.mnOpenInAnotherBrowser);
        assertEquals("http://example.net/Page", shadowOf(activity).getNextStartedActivity().getDataString());

        menu(R.id.mnHistory);
        settle(500);
        AlertDialog history = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two entries were typed and two rows appear, so the start page is not part of history.
        assertEquals(2, history.getListView().getCount());
        assertEquals("http://example.net/Page", history.getListView().getItemAtPosition(0).toString());
        // Clicking row 1, the older entry, loads it again.
        history.getListView().performItemClick(null, 1, 1);
        assertEquals("https://www.google.com.tr/search?q=lyrics+of+yol", web().getLastLoadedUrl());

        // A full https URL with a query is loaded unchanged, case included.
        type("https://example.org/Yol?Q=1&r=b");
        assertEquals("https://example.org/Yol?Q=1&r=b", web().getLastLoadedUrl());
    }
}
