/*
 * Searches view trees for a TextView whose whole text equals a string. It looks either under a
 * given view or inside the AlertDialogs that Robolectric recorded as shown and that are still
 * showing.
 */
package mzk.lyrc;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/**
 * Finds what a screen shows.
 */
final class Texts {
    /**
     * The search is depth-first and needs an exact match, so "Error." does not match "Error".
     * Visibility is not checked, so hidden views count.
     */
    static boolean shown(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The showing dialog that holds the text, or null. */
    static AlertDialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && shown(dialog.getWindow().getDecorView(), text)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
