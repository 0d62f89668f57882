/*
 * Binder callback interface reporting state changes, item list updates and coded text messages.
 */
package unnamed;

import android.os.IInterface;

import java.util.ArrayList;

public interface RemoteCallback extends IInterface {

    void onStateChanged(int state);

    void onItemsUpdated(ArrayList items, ArrayList newItems);

    void onMessage(int messageCode, String message);
}
