/*
 * Connects a SearchFragment to its inflated layout. The constructor looks up each required view by
 * id in the source view, casts it, and stores it on the fragment. It attaches listeners that
 * forward clicks, editor actions, text changes and radio check changes to fragment methods. The
 * views and the TextWatcher kept in private fields exist so unbind can later detach exactly those
 * listeners. unbind is meant to run once after construction: it clears the fragment's view fields
 * and listeners, and a second call throws.
 */
package robust.dev.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import mzk.lyrc.R;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;
    /**
     * Kept only so unbind can remove listeners from the same view object; unbind dereferences it
     * without a null check.
     */
    private View textView;
    /**
     * Stored because removeTextChangedListener must be given the very instance that was added.
     */
    private TextWatcher textWatcher;
    private View clearView;
    private View searchView;
    private View source1View;
    private View source2View;
    private View source3View;
    /**
     * Must run on the UI thread. If an id is absent from source or has an unexpected class, the
     * Utils lookups throw with the description string in the message.
     */
    @UiThread
    public SearchFragment_ViewBinding(final SearchFragment target, View source) {
        this.target = target;
        View view;
        // One lookup serves the field and all three listeners; the string only describes the
        // binding in error messages.
        view = Utils.findRequiredView(source, R.id.text, "field 'text', method 'textClick', method 'onEditorAction', and method 'onTextChanged'");
        target.text = Utils.castView(view, R.id.text, "field 'text'", AutoCompleteTextView.class);
        textView = view;
        // DebouncingOnClickListener suppresses repeated clicks arriving in quick succession, so a
        // fast double tap calls textClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.textClick(clicked);
            }
        });
        ((TextView)view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView editor, int actionId, KeyEvent event) {
                // The fragment's boolean is returned unchanged, so the fragment decides whether
                // the editor action counts as consumed.
                return target.onEditorAction(editor, actionId, event);
            }
        });
        // Only onTextChanged forwards, passing just the new text; start, before, count and the
        // other two callbacks are ignored.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onTextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'clearClick'");
        target.clear = Utils.castView(view, R.id.clear, "field 'clear'", ImageView.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clearClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'searchClick'");
        target.search = Utils.castView(view, R.id.search, "field 'search'", Button.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.searchClick(clicked);
            }
        });
        // These views get fields but no listeners, so unbind only nulls their fields.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.innerIcon = Utils.findRequiredViewAsType(source, R.id.innerIcon, "field 'innerIcon'", ImageView.class);
        target.innerProgress = Utils.findRequiredViewAsType(source, R.id.innerProgress, "field 'innerProgress'", ProgressWheel.class);
        target.innerText = Utils.findRequiredViewAsType(source, R.id.innerText, "field 'innerText'", TextView.class);
        target.at = Utils.findRequiredViewAsType(source, R.id.at, "field 'at'", LinearLayout.class);
        target.sourcesRg = Utils.findRequiredViewAsType(source, R.id.sourcesRg, "field 'sourcesRg'", RadioGroup.class);
        // All three radio buttons share one fragment handler that receives only isChecked, so the
        // argument alone does not say which button changed. Moving the selection between two of
        // them fires it once for each button.
        view = Utils.findRequiredView(source, R.id.source1Rb, "field 'source1Rb' and method 'onCheckedChanged'");
        target.source1Rb = Utils.castView(view, R.id.source1Rb, "field 'source1Rb'", RadioButton.class);
        source1View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckedChanged(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.source2Rb, "field 'source2Rb' and method 'onCheckedChanged'");
        target.source2Rb = Utils.castView(view, R.id.source2Rb, "field 'source2Rb'", RadioButton.class);
        source2View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckedChanged(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.source3Rb, "field 'source3Rb' and method 'onCheckedChanged'");
        target.source3Rb = Utils.castView(view, R.id.source3Rb, "field 'source3Rb'", RadioButton.class);
        source3View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckedChanged(isChecked);
            }
        });
        // This button has no listener of its own and is bound only as a field.
        target.source4Rb = Utils.findRequiredViewAsType(source, R.id.source4Rb, "field 'source4Rb'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchFragment target = this.target;
        // The target reference doubles as the bound flag, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the binding counts as unbound from this point on.
        this.target = null;
        target.text = null;
        target.clear = null;
        target.search = null;
        target.recyclerview = null;
        target.innerIcon = null;
        target.innerProgress = null;
        target.innerText = null;
        target.at = null;
        target.sourcesRg = null;
        target.source1Rb = null;
        target.source2Rb = null;
        target.source3Rb = null;
        target.source4Rb = null;
        // Listeners are detached through the stored views, because the fragment fields were just
        // set to null.
        textView.setOnClickListener(null);
        ((TextView) textView).setOnEditorActionListener(null);
        ((TextView) textView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        textView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        ((CompoundButton) source1View).setOnCheckedChangeListener(null);
        source1View = null;
        ((CompoundButton) source2View).setOnCheckedChangeListener(null);
        source2View = null;
        ((CompoundButton) source3View).setOnCheckedChangeListener(null);
        source3View = null;
    }
}
