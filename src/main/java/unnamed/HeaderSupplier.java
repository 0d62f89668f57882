package unnamed;

import android.content.Context;

/** Gives the value of one analytics request header; null or empty adds no header. */
public interface HeaderSupplier {
    String supply(Context context);
}
