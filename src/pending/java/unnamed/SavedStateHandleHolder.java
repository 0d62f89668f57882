/*
 * Merges saved-state bundles for a StateHandlesProvider that is created lazily. restoreState runs
 * at most once per cycle: it reads the bundle stored under the SavedStateHandlesProvider key,
 * combines it with any pending state and forces the provider to be created. saveState starts from
 * the pending state, adds each handle's non-empty bundle under its key, and clears restored so
 * that the next restoreState reads again.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * SavedState 持有者，管理 SavedStateHandles 提供者的创建和状态保存
 */
public final class SavedStateHandleHolder implements StateSaver {

    public final ConnectivityBinding owner;
    public final LazyValue providerLazy;
    public Bundle pendingState;
    public boolean restored;

    public SavedStateHandleHolder(ConnectivityBinding owner, StateFactory factory) {
        owner.getClass();
        this.owner = owner;
        SwitchTask provider = new SwitchTask(29, factory);
        // The provider is built from factory only on the first getValue call.
        this.providerLazy = new LazyValue(provider);
    }

    public final void restoreState() {
        if (!this.restored) {
            // May be null when nothing was saved under this key.
            Bundle restoredState = this.owner.readSavedState("androidx.lifecycle.internal.SavedStateHandlesProvider");
            Pair2[] pairs = {};
            Bundle mergedBundle = ContinuationUtils.bundleOf(Arrays.copyOf(pairs, 0));

            if (this.pendingState != null) {
                mergedBundle.putAll(this.pendingState);
            }

            // Restored entries go in after pending ones, so on a duplicate key the restored value
            // wins.
            if (restoredState != null) {
                mergedBundle.putAll(restoredState);
            }

            this.pendingState = mergedBundle;
            this.restored = true;
            // 触发 provider 的延迟初始化
            StateHandlesProvider saveableStateProvider = (StateHandlesProvider) this.providerLazy.getValue();
        }
    }

    @Override
    public final Bundle saveState() {
        Pair2[] pairs = {};
        Bundle resultBundle = ContinuationUtils.bundleOf(Arrays.copyOf(pairs, 0));

        // Pending entries go in first, so a handle bundle saved under the same key replaces them.
        if (this.pendingState != null) {
            resultBundle.putAll(this.pendingState);
        }

        StateHandlesProvider saveableStateProvider = (StateHandlesProvider) this.providerLazy.getValue();
        Set<Map.Entry<String, StateRegistryEntry>> entries = saveableStateProvider.handles.entrySet();
        Iterator<Map.Entry<String, StateRegistryEntry>> iterator = entries.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, StateRegistryEntry> entry = iterator.next();

            String key = entry.getKey();
            StateRegistryEntry provider = entry.getValue();

            Bundle providerBundle = ((SavedStateSource) provider.savedStateProvider.delegate).saveState();

            // Handles with nothing to save leave no key in the result.
            if (!providerBundle.isEmpty()) {
                key.getClass();
                resultBundle.putBundle(key, providerBundle);
            }
        }

        this.restored = false;
        return resultBundle;
    }
}
