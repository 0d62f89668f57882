package unnamed;

import android.view.View;
import android.widget.FrameLayout;

// The kind of the merged AnnouncementTask that waits; its built kind (0: an announcement recorded
// as shown, then the next one) is in src/main/java/unnamed/AnnouncementTask.java. It goes back
// into invoke's switch (as its default) when what it names exists:
// - the default (a speed-page placeholder slot revealed): SpeedFragment.hiddenSlots, visibleSlots
//   (no member; the built SpeedFragment has hiddenDeferredSlots, slots whose fresh ads came while
//   the page was hidden, replayed by replayHiddenSlots, and no visible set), sv3 (obfuscated; Unit).
final class AnnouncementTaskCases {
    public final Object invoke() {
      switch (this.kind) {
         default:
            {
               View placeholder = (FrameLayout) this.arg1;
               SpeedFragment fragment = (SpeedFragment) this.arg2;
               String slotId = (String) this.arg3;
               // 0 is View.VISIBLE; the slot then moves from the hidden set to the visible set.
               placeholder.setVisibility(0);
               fragment.hiddenSlots.remove(slotId);
               fragment.visibleSlots.add(slotId);
               return sv3.a;
            }
      }
   }
}
