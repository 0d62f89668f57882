/*
 * Map over a values array, looked up by the index field of IndexedKeyImpl keys. A slot holding
 * ContinuationUtils.ABSENT means that key has no entry. Keys that are not IndexedKey count as
 * absent for lookups and removals.
 */
package unnamed;

import java.util.List;

public final class ArrayBackedMap extends AbstractMapBase {
   public final List keys;
   public final Object[] values;

   public ArrayBackedMap(List keys, Object[] values) {
      super();
      keys.getClass();
      this.keys = keys;
      this.values = values;
   }

   @Override
   public final boolean containsKey(Object key) {
      if (!(key instanceof IndexedKey)) {
         return false;
      }
      // The key must be an IndexedKeyImpl whose index falls inside values; any other IndexedKey
      // fails the cast.
      int index = ((IndexedKeyImpl)(IndexedKey)key).index;
      return this.values[index] != ContinuationUtils.ABSENT;
   }

   @Override
   public final Object get(Object key) {
      if (!(key instanceof IndexedKey)) {
         return null;
      }
      int index = ((IndexedKeyImpl)(IndexedKey)key).index;
      Object value = this.values[index];
      // ABSENT becomes null, so a missing entry and a stored null both read as null, and only
      // containsKey tells them apart.
      if (value != ContinuationUtils.ABSENT) {
         return value;
      }
      return null;
   }

   @Override
   public final Object getOrDefault(Object key, Object defaultValue) {
      return !(key instanceof IndexedKey) ? defaultValue : super.getOrDefault((IndexedKey)key, defaultValue);
   }

   @Override
   public final Object put(Object key, Object value) {
      ((IndexedKey)key).getClass();
      return null;
   }

   @Override
   public final Object remove(Object key) {
      return !(key instanceof IndexedKey) ? null : super.remove((IndexedKey)key);
   }

   @Override
   public final boolean remove(Object key, Object value) {
      return !(key instanceof IndexedKey) ? false : super.remove((IndexedKey)key, value);
   }
}
