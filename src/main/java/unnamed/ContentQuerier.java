/*
 * Contract for a closable source that answers URI queries with a Cursor, given a projection and
 * selection arguments.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface ContentQuerier {
   void close();

   Cursor query(Uri uri, String[] projection, String[] selectionArgs);
}
