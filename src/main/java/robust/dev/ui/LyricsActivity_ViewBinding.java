/*
 * Sets the activity's list, search button, text field and loading view and routes search clicks to
 * searchClick. unbind nulls those fields and removes the click listener, keeping the search view
 * until then for that purpose.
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

public class LyricsActivity_ViewBinding implements Unbinder {
  private LyricsActivity target;

  private View viewSearch;

  @UiThread
  public LyricsActivity_ViewBinding(final LyricsActivity target, View source) {
    this.target = target;

    View view;
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'searchClick'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", Button.class);
    viewSearch = view;
    // ButterKnife's debouncing listener ignores repeated clicks before the first is dispatched, so
    // a double tap starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClick(v);
      }
    });
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", EditText.class);
    // The loading view is a plain View, so no cast is needed.
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LyricsActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;
    target.search = null;
    target.text = null;
    target.loading = null;

    // The listener is removed explicitly because the stored view is the only remaining handle to
    // it.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
