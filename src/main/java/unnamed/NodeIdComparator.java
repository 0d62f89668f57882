/*
 * Orders nodes by a delegate comparator and breaks its ties by a rank looked up in a map keyed by
 * node id. A node missing from the map ranks as Integer.MAX_VALUE, so unranked nodes sort after
 * ranked ones and tie with each other, e.g. ranks {A: 0} put A before B.
 */
package unnamed;

import com.at.welnonix.speed.entity.NodeDto;

import java.util.Comparator;
import java.util.Map;

public final class NodeIdComparator implements Comparator {
    public final Comparator delegate;
    public final Map rankMap;

    public NodeIdComparator(Comparator comparator, Map map) {
        this.delegate = comparator;
        this.rankMap = map;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int result = this.delegate.compare(obj, obj2);
        if (result != 0) {
            return result;
        }
        NodeDto nodeDto = (NodeDto) obj;
        Map map = this.rankMap;
        Integer num = (Integer) map.get(nodeDto.getNodeId());
        if (num == null) {
            num = Integer.MAX_VALUE;
        }
        NodeDto nodeDto2 = (NodeDto) obj2;
        Integer num2 = (Integer) map.get(nodeDto2.getNodeId());
        if (num2 != null) {
            return num.compareTo(num2);
        }
        return num.compareTo(Integer.MAX_VALUE);
    }
}
