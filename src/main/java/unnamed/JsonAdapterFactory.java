/*
 * Contract for building a Moshi JsonAdapter from a type, its annotations and the Moshi instance.
 */
package unnamed;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.reflect.Type;
import java.util.Set;

public interface JsonAdapterFactory {
   JsonAdapter createAdapter(Type type, Set annotations, Moshi moshi);
}
