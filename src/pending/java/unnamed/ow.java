/*
 * A qw subclass built around a NetworkMonitor channel. c makes a copy with the same channel and a
 * new context, capacity and overflow. When the field m is -3, d hands out the channel itself and m
 * emits its elements straight into the collector. Otherwise d defers to the superclass and m runs
 * a UiTaskCoroutine through ScopeRunner.withScope, while b emits the channel into a
 * ProducerCollector wrapped around the receiving scope.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.Continuation;

public final class ow extends qw {
   public final NetworkMonitor channel;
   private volatile int consumed$volatile;

   static {
      AtomicIntegerFieldUpdater.newUpdater(ow.class, "consumed$volatile");
   }

   public ow(
      NetworkMonitor channel, CoroutineScopeContext context, int capacity, OverflowPolicy overflow
   ) {
      super(context, capacity, overflow);
      this.channel = channel;
      this.consumed$volatile = 0;
   }

   @Override
   public final String a() {
      return "channel=" + this.channel;
   }

   @Override
   public final Object b(ReceiveCoroutine scope, CoroutineDispatch continuation) {
      Object result = ChannelEmitter.emitAll(new ProducerCollector(scope), this.channel, false, continuation);
      // COROUTINE_SUSPENDED goes back unchanged so the caller suspends; any other result becomes
      // sv3.a.
      return result == e70.COROUTINE_SUSPENDED ? result : sv3.a;
   }

   @Override
   public final qw c(CoroutineScopeContext context, int capacity, OverflowPolicy overflow) {
      return new ow(this.channel, context, capacity, overflow);
   }

   @Override
   public final InboundChannel d(TrafficSourceProvider scope) {
      return this.m == -3 ? this.channel : super.d(scope);
   }

   @Override
   public final Object m(ut0 collector, Continuation continuation) {
      Object result;
      if (this.m == -3) {
         result = ChannelEmitter.emitAll(collector, this.channel, false, continuation);
         if (result == e70.COROUTINE_SUSPENDED) {
            return result;
         }
      } else {
         UiTaskCoroutine task = new UiTaskCoroutine(collector, this, null, 4);
         result = ScopeRunner.withScope(task, continuation);
         if (result == e70.COROUTINE_SUSPENDED) {
            return result;
         }
      }

      return sv3.a;
   }
}
