/*
 * resolve ignores both arguments and always returns a new ResolveResult of 3, null and true.
 */
package unnamed;

public final class ResultResolver extends BaseResultResolver {

    public ResultResolver(String name, ResolverConfig config) {
        super(name, config);
    }

    @Override
    public final ResolveResult resolve(Object value, String key) {
        return new ResolveResult(3, null, true);
    }
}
