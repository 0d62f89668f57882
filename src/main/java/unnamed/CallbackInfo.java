/*
 * Pairs a back-press callback with an optional lifecycle owner as an immutable value, so two
 * instances are equal and hash the same when both fields match; the callback is required and the
 * owner may be null.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.LifecycleOwner;

public final class CallbackInfo {
   public final OnBackPressedCallback callback;
   public final LifecycleOwner owner;

   /**
    * Rejects a null callback with NullPointerException but accepts a null owner, which is why
    * hashCode reads callback directly yet guards owner.
    */
   public CallbackInfo(LifecycleOwner owner, OnBackPressedCallback callback) {
      if (callback != null) {
         this.callback = callback;
         this.owner = owner;
      } else {
         throw new NullPointerException();
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CallbackInfo)) {
         return false;
      } else {
         CallbackInfo info = (CallbackInfo)other;
         if (!CommonUtils.objectsEqual(this.callback, info.callback)) {
            return false;
         } else {
            return CommonUtils.objectsEqual(this.owner, info.owner);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Uses the usual 31-multiplier combination: a callback hash of 2 with a null owner gives
      // 2*31+0 = 62.
      int result = this.callback.hashCode() * 31;
      LifecycleOwner owner = this.owner;
      int ownerHash;
      if (owner == null) {
         ownerHash = 0;
      } else {
         ownerHash = owner.hashCode();
      }

      return result + ownerHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("OnBackPressedCallbackInfo(callback=");
      builder.append(this.callback);
      builder.append(", owner=");
      builder.append(this.owner);
      builder.append(")");
      return builder.toString();
   }
}
