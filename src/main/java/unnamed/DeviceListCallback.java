package unnamed;

/**
 * Runs once the device list's new rows are in (AnswerAction case 3): when the current device
 * changed, every row redraws its current marker.
 */
public final class DeviceListCallback implements Runnable {
    public final boolean isCurrentChanged;
    public final DeviceListAdapter adapter;

    public DeviceListCallback(boolean isCurrentChanged, DeviceListAdapter adapter) {
        this.isCurrentChanged = isCurrentChanged;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (isCurrentChanged) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "current");
        }
    }
}
