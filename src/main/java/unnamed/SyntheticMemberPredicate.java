/*
 * A Kotlin function reference to Member.isSynthetic, usable as a one-argument function, which also
 * reports the referenced method's owner, name and JVM signature to Kotlin reflection.
 */
package unnamed;

import java.lang.reflect.Member;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KDeclarationContainer;

public final class SyntheticMemberPredicate extends FunctionReference implements Function1 {
  public static final SyntheticMemberPredicate INSTANCE = new SyntheticMemberPredicate(1);

  public SyntheticMemberPredicate(int arity) {
    super(arity);
  }

  @Override
  public final Object invoke(Object obj) {
    // The cast fails on a non-Member, and getClass() throws NullPointerException on null. The
    // boolean result is returned boxed.
    Member field = (Member) obj;
    field.getClass();
    return field.isSynthetic();
  }

  @Override
  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(Member.class);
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
