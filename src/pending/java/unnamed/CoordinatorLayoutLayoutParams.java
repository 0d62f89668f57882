/*
 * Layout parameters for CoordinatorLayout children: margins plus gravity, anchor, keyline,
 * inset-edge settings and an optional LayoutBehavior. The XML constructor reads these from styled
 * attributes. When a behavior class name is given, it resolves the class and creates it by
 * reflection, caching constructors per thread. The behavior's onAttached is then called with these
 * params, and isBlocked reads the two blocked flags.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class CoordinatorLayoutLayoutParams extends ViewGroup.MarginLayoutParams {
    public LayoutBehavior behavior;
    public boolean behaviorSet = false;
    public boolean blockedNestedScroll;
    public boolean blockedTouch;
    public boolean dirty;
    public View dependencyView;
    /**
     * -1 means no anchor or keyline. The XML constructor uses the same defaults as every field
     * initializer, so attributes left out of the layout keep these values.
     */
    public int anchorId = -1;
    public int keyline = -1;
    public int anchorGravity = 0;
    public int gravity = 0;
    public int insetEdge = 0;
    public int dodgeInsetEdges = 0;
    public View anchorView = null;
    public final Rect insetsRect = new Rect();
    public int offsetX;
    public int offsetY;

    // 0 selects the touch flag, 1 the nested-scroll flag.
    public final boolean isBlocked(int i) {
        // Any value other than 0 or 1 returns false.
        if (i != 0) {
            if (i != 1) {
                return false;
            }
            return this.blockedNestedScroll;
        }
        return this.blockedTouch;
    }

    /**
     * Only size and margins are copied through the superclass; gravity, anchor, behavior and the
     * other fields declared here start at their defaults.
     */
    public CoordinatorLayoutLayoutParams(CoordinatorLayoutLayoutParams coordinatorLayoutLayoutParams) {
        super((ViewGroup.MarginLayoutParams) coordinatorLayoutLayoutParams);
    }

    public CoordinatorLayoutLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutBehavior inflatedBehavior;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleables.LAYOUT_PARAMS);
        this.gravity = obtainStyledAttributes.getInteger(0, 0);
        this.anchorId = obtainStyledAttributes.getResourceId(1, -1);
        this.insetEdge = obtainStyledAttributes.getInteger(2, 0);
        this.keyline = obtainStyledAttributes.getInteger(6, -1);
        this.anchorGravity = obtainStyledAttributes.getInt(5, 0);
        this.dodgeInsetEdges = obtainStyledAttributes.getInt(4, 0);
        // behaviorSet records that the attribute was present, even when its value is empty and no
        // behavior is created.
        boolean hasValue = obtainStyledAttributes.hasValue(3);
        this.behaviorSet = hasValue;
        if (hasValue) {
            String string = obtainStyledAttributes.getString(3);
            String str = CoordinatorLayout.E;
            if (TextUtils.isEmpty(string)) {
                inflatedBehavior = null;
            } else {
                // Relative names are resolved against the app package or the default widget package.
                if (string.startsWith(".")) {
                    string = context.getPackageName() + string;
                } else if (string.indexOf(46) < 0) {
                    String str2 = CoordinatorLayout.E;
                    if (!TextUtils.isEmpty(str2)) {
                        string = str2 + '.' + string;
                    }
                }
                try {
                    // The constructor cache is a per-thread map keyed by the full class name, so
                    // no locking is needed and each class is looked up at most once per thread.
                    ThreadLocal threadLocal = CoordinatorLayout.G;
                    Map map = (Map) threadLocal.get();
                    if (map == null) {
                        map = new HashMap();
                        threadLocal.set(map);
                    }
                    Constructor constructor = (Constructor) map.get(string);
                    if (constructor == null) {
                        // Loading with initialize set to false delays static initialization of the
                        // class until an instance is made. getConstructor finds only a public
                        // constructor taking the parameter types given by CoordinatorLayout.F, and
                        // newInstance calls it with the context and attribute set.
                        Class<?> cls = Class.forName(string, false, context.getClassLoader());
                        Class<?>[] clsArr = CoordinatorLayout.F;
                        Constructor<?> constructor2 = cls.getConstructor(clsArr);
                        constructor2.setAccessible(true);
                        map.put(string, constructor2);
                        constructor = constructor2;
                    }
                    inflatedBehavior = (LayoutBehavior) constructor.newInstance(context, attributeSet);
                } catch (Exception e) {
                    d22.m("Could not inflate Behavior subclass ".concat(string), e);
                    throw null;
                }
            }
            this.behavior = inflatedBehavior;
        }
        obtainStyledAttributes.recycle();
        LayoutBehavior currentBehavior = this.behavior;
        if (currentBehavior != null) {
            // This runs only when a behavior was created, and params built by the other
            // constructors never call it.
            currentBehavior.onAttached(this);
        }
    }

    public CoordinatorLayoutLayoutParams() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used here for both width and height.
        super(-2, -2);
    }

    public CoordinatorLayoutLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public CoordinatorLayoutLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
