/*
 * Contract for a clipboard item exposing its description, data, content and link URIs, plus a
 * release hook.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

public interface ClipboardPayload {

   ClipDescription getDescription();

   Object getData();

   Uri getContentUri();

   Uri getLinkUri();

   void release();
}
