/*
 * Builds, when the class loads, a list of rule sets that each tie an operator name, a list of
 * names or a name pattern to the checks a declaration with that name must pass: its scope, the
 * count and shape of its parameters, and its return type.
 */
package unnamed;

import java.util.List;

public abstract class DefaultRules {
   public static final List rules;

   static {
      // One scope rule is shared by every set except equals, which needs ScopeRule.MEMBER and adds
      // a member check.
      Rule scope = ScopeRule.ANY;
      // get takes one parameter and set two plus a last-parameter check; getValue, setValue and
      // provideDelegate bar defaults and varargs and need a property argument, with two and three
      // parameters for the first two; contains and hasNext must return boolean, compareTo int and
      // the assignment operators Unit; inc and dec share one set with a return-type check; the
      // last set matches names by COMPONENT_REGEX instead of a fixed name and requires no
      // parameters.
      rules = ArrayUtils.listOf(new RuleSet[]{
         new RuleSet(OperatorNames.GET, new Rule[]{scope, new ParameterCountRule(1)}),
         new RuleSet(OperatorNames.SET, new Rule[]{scope, new ParameterCountRule(2)}, CommonTypes.LAST_PARAMETER_CHECK),
         new RuleSet(OperatorNames.GET_VALUE, new Rule[]{scope, ParameterShapeRule.NO_DEFAULT_OR_VARARG, new ParameterCountRule(2), ParameterShapeRule.PROPERTY_ARGUMENT}),
         new RuleSet(OperatorNames.SET_VALUE, new Rule[]{scope, ParameterShapeRule.NO_DEFAULT_OR_VARARG, new ParameterCountRule(3), ParameterShapeRule.PROPERTY_ARGUMENT}),
         new RuleSet(OperatorNames.PROVIDE_DELEGATE, new Rule[]{scope, ParameterShapeRule.NO_DEFAULT_OR_VARARG, new ParameterCountRule(), ParameterShapeRule.PROPERTY_ARGUMENT}),
         new RuleSet(OperatorNames.INVOKE, new Rule[]{scope}),
         new RuleSet(OperatorNames.CONTAINS, new Rule[]{scope, ParameterPresenceRule.SINGLE, ParameterShapeRule.NO_DEFAULT_OR_VARARG, ReturnsBooleanRule.INSTANCE}),
         new RuleSet(OperatorNames.ITERATOR, new Rule[]{scope, ParameterPresenceRule.NONE}),
         new RuleSet(OperatorNames.NEXT, new Rule[]{scope, ParameterPresenceRule.NONE}),
         new RuleSet(OperatorNames.HAS_NEXT, new Rule[]{scope, ParameterPresenceRule.NONE, ReturnsBooleanRule.INSTANCE}),
         new RuleSet(OperatorNames.RANGE_TO, new Rule[]{scope, ParameterPresenceRule.SINGLE, ParameterShapeRule.NO_DEFAULT_OR_VARARG}),
         new RuleSet(OperatorNames.RANGE_UNTIL, new Rule[]{scope, ParameterPresenceRule.SINGLE, ParameterShapeRule.NO_DEFAULT_OR_VARARG}),
         new RuleSet(OperatorNames.EQUALS, new Rule[]{ScopeRule.MEMBER}, CommonTypes.MEMBER_CHECK),
         new RuleSet(OperatorNames.COMPARE_TO, new Rule[]{scope, ReturnsIntRule.INSTANCE, ParameterPresenceRule.SINGLE, ParameterShapeRule.NO_DEFAULT_OR_VARARG}),
         new RuleSet(OperatorNames.BINARY_OPERATIONS, new Rule[]{scope, ParameterPresenceRule.SINGLE, ParameterShapeRule.NO_DEFAULT_OR_VARARG}),
         new RuleSet(OperatorNames.UNARY_OPERATIONS, new Rule[]{scope, ParameterPresenceRule.NONE}),
         new RuleSet(ArrayUtils.listOf(new ClassId[]{OperatorNames.INC, OperatorNames.DEC}), new Rule[]{scope}, CommonTypes.RETURN_TYPE_CHECK),
         new RuleSet(OperatorNames.ASSIGNMENT_OPERATIONS, new Rule[]{scope, ReturnsUnitRule.INSTANCE, ParameterPresenceRule.SINGLE, ParameterShapeRule.NO_DEFAULT_OR_VARARG}),
         new RuleSet(null, OperatorNames.COMPONENT_REGEX, null, RuleDefaults.NO_EXTRA_CHECK, new Rule[]{scope, ParameterPresenceRule.NONE})
      });
   }
}
