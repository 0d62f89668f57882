/*
 * Map view over a delegate that hides any entry with a null key from lookups, size, emptiness, key
 * and entry views, value search, hashing and equality. Writes, removals, values and toString go
 * straight to the delegate, so a null-key entry can still be stored and still shows up there.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NullKeyIgnoringMap implements Map {
    public final Map delegate;

    public NullKeyIgnoringMap(Map delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void clear()
    {
        delegate.clear();
    }

    @Override
    public final boolean containsKey(Object obj)
    {
        // A null key always reports absent, even when the delegate holds one.
        return obj != null && delegate.containsKey(obj);
    }

    @Override
    public final boolean containsValue(Object value)
    {
        // Searching the filtered entries means a value stored only under the null key is not
        // found.
        Iterator iterator = entrySet().iterator();
        // A null value is matched by identity and any other value by equals, scanning until a hit
        // or the end.
        if (value == null)
        {
            do
            {
                if (!iterator.hasNext())
                {
                    return false;
                }
            } while (((Map.Entry)iterator.next()).getValue() != null);
        } else
        {
            do
            {
                if (!iterator.hasNext())
                {
                    return false;
                }
            } while (!value.equals(((Map.Entry)iterator.next()).getValue()));
        }
        return true;
    }

    @Override
    public final Set entrySet()
    {
        // Entries pass through ScopeUtilsKt.filter with NotNullPredicate(0); containsValue and
        // hashCode both build on this view.
        return ScopeUtilsKt.filter(delegate.entrySet(), new NotNullPredicate(0));
    }

    @Override
    public final boolean equals(Object obj)
    {
        // Null is never equal; otherwise ContinuationUtils.isEqualMap does the comparison.
        return obj != null && ContinuationUtils.isEqualMap(this, obj);
    }

    @Override
    public final Object get(Object key)
    {
        if (key == null)
        {
            // The null key is never looked up. Other results are cast to List, so a non-List value
            // fails with ClassCastException.
            return null;
        }
        return (List)delegate.get(key);
    }

    @Override
    public final int hashCode()
    {
        return ScopeUtilsKt.hashCodeOf(entrySet());
    }

    @Override
    public final boolean isEmpty()
    {
        Map map = delegate;
        // Example: a delegate holding only {null=v} has size 1 yet counts as empty.
        return map.isEmpty() || map.size() == 1 && map.containsKey(null);
    }

    @Override
    public final Set keySet()
    {
        return ScopeUtilsKt.filter(delegate.keySet(), new NotNullPredicate(1));
    }

    @Override
    public final Object put(Object key, Object value) {
      // put and remove accept a null key and change the delegate, even though reads ignore that
      // key.
      return this.delegate.put(key, value);
   }

    @Override
    public final void putAll(Map map) {
      this.delegate.putAll(map);
   }

    @Override
    public final Object remove(Object obj) {
      return this.delegate.remove(obj);
   }

   @Override
   public final int size() {
      Map map = this.delegate;
      // Subtracts one for a null-key entry: {null=a, k=b} gives 1.
      return map.size() - (map.containsKey(null) ? 1 : 0);
   }

    @Override
    public final String toString() {
      return this.delegate.toString();
   }

    @Override
    public final Collection values() {
      return this.delegate.values();
   }
}
