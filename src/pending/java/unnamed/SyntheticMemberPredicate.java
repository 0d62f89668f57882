package unnamed;

import java.lang.reflect.Member;

/**
 * Function reference to Member.isSynthetic taking one argument. Z in the signature is the JVM
 * descriptor for boolean.
 */
public final class SyntheticMemberPredicate extends FunctionReferenceBase implements UnaryFunction {
  public static final SyntheticMemberPredicate INSTANCE = new SyntheticMemberPredicate(1);

  public SyntheticMemberPredicate(int arity) {
    super(arity);
  }

  @Override
  public final Object invoke(Object obj) {
    // A non-Member throws ClassCastException, and null throws NullPointerException.
    Member field = (Member) obj;
    field.getClass();
    return field.isSynthetic();
  }

  @Override
  public final DeclarationContainer getOwner() {
    return ReflectionHolder.FACTORY.ownerOf(Member.class);
  }

  @Override
  public final String getSignature() {
    return "isSynthetic()Z";
  }

  @Override
  public final String getName() {
    return "isSynthetic";
  }
}
