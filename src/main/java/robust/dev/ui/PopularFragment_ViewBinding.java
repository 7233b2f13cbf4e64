/*
 * Binds PopularFragment's progress wheel, pager and tabs from a root view; each lookup is required
 * and throws if its id is missing or has the wrong type. unbind sets those fields and this
 * object's target to null, and a second call throws because target is already null.
 */
package robust.dev.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import mzk.lyrc.R;

public class PopularFragment_ViewBinding implements Unbinder {
  private PopularFragment target;

  @UiThread
  public PopularFragment_ViewBinding(PopularFragment target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressWheel.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated call fails at the null check above.
    this.target = null;

    target.progress = null;
    target.pager = null;
    target.tabs = null;
  }
}
