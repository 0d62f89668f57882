/*
 * Single-method factory that turns an AdapterConfig into a ValueAdapter.
 */
package unnamed;

public interface AdapterFactory {
    ValueAdapter createAdapter(AdapterConfig config);
}
