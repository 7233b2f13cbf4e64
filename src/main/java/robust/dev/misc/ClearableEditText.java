/*
 * A composite view that inflates an EditText and a clear button into this RelativeLayout and shows
 * the button only while the field holds text. Each constructor runs the same initViews, which
 * looks up both children, hides the button and wires the click and text listeners. The getters
 * expose the children so callers can configure them.
 */
package robust.dev.misc;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import mzk.lyrc.R;

/**
 * Custom EditText with clear button
 */
public class ClearableEditText extends RelativeLayout
{
    private EditText editText;
    private Button clearButton;

    public ClearableEditText(Context context)
    {
        super(context);
        initViews();
    }

    public ClearableEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews()
    {
        // attachToRoot is true, so the inflated children become children of this layout and
        // findViewById can find them below.
        LayoutInflater.from(getContext()).inflate(R.layout.clearable_edit_text, this, true);
        editText = findViewById(R.id.clearable_edit);
        clearButton = findViewById(R.id.clearable_button_clear);
        // The button starts hidden because the field is empty. INVISIBLE keeps the button's space,
        // so the layout does not shift when it appears.
        clearButton.setVisibility(View.INVISIBLE);
        setupClearButton();
        setupTextWatcher();
    }

    public EditText getEditText()
    {
        return editText;
    }

    public Button getClearButton()
    {
        return clearButton;
    }

    private void setupClearButton()
    {
        // Setting empty text fires onTextChanged with length 0, which hides the button again.
        clearButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // clears the EditText
                editText.setText("");
            }
        });
    }

    private void setupTextWatcher()
    {
        editText.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            { }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            { }
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // clear button visible only if there is a text
                if(s.length() > 0)
                {
                    clearButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
