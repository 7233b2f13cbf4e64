/*
 * Watches touches passing through the layout and fires its own click when a gesture ends near
 * where it began. A down event resets the state. A move beyond the slop on either axis marks the
 * gesture as moved, and an up event reads that flag. Every event then goes to RelativeLayout's
 * normal interception, so this class never decides interception itself.
 */
package robust.gcm.library.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 *  Relative layout that performs a click when a touch ends
 *  without having moved further than the touch slop.
 */
public class TouchAwareRelativeLayout extends RelativeLayout {
  /**
   * 20 dp converted to pixels: on a screen with density 3 this is 60 px.
   */
  private final float touchSlop = getResources().getDisplayMetrics().density * 20;
  private boolean hasMoved;
  private float downX;
  private float downY;

  public TouchAwareRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TouchAwareRelativeLayout(Context context) {
    super(context);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        hasMoved = false;
        downX = ev.getX();
        downY = ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        // The check is per axis, not a true distance. A move of 15 dp in both x and y still counts
        // as a tap, although the diagonal is about 21 dp.
        if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
          hasMoved = true;
        }
        break;
      case MotionEvent.ACTION_UP:
        if (!hasMoved) {
          performClick();
        }
        break;
    }

    return super.onInterceptTouchEvent(ev);
  }
}
