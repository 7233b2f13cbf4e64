package mzk.lyrc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Finds what a screen shows.
 */
final class Texts {
    static boolean shown(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
