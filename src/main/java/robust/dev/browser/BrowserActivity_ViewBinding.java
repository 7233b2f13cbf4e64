/*
 * Connects BrowserActivity's fields and handlers to its layout. It looks up each view by id, casts
 * it to the field's type, and wires the back click, the menu click and the address field's editor
 * action to the activity's methods. The three views that get listeners are kept so that unbind can
 * remove those listeners after clearing the activity's fields.
 */
package robust.dev.browser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mzk.lyrc.R;

public class BrowserActivity_ViewBinding implements Unbinder {
  private BrowserActivity target;

  private View backView;

  private View textView;

  private View menuView;

  @UiThread
  public BrowserActivity_ViewBinding(final BrowserActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that come right after one it has just
    // passed on, so a quick double tap calls backClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text, "field 'text' and method 'onEditorAction'");
    target.text = Utils.castView(view, R.id.text, "field 'text'", EditText.class);
    textView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView editor, int actionId, KeyEvent event) {
        // The activity's return value goes straight back to the editor, so its false leaves the
        // action unconsumed.
        return target.onEditorAction(editor, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu, "field 'menu' and method 'menuClick'");
    target.menu = Utils.castView(view, R.id.menu, "field 'menu'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.menuClick(clicked);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserActivity target = this.target;
    // A second unbind finds target null and throws rather than touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.text = null;
    target.menu = null;
    target.progress = null;
    target.webView = null;

    backView.setOnClickListener(null);
    backView = null;
    ((TextView) textView).setOnEditorActionListener(null);
    textView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
