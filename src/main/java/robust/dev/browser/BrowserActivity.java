/*
 * A small in-app web browser with an address field, a back button, a popup menu and a WebView.
 * Text typed in the field is turned into a URL or a search and then loaded. The WebView client
 * writes each page's URL back into the field, drives the progress bar and adds each finished page
 * to HistoryStore. The popup menu reloads the page, shares it, opens it in another app or lists
 * that history in a dialog whose entries load their stored URL.
 */
package robust.dev.browser;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import java.util.ArrayList;

import mzk.lyrc.R;

import robust.gcm.library.model.LookupModel;

import unnamed.AppUtils;
import unnamed.Callback;
import unnamed.HistoryStore;
import unnamed.Logger;
import unnamed.VersionUtil;

@SuppressLint("SetTextI18n")
public class BrowserActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.back) public ImageView back;
    @BindView(R.id.text) public EditText text;
    @BindView(R.id.menu) public ImageView menu;
    @BindView(R.id.progress) public ProgressBar progress;
    @BindView(R.id.webView) public WebView webView;

    @Override
    public void onBackPressed() {
        // The back key steps through the WebView's own history first and only leaves the activity
        // when there is nothing left to go back to.
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ButterKnife.bind(this);
        // setupWebView must run after ButterKnife.bind, because it uses the bound webView,
        // progress and text fields.
        setupWebView();

        // Runs the address-field logic once on start, so whatever the field holds is turned into a
        // URL and loaded without user input.
        onEditorAction(text, 0, null);
    }

    @OnClick(R.id.back)
    public void backClick(View v) {
        Logger.info("menuClick");
        // Unlike the system back key, this only steps back in the page history and never closes
        // the activity.
        webView.goBack();
    }

    @OnClick(R.id.menu)
    public void menuClick(View v) {
        Logger.info("menuClick");
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.popup_browser);
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @OnEditorAction(R.id.text)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Logger.info("onEditorAction");

        // anything that is neither a full address nor looks like a domain is sent to a web search
        String lower = getQueryText().toLowerCase();
        if (!lower.contains("://") && !lower.contains(".com") && !lower.contains(".net"))
            text.setText("https://www.google.com.tr/search?q=" + AppUtils.urlEncode(getQueryText()));
        else if (!lower.contains("http://") && !lower.contains("https://"))
            text.setText("http://" + getQueryText());

        // Reads the field again after any rewrite above, so the rewritten URL is what gets loaded.
        webView.loadUrl(getQueryText());

        // Returning false leaves the event unconsumed, so the field's default editor-action
        // handling still runs.
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.mnRefresh) {
            webView.reload();

        } else if (item.getItemId() == R.id.mnShare) {
            startActivity(VersionUtil.createShareIntent(webView.getTitle(), webView.getUrl()));

        } else if (item.getItemId() == R.id.mnOpenInAnotherBrowser) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl())));

        } else if (item.getItemId() == R.id.mnHistory) {
            loadHistory();
        }

        return false;
    }

    private void loadHistory() {
        HistoryStore.INSTANCE.load(new Callback<ArrayList<LookupModel>>() {
            @Override
            public void onResult(Exception e, ArrayList<LookupModel> items) {
                // Labels are built in the callback before posting, and items stays in scope, so a
                // tapped row index maps back to the same entry's value.
                String[] labels = new String[items.size()];
                for (int i = 0; i < items.size(); i++) labels[i] = items.get(i).label;

                // runOnUiThread shows the dialog on the main thread whichever thread the callback
                // runs on, and runs at once if that is already the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(BrowserActivity.this)
                                .setTitle("History")
                                .setNegativeButton("close", null)
                                .setItems(labels, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        webView.loadUrl(items.get(which).value);
                                    }
                                })
                                .show();
                    }
                });

            }
        });
    }

    private String getQueryText() {
        // Case is kept, as paths and queries are case-sensitive; the checks above lowercase it.
        return text.getText().toString().trim();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.info("onPageStarted");
                progress.setVisibility(View.VISIBLE);
                // Writes each started URL, including redirects and followed links, into the
                // address field so it shows the page being loaded.
                text.setText(url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.info("onPageFinished");
                progress.setVisibility(View.GONE);

                // Every finished load, including reloads and back navigation, adds the current
                // title and URL to the history store.
                HistoryStore.INSTANCE.add(new LookupModel(webView.getTitle(), webView.getUrl()));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
