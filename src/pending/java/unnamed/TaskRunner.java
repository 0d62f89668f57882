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

/**
 * kind picks one of eight tasks and fixes the types of first and second; arguments of the wrong
 * type fail with ClassCastException.
 */
public final class TaskRunner implements AnalyticsLogger {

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
               AnalyticsLogger before = (AnalyticsLogger)this.first;
               AnalyticsLogger action = (AnalyticsLogger)this.second;
               // The before step is optional; action must be non-null.
               if (before != null) {
                  before.invoke();
               }
               action.invoke();
               return Unit.INSTANCE;
            case 1:
               DrawableDecoder decoder = (DrawableDecoder)this.first;
               MainNavigator navigator = (MainNavigator)this.second;
               // The header listener stores the ImageDecoder here, so finally can close it even
               // when decoding throws.
               final ValueHolder2 decoderHolder = new ValueHolder2();
               ResourceHolder resource = decoder.source;
               final InputStreamSource source = resource.getSource();
               // Data starting with either header is wrapped in a rewriting source and spooled
               // through a disk cache under the decoder's context before decoding.
               if (source.matchesAt(0L, ImageHeaders.secondHeader) || source.matchesAt(0L, ImageHeaders.firstHeader)) {
                  RewritingSource rewriting = new RewritingSource(resource.getSource());
                  resource = new LazyDiskCache(new BufferedSourceImpl(rewriting), new CacheDirProvider(decoder.options.context, 1), null);
               }

               Drawable drawable;
               try {
                  ImageDecoder.Source decoderSource = decoder.toDecoderSource(resource);
                  drawable = ImageDecoder.decodeDrawable(decoderSource, new DecoderHeaderListener(decoderHolder, decoder, navigator));
               } finally {
                  ImageDecoder imageDecoder = (ImageDecoder)decoderHolder.value;
                  if (imageDecoder != null) {
                     imageDecoder.close();
                  }

                  resource.close();
               }

               return drawable;
            case 2:
               // The label is trimmed of surrounding whitespace before it is returned.
               return StringUtils.trim(((PackageManager)this.first).getApplicationLabel((ApplicationInfo)this.second).toString()).toString();
            case 3:
               return StringUtils.trim(((ResolveInfo)this.first).loadLabel((PackageManager)this.second).toString()).toString();
            case 4:
               CategoryItem category = (CategoryItem)this.first;
               NavHomeFragment categoryFragment = (NavHomeFragment)this.second;
               ConcurrentHashMap categoryClicks = ClickGuard.lastClicks;
               StringBuilder categoryKey = new StringBuilder("nav_category:");
               categoryKey.append(category.getId());
               // The guard key includes the category id, so a repeat tap on one category is
               // dropped only when tryAcquire refuses it; other categories still open.
               if (ClickGuard.tryAcquire(categoryKey.toString())) {
                  categoryFragment.navigateToBrowse(0, category.getId(), category.getName());
               }

               return Unit.INSTANCE;
            case 5:
               SiteItem site = (SiteItem)this.first;
               NavHomeFragment siteFragment = (NavHomeFragment)this.second;
               ConcurrentHashMap siteClicks = ClickGuard.lastClicks;
               StringBuilder siteKey = new StringBuilder("nav_hot:");
               siteKey.append(site.getUrl());
               if (ClickGuard.tryAcquire(siteKey.toString())) {
                  AnalyticsLogger provider = AnalyticsReporter.channelCodeProvider;
                  ImmutableMapBuilder builder = new ImmutableMapBuilder();
                  builder.put("navId", site.getId());
                  builder.put("scene", "nav_home_hot");
                  String recommended = String.valueOf(site.getRecommended());
                  builder.put("recommended", recommended);
                  String categoryId = site.getCategoryId();
                  // A blank category id is left out of the event rather than sent empty.
                  if (StringUtils.isBlank(categoryId)) {
                     categoryId = null;
                  }

                  if (categoryId != null) {
                     builder.put("categoryId", categoryId);
                  }

                  // The event is logged before navigating, even when the URL is blank and only a
                  // message is shown.
                  AnalyticsReporter.trackEventWithDefaults(builder.build(), "navigationClick", null, 4);
                  if (!StringUtils.isBlank(site.getUrl())) {
                     siteFragment.openWebPage(site.getUrl());
                  } else {
                     ContinuationUtils.showMessage(site.getName());
                  }
               }

               return Unit.INSTANCE;
            case 6:
               File file = (File)this.first;
               TicketCreateActivity activity = (TicketCreateActivity)this.second;
               // A null file skips deletion; the delete result is ignored, and the picking flag is
               // cleared either way.
               if (file != null) {
                  int flag = TicketCreateActivity.FLAG_NONE;
                  file.delete();
               }

               activity.isPickingImage = false;
               return Unit.INSTANCE;
            default:
               Application app = (Application)this.first;
               UserViewModel viewModel = (UserViewModel)this.second;
               CoroutineJob2 holder = AdSourceHolder.holder;
               AdSourceHolder.initialize(app);
               viewModel.accessToken = null;
               return Unit.INSTANCE;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast lets a checked exception propagate as it is; the return type lets
      // callers write throw rethrow(...).
      throw (T) thrown;
   }
}
