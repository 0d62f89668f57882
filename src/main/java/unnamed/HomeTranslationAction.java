/*
 * Moves the hider view horizontally to line up with the bottom bar's left edge, animating only
 * when the tab is the current one.
 */
package unnamed;

import android.view.View;

import com.at.welnonix.main.ui.main.MainHomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeTranslationAction implements Function0<Unit>
{
    public final View navLayoutBottomBar;
    public final boolean isCurrentTab;
    public final View hider;
    public final MainHomeActivity activity;
    
    public HomeTranslationAction(final View navLayoutBottomBar, final boolean isCurrentTab, final View hider, final MainHomeActivity activity) {
        this.navLayoutBottomBar = navLayoutBottomBar;
        this.isCurrentTab = isCurrentTab;
        this.hider = hider;
        this.activity = activity;
    }
    
    @Override
    public final Unit invoke() {
        // The target x is read each time invoke runs, not when the action is built, so it follows
        // layout changes made in between.
        final float translationX = this.navLayoutBottomBar.getLeft();
        final View hider = this.hider;
        if (this.isCurrentTab) {
            // Animates over 280 ms with the activity's tab interpolator; on other tabs the hider
            // jumps there at once.
            hider.animate().translationX(translationX).setDuration(280L).setInterpolator(this.activity.tabInterpolator).start();
        }
        else {
            hider.setTranslationX(translationX);
        }
        return Unit.INSTANCE;
    }
}
