/*
 * Builds one TextCue from caption text, alignment and placement, and keeps the given line count
 * beside it.
 */
package unnamed;

import android.text.Layout;
import android.text.SpannableStringBuilder;

public final class TextLayoutHolder {
   public static final EntryComparator defaultStyle = new EntryComparator(2);
   public final TextCue layout;
   public final int lineCount;

   public TextLayoutHolder(
      SpannableStringBuilder text,
      Layout.Alignment alignment,
      float line,
      int lineAnchor,
      float position,
      int positionAnchor,
      boolean windowColorSet,
      int windowColor,
      int lineCount
   ) {
      // opaque black unless a window color is set
      int color = -16777216;
      if (windowColorSet) {
         color = windowColor;
      }

      // Only text, alignment, line, lineAnchor, position, positionAnchor and the window colour
      // pair come from arguments; every other slot is a fixed value.
      this.layout = new TextCue(text, alignment, null, null, line, 0, lineAnchor, position, positionAnchor, Integer.MIN_VALUE, -3.4028235E38F, -3.4028235E38F, -3.4028235E38F, windowColorSet, color, Integer.MIN_VALUE, 0.0F, 0);
      this.lineCount = lineCount;
   }
}
