/*
 * Kotlin function reference object that stands for Member.isSynthetic. Through the reference API
 * it reports the name, the JVM signature and Member as the owning class. As a one-argument
 * function it casts its argument to Member and returns that member's synthetic flag. The shared
 * INSTANCE is built with arity 1.
 */
package unnamed;

import java.lang.reflect.Member;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KDeclarationContainer;

public final class IsSyntheticFunction extends FunctionReference implements Function1 {
   public static final IsSyntheticFunction INSTANCE = new IsSyntheticFunction(1);

   public IsSyntheticFunction(int arity) {
      super(arity);
   }

   @Override
   public final String getName() {
      return "isSynthetic";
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
   public final Object invoke(Object value) {
      // A non-Member argument fails this cast with ClassCastException, and the boolean result is
      // returned boxed.
      Member member = (Member) value;
      return member.isSynthetic();
   }
}
