/*
 * Runnable whose run performs one of five jobs chosen by taskType, using three untyped argument
 * slots whose meaning depends on the job. The jobs are: load and cache an app icon, scroll a mode
 * list to a saved app, run a supplier and post its result to a handler, call a page upload
 * callback in a web view, or start an animator with an end listener. Each case casts the slots
 * back to the types it expects, so the slots and the taskType must match.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.LruCache;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.welnonix.speed.ui.ModeSelectActivity;

import java.util.Iterator;
import java.util.List;

public final class MultiTaskRunnable3 implements Runnable {
    public final int taskType;
    public Object firstArg;
    public Object secondArg;
    public Object thirdArg;

    @Override
    public final void run() {
        Object obj = null;
        Object obj2 = null;
        int i = this.taskType;
        int i2 = 0;
        Object obj3 = this.thirdArg;
        Object obj4 = this.secondArg;
        Object obj5 = this.firstArg;
        switch (i) {
            case 0:
                ClickHandler clickHandler = (ClickHandler) obj4;
                String str = (String) obj5;
                LruCache lruCache = AppIconCache.cache;
                // On a cache hit, the result is posted without querying PackageManager.
                if (lruCache.get(str) != null) {
                    AppIconCache.mainHandler.post(new IconResultTask(clickHandler, str, 1));
                } else {
                    Context context = (Context) obj3;
                    // A failed lookup, for example an unknown package, becomes a Failure and is
                    // not cached, but a result is still posted.
                    try {
                        obj2 = context.getPackageManager().getApplicationIcon(str);
                    } catch (Throwable th) {
                        obj2 = new Failure(th);
                    }
                    Drawable drawable = obj2 instanceof Failure ? null : (Drawable) obj2;
                    if (drawable != null) {
                        lruCache.put(str, drawable);
                    }
                    AppIconCache.mainHandler.post(new IconResultTask(clickHandler, str, 2));
                }
                break;

            case 1:
                ModeSelectActivity modeSelectActivity = (ModeSelectActivity) obj5;
                // Nothing happens if the activity is finishing or no package name is held.
                if (!modeSelectActivity.isFinishing() && ((ValueHolder2) obj4).value != null) {
                    Object obj6 = SpeedModeApps.lock;
                    List list = SpeedModeApps.apps;
                    ValueHolder2 valueHolder2 = (ValueHolder2) obj4;
                    Iterator iterator = list.iterator();
                    // This is a linear search for the position of the matching packageName; a
                    // match at the third entry gives 2, and no match gives -1.
                    while (true) {
                        if (!iterator.hasNext()) {
                            i2 = -1;
                            break;
                        }
                        if (((ModeApp) iterator.next()).packageName.equals(valueHolder2.value)) {
                            break;
                        }
                        i2++;
                    }
                    if (i2 >= 0) {
                        ViewBinding viewBinding = modeSelectActivity.binding;
                        RecyclerView.LayoutManager layoutManager = ((ModeSelectBinding) viewBinding).recyclerView.getLayoutManager();
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(i2, ((ScrollOffsetHolder) obj3).offset);
                    }
                    break;
                }
                break;

            case 2:
                // Exceptions are swallowed, so a failing supplier still posts a null result.
                try {
                    obj = ((ValueSupplier) obj5).call();
                } catch (Exception e) {
                }
                ((Handler) obj3).post(new MultiTaskRunnable2(24, obj4, obj));
                break;

            case 3:
                WebActionHolder webActionHolder = (WebActionHolder) obj4;
                String str2 = (String) obj5;
                // Builds a call such as window.uploadCallback.name(args), inserting the second
                // string verbatim as the argument text.
                webActionHolder.webView.evaluate(StringConcat.concat("window.uploadCallback.", str2, "(", (String) obj3, ")"));
                break;

            default:
                // The listener is attached before start, so it is already in place when the
                // animation runs.
                AnimatorHelper.attach((View) obj5, (AnimationEndListener) obj4);
                ((ValueAnimator) obj3).start();
                break;
        }
    }

    public MultiTaskRunnable3(View view, InterpolatedAnimator interpolatedAnimator, AnimationEndListener animationEndListener, ValueAnimator valueAnimator) {
        this.taskType = 4;
        this.firstArg = view;
        this.secondArg = animationEndListener;
        this.thirdArg = valueAnimator;
    }

    public MultiTaskRunnable3(Object obj, Object obj2, Object obj3, int i) {
        this.taskType = i;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
    }

    public MultiTaskRunnable3(WebActionHolder webActionHolder, String str, String str2) {
        this.taskType = 3;
        this.secondArg = webActionHolder;
        this.firstArg = str;
        this.thirdArg = str2;
    }

    /**
     * This constructor leaves all slots null; they are filled through the public fields before
     * run.
     */
    public MultiTaskRunnable3() {
        this.taskType = 2;
    }
}
