/*
 * Turns double taps on a view into a posted Runnable, using a GestureDetector fed from the view's
 * touch listener.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureHelper {

    public static void setDoubleTapListener(final View view, final Runnable action) {
        final GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                Logger.info("onDown");
                // Returning true on down keeps the detector receiving the rest of the gesture;
                // without it, onDoubleTap never fires.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                Logger.info("onDoubleTap");
                // Posting defers the action until the current touch handling has finished, on the
                // UI thread.
                view.post(action);
                return true;
            }

        });
        // This replaces any touch listener already set on the view. Because the detector consumes
        // the down event, the view's own onTouchEvent does not see it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

}
