/*
 * Contract for filtering emoji spans: filterSpan receives the text, a start/end range and the
 * span's emoji metadata, and getResult returns the accumulated result.
 */
package unnamed;

import androidx.emoji2.text.EmojiMetadata;

public interface SpanFilter
{
    Object getResult();
    boolean filterSpan(CharSequence original, int start, int end, EmojiMetadata spanInfo);
}
