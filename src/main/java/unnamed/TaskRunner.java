/*
 * A single Function0 that dispatches on kind to run one of several deferred actions on two untyped
 * arguments: chaining two callbacks, reading a trimmed app or activity label, handling gated
 * navigation clicks, clearing image-picking state, or resetting a session. Each branch casts first
 * and second to the types it expects, so kind and argument types must be paired correctly or
 * invoke throws ClassCastException.
 */
package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;

import com.at.welnonix.mine.ui.ticket.TicketCreateActivity;
import com.at.welnonix.nav.CategoryItem;
import com.at.welnonix.nav.SiteItem;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

public final class TaskRunner implements kotlin.jvm.functions.Function0 {

   /**
    * Selects the branch in invoke; values 0 and 2 to 6 have their own cases, and every other
    * value, including 1, runs the session-reset default.
    */
   public final int kind;
   public final Object first;
   public final Object second;

   public TaskRunner(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      try {
         switch(this.kind) {
            case 0:
               kotlin.jvm.functions.Function0 before = (kotlin.jvm.functions.Function0)this.first;
               kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0)this.second;
               // The first action is optional; the second runs unconditionally and must be
               // non-null.
               if (before != null) {
                  before.invoke();
               }
               action.invoke();
               return Unit.INSTANCE;
            case 2:
               // The label is converted to a String and stripped of surrounding whitespace, so "
               // abc " becomes "abc".
               return kotlin.text.StringsKt.trim((CharSequence) ((PackageManager)this.first).getApplicationLabel((ApplicationInfo)this.second).toString()).toString();
            case 3:
               return kotlin.text.StringsKt.trim((CharSequence) ((ResolveInfo)this.first).loadLabel((PackageManager)this.second).toString()).toString();
            case 4:
               CategoryItem category = (CategoryItem)this.first;
               NavHomeFragment categoryFragment = (NavHomeFragment)this.second;
               ConcurrentHashMap categoryClicks = ProcedureTracker.lastRuns;
               StringBuilder categoryKey = new StringBuilder("nav_category:");
               categoryKey.append(category.getId());
               // ProcedureTracker.wrap gates the action per key, and this key is built from the
               // category id; when wrap returns false, nothing happens.
               if (ProcedureTracker.wrap(categoryKey.toString())) {
                  categoryFragment.navigateToBrowse(0, category.getId(), category.getName());
               }

               return Unit.INSTANCE;
            case 5:
               SiteItem site = (SiteItem)this.first;
               NavHomeFragment siteFragment = (NavHomeFragment)this.second;
               ConcurrentHashMap siteClicks = ProcedureTracker.lastRuns;
               StringBuilder siteKey = new StringBuilder("nav_hot:");
               siteKey.append(site.getUrl());
               if (ProcedureTracker.wrap(siteKey.toString())) {
                  kotlin.jvm.functions.Function0 provider = AnalyticsReporter.channelCodeProvider;
                  java.util.LinkedHashMap<String, String> builder = new java.util.LinkedHashMap<>();
                  builder.put("navId", site.getId());
                  builder.put("scene", "nav_home_hot");
                  String recommended = String.valueOf(site.getRecommended());
                  builder.put("recommended", recommended);
                  String categoryId = site.getCategoryId();
                  // A blank category id counts as absent, so the event omits the categoryId key
                  // instead of sending an empty value.
                  if (kotlin.text.StringsKt.isBlank(categoryId)) {
                     categoryId = null;
                  }

                  if (categoryId != null) {
                     builder.put("categoryId", categoryId);
                  }

                  // The event is reported before the URL check, so it is logged even when the URL
                  // is blank and only a toast with the site name appears.
                  AnalyticsReporter.trackEventWithDefaults(builder, "navigationClick", null, 4);
                  if (!kotlin.text.StringsKt.isBlank(site.getUrl())) {
                     siteFragment.openWebPage(site.getUrl());
                  } else {
                     ContinuationUtils.showToast(site.getName());
                  }
               }

               return Unit.INSTANCE;
            case 6:
               File file = (File)this.first;
               TicketCreateActivity activity = (TicketCreateActivity)this.second;
               // The file may be null, and the picking flag is cleared either way.
               if (file != null) {
                  file.delete();
               }

               activity.isPickingImage = false;
               return Unit.INSTANCE;
            default:
               Application app = (Application)this.first;
               UserSessionManager viewModel = (UserSessionManager)this.second;
               CoreConnection holder = CoreManager.connection;
               // Ensures the core connection for the application before the cached access token is
               // cleared.
               CoreManager.ensureConnection(app);
               viewModel.accessToken = null;
               return Unit.INSTANCE;
         }
      } catch (Throwable thrown) {
         // rethrow always throws the original Throwable itself, so callers see checked and
         // unchecked exceptions unchanged, and this outer throw is never reached.
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
