/*
 * Node contract adding evaluation against a context and data, a name, and two unwrapping steps.
 */
package unnamed;

public interface NamedNode extends BaseNode {
   Object evaluate(EvalContext context, Object data);

   t22 getName();

   NamedNode unwrap();

   NamedNode unwrapOnce();
}
