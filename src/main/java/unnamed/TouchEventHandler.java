/*
 * Contract for objects that intercept, handle and block interception of touch events.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchEventHandler
{
    void handleTouchEvent(final MotionEvent p0);
    
    boolean interceptTouchEvent(final MotionEvent p0);
    
    void setDisallowIntercept(final boolean p0);
}
