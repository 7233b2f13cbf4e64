/*
 * Fills and clears the view fields of a SongViewHolder by looking up the title, desc and menu ids
 * in the row view. A missing id or a view of the wrong type makes the lookup throw.
 */
package robust.dev.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mzk.lyrc.R;

public class SongViewHolder_ViewBinding implements Unbinder {
  private SongViewHolder target;

  @UiThread
  public SongViewHolder_ViewBinding(SongViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongViewHolder target = this.target;
    // unbind may run only once; a second call finds target null and throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.desc = null;
    target.menu = null;
  }
}
