package unnamed;

/**
 * Creates a TypeElement for an alias from a lower and an upper type argument.
 */
public interface ResourceFactory {
    TypeElement create(ResolverContext ctx, String alias, TypeArgument lower, TypeArgument upper);
}
