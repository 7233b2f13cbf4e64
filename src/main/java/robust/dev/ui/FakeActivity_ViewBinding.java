/*
 * Wires the activity's three views and the search click handler, and undoes that wiring in unbind.
 * The binding keeps the activity and the search view so unbind can clear the fields and detach the
 * listener.
 */
package robust.dev.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mzk.lyrc.R;

public class FakeActivity_ViewBinding implements Unbinder {
  private FakeActivity target;

  private View viewSearch;

  @UiThread
  public FakeActivity_ViewBinding(final FakeActivity target, View source) {
    this.target = target;

    View view;
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'searchClick'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", Button.class);
    viewSearch = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive before the first one is
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClick(v);
      }
    });
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FakeActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;
    target.search = null;
    target.text = null;

    // The stored search view is what lets the click listener be removed here.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
