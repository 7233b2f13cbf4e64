/*
 * Binds MainActivity's views and click handlers from a root view, and releases them again in
 * unbind. The constructor looks up each view by id, stores it in the activity's field, and for
 * seven views attaches a Butterknife debouncing listener that forwards the click to a matching
 * activity method. Those seven views are also kept in this object's own fields so that unbind can
 * remove their listeners after the activity's fields have been set to null. unbind works only
 * once; a second call throws.
 */
package robust.dev.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.common.SignInButton;

import mzk.lyrc.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, and a null value means the
   * bindings are already cleared.
   */
  private MainActivity target;

  /**
   * This field and the six like it keep the views that have click listeners, because unbind nulls
   * the activity's own fields before it detaches the listeners.
   */
  private View viewPrevIv;

  private View viewNextIv;

  private View viewCloseIV;

  private View viewPlayChc;

  private View viewShuffleChc;

  private View viewRepeatChc;

  private View viewPlayerBox;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is missing from source or
    // the view has the wrong type, so a layout change is caught when binding happens.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", NavigationView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", android.support.v7.widget.Toolbar.class);
    // Optional lookups leave the field null when source has no such id, so the activity must
    // null-check logo, text1, text2 and login.
    target.logo = Utils.findOptionalViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.text1 = Utils.findOptionalViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findOptionalViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.login = Utils.findOptionalViewAsType(source, R.id.login, "field 'login'", SignInButton.class);
    // view is found once, cast into the typed field, kept for unbind, and given its listener; the
    // description names both the field and the handler so a lookup failure points at both.
    view = Utils.findRequiredView(source, R.id.prevIv, "field 'prevIv' and method 'prev'");
    target.prevIv = Utils.castView(view, R.id.prevIv, "field 'prevIv'", ImageView.class);
    viewPrevIv = view;
    // The listener calls the constructor's target parameter, not the field, so nulling this.target
    // would not stop these calls; only removing the listener in unbind does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.prev(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextIv, "field 'nextIv' and method 'next'");
    target.nextIv = Utils.castView(view, R.id.nextIv, "field 'nextIv'", ImageView.class);
    viewNextIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeIV, "field 'closeIV' and method 'close'");
    target.closeIV = Utils.castView(view, R.id.closeIV, "field 'closeIV'", ImageView.class);
    viewCloseIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playChc, "field 'playChc' and method 'play'");
    target.playChc = Utils.castView(view, R.id.playChc, "field 'playChc'", CheckBox.class);
    viewPlayChc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.play(v);
      }
    });
    // These four views are bound without handlers.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.currentTv = Utils.findRequiredViewAsType(source, R.id.currentTv, "field 'currentTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.durationTv, "field 'durationTv'", TextView.class);
    target.playerSb = Utils.findRequiredViewAsType(source, R.id.playerSb, "field 'playerSb'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.shuffleChc, "field 'shuffleChc' and method 'shuffleClick'");
    target.shuffleChc = Utils.castView(view, R.id.shuffleChc, "field 'shuffleChc'", CheckBox.class);
    viewShuffleChc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shuffleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeatChc, "field 'repeatChc' and method 'repeatClick'");
    target.repeatChc = Utils.castView(view, R.id.repeatChc, "field 'repeatChc'", CheckBox.class);
    viewRepeatChc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.repeatClick(v);
      }
    });
    // playerBox is stored as a plain View, so it needs no cast.
    view = Utils.findRequiredView(source, R.id.playerBox, "field 'playerBox' and method 'playerBoxClick'");
    target.playerBox = view;
    viewPlayerBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playerBoxClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target null and throws instead of failing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.navigationView = null;
    target.toolbar = null;
    target.logo = null;
    target.text1 = null;
    target.text2 = null;
    target.login = null;
    target.prevIv = null;
    target.nextIv = null;
    target.closeIV = null;
    target.playChc = null;
    target.titleTv = null;
    target.currentTv = null;
    target.durationTv = null;
    target.playerSb = null;
    target.shuffleChc = null;
    target.repeatChc = null;
    target.playerBox = null;

    // Each listener is removed through the kept view, because the activity's fields were set to
    // null above.
    viewPrevIv.setOnClickListener(null);
    viewPrevIv = null;
    viewNextIv.setOnClickListener(null);
    viewNextIv = null;
    viewCloseIV.setOnClickListener(null);
    viewCloseIV = null;
    viewPlayChc.setOnClickListener(null);
    viewPlayChc = null;
    viewShuffleChc.setOnClickListener(null);
    viewShuffleChc = null;
    viewRepeatChc.setOnClickListener(null);
    viewRepeatChc = null;
    viewPlayerBox.setOnClickListener(null);
    viewPlayerBox = null;
  }
}
