package unnamed;

/** Values kept with their keys in ascending order, searched by CommonUtils.findSlot. */
public class SortedKeyTable {
    public int[] keys;
    public Object[] values;

    public SortedKeyTable(int[] keys, Object[] values) {
        this.keys = keys;
        this.values = values;
    }
}
