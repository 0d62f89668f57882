package unnamed;

import android.os.Bundle;
import android.os.IInterface;

// Binder interface that receives a result bundle.
public interface ResultCallback2 extends IInterface {
    /**
     * Receives the result bundle passed across the binder interface.
     */
    void onResult(Bundle bundle);
}
