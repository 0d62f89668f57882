package unnamed;

import com.at.welnonix.mine.entity.auth.DeviceInfo;

import java.util.Comparator;

/**
 * The app's comparators chosen by kind (the device list's order, AnswerAction case 3): kind 0 puts
 * the device whose id is arg first; kinds 1 and 2 keep the order of the comparator given as arg
 * and break its ties by the latest login (1) and then by the newest record id (2).
 */
public final class Comparators implements Comparator {
    public final int kind;
    public final Object arg;

    public Comparators(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final int compare(Object a, Object b) {
        DeviceInfo first = (DeviceInfo) a;
        DeviceInfo second = (DeviceInfo) b;
        switch (kind) {
            case 0:
                return Boolean.compare(!first.getDeviceId().equals(arg), !second.getDeviceId().equals(arg));
            case 1: {
                int order = ((Comparator) arg).compare(a, b);
                return order != 0 ? order : Long.compare(second.getLastLoginAt(), first.getLastLoginAt());
            }
            default: {
                int order = ((Comparator) arg).compare(a, b);
                return order != 0 ? order : Long.compare(second.getId(), first.getId());
            }
        }
    }
}
