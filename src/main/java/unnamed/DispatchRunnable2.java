/*
 * Runnable that keeps a kind code, a target and an argument, and on run casts both by kind: 25
 * spins an icon on a captcha dialog, 24 starts an activity for result from a fragment with request
 * code 1001, and 23 starts an activity from a context; other kinds do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

public final class DispatchRunnable2 implements Runnable {
   public final int kind;
   public final Object target;
   public final Object argument;

   public void run() {
      switch (this.kind) {
         case 25: {
            ((CaptchaDialog)this.target).spinIcon((ImageView)this.argument);
         }
         break;
         case 24: {
            Intent intent = (Intent)this.argument;
            ( (androidx.fragment.app.Fragment) this.target).startActivityForResult(intent, 1001, null);
         }
         break;
         case 23: {
            Context context = (Context) this.target; //activity start
            Intent intent = (Intent)this.argument;
            context.startActivity(intent, null);
         }
         break;
   }
   }

   public DispatchRunnable2(int kind, Object target, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   /**
    * The router and postcard are not kept.
    */
   public DispatchRunnable2(ArkRouter router, Object target, Intent intent, RoutePostcard postcard, int kind) {
      this.kind = kind;
      this.target = target;
      this.argument = intent;
   }
}
