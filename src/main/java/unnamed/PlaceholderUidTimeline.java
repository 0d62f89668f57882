/*
 * Wraps a timeline so the period and window now playing are reported under fixed placeholder uids
 * instead of their real ones. Period uids from getPeriod and getUidOfPeriod that equal
 * currentPeriodUid come out as PLACEHOLDER_UID. getIndexOfPeriod maps PLACEHOLDER_UID back to
 * currentPeriodUid before asking the wrapped timeline, so a placeholder handed out can be looked
 * up again.
 */
package unnamed;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.ForwardingTimeline;
import java.util.Objects;

public final class PlaceholderUidTimeline extends ForwardingTimeline {
    /**
     * getIndexOfPeriod compares by identity, so only this exact instance is translated back.
     */
    public static final Object PLACEHOLDER_UID = new Object();
    public final Object currentPeriodUid;
    public final Object currentWindowUid;

    public PlaceholderUidTimeline(Timeline timeline, Object currentWindowUid, Object currentPeriodUid) {
        super(timeline);
        this.currentWindowUid = currentWindowUid;
        this.currentPeriodUid = currentPeriodUid;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // When currentPeriodUid is null, the placeholder itself is passed on to the wrapped
        // timeline unchanged.
        if (PLACEHOLDER_UID == uid && this.currentPeriodUid != null) {
            uid = this.currentPeriodUid;
        }
        return this.timeline.getIndexOfPeriod(uid);
    }

    @Override
    public final Timeline.Period getPeriod(int periodIndex, Timeline.Period period, boolean setIds) {
        this.timeline.getPeriod(periodIndex, period, setIds);
        // The uid is only rewritten when setIds is true, since that flag is what asks the wrapped
        // timeline to fill in period.uid.
        if (setIds && Objects.equals(period.uid, this.currentPeriodUid)) {
            period.uid = PLACEHOLDER_UID;
        }
        return period;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        Object uid = this.timeline.getUidOfPeriod(periodIndex);
        if (Objects.equals(uid, this.currentPeriodUid)) {
            return PLACEHOLDER_UID;
        }
        return uid;
    }

    @Override
    public final Timeline.Window getWindow(int windowIndex, Timeline.Window window, long defaultPositionProjectionMs) {
        this.timeline.getWindow(windowIndex, window, defaultPositionProjectionMs);
        if (Objects.equals(window.uid, this.currentWindowUid)) {
            // Windows use Timeline.Window's SINGLE_WINDOW_UID, not this class's PLACEHOLDER_UID.
            window.uid = Timeline.Window.SINGLE_WINDOW_UID;
        }
        return window;
    }
}
