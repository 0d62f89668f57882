/*
 * Shows a country flag in an ImageView clipped to a circle, choosing between a remote image, a
 * bundled asset and a default drawable. loadFlag first treats an http or https string as a remote
 * URL. Otherwise normalizeCountryCode reduces the input to a two-letter lowercase code, converting
 * three-letter codes through iso3ToIso2 and a few aliases through legacyCodeMap. The code is then
 * looked up in flagAssets, a code-to-extension map that loadFlagAssets builds once from the flags
 * asset folder and that every call shares. Remote and asset images go through Coil with the
 * default flag as placeholder and error image; with no match the default drawable is set directly.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.at.arknetprod2.R;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class CountryFlags {
   /**
    * Used only as the monitor for the lazy load of flagAssets; the class keeps no instance state.
    */
   public static final CountryFlags instance = new CountryFlags();
   /**
    * Aliases checked before the length test: "uk" and "en" both map to "gb", and "un" maps to
    * null, so normalizeCountryCode returns null for it even though it has two letters.
    */
   public static final Map legacyCodeMap;
   /**
    * Maps three-letter to two-letter lowercase country codes, and is used only when the cleaned
    * input has exactly three letters; a three-letter string missing here yields null.
    */
   public static final Map iso3ToIso2;
   /**
    * Stays null until the first loadFlag call that has both a context and a usable code. It is
    * volatile so that the unlocked first read in loadFlag sees a fully built map.
    */
   public static volatile Map flagAssets;
   /**
    * One shared provider; loadFlag sets it together with setClipToOutline(true), because the
    * outline alone does not clip what the view draws.
    */
   public static final android.view.ViewOutlineProvider outlineProvider = new android.view.ViewOutlineProvider() {
      // The flag is clipped to a circle inside the view's bounds.
      @Override
      public void getOutline(android.view.View view, android.graphics.Outline outline) {
         outline.setOval(0, 0, view.getWidth(), view.getHeight());
      }
   };

   static {
      legacyCodeMap = kotlin.collections.MapsKt.mapOf(
         new kotlin.Pair("uk", "gb"),
         new kotlin.Pair("en", "gb"),
         new kotlin.Pair("un", null)
      );
      iso3ToIso2 = kotlin.collections.MapsKt.mapOf(
         new kotlin.Pair("abw", "aw"), new kotlin.Pair("afg", "af"), new kotlin.Pair("ago", "ao"), new kotlin.Pair("aia", "ai"),
         new kotlin.Pair("ala", "ax"), new kotlin.Pair("alb", "al"), new kotlin.Pair("and", "ad"), new kotlin.Pair("are", "ae"),
         new kotlin.Pair("arg", "ar"), new kotlin.Pair("arm", "am"), new kotlin.Pair("asm", "as"), new kotlin.Pair("ata", "aq"),
         new kotlin.Pair("atf", "tf"), new kotlin.Pair("atg", "ag"), new kotlin.Pair("aus", "au"), new kotlin.Pair("aut", "at"),
         new kotlin.Pair("aze", "az"), new kotlin.Pair("bdi", "bi"), new kotlin.Pair("bel", "be"), new kotlin.Pair("ben", "bj"),
         new kotlin.Pair("bes", "bq"), new kotlin.Pair("bfa", "bf"), new kotlin.Pair("bgd", "bd"), new kotlin.Pair("bgr", "bg"),
         new kotlin.Pair("bhr", "bh"), new kotlin.Pair("bhs", "bs"), new kotlin.Pair("bih", "ba"), new kotlin.Pair("blm", "bl"),
         new kotlin.Pair("blr", "by"), new kotlin.Pair("blz", "bz"), new kotlin.Pair("bmu", "bm"), new kotlin.Pair("bol", "bo"),
         new kotlin.Pair("bra", "br"), new kotlin.Pair("brb", "bb"), new kotlin.Pair("brn", "bn"), new kotlin.Pair("btn", "bt"),
         new kotlin.Pair("bvt", "bv"), new kotlin.Pair("bwa", "bw"), new kotlin.Pair("caf", "cf"), new kotlin.Pair("can", "ca"),
         new kotlin.Pair("cck", "cc"), new kotlin.Pair("che", "ch"), new kotlin.Pair("chl", "cl"), new kotlin.Pair("chn", "cn"),
         new kotlin.Pair("civ", "ci"), new kotlin.Pair("cmr", "cm"), new kotlin.Pair("cod", "cd"), new kotlin.Pair("cog", "cg"),
         new kotlin.Pair("cok", "ck"), new kotlin.Pair("col", "co"), new kotlin.Pair("com", "km"), new kotlin.Pair("cpv", "cv"),
         new kotlin.Pair("cri", "cr"), new kotlin.Pair("cub", "cu"), new kotlin.Pair("cuw", "cw"), new kotlin.Pair("cxr", "cx"),
         new kotlin.Pair("cym", "ky"), new kotlin.Pair("cyp", "cy"), new kotlin.Pair("cze", "cz"), new kotlin.Pair("deu", "de"),
         new kotlin.Pair("dji", "dj"), new kotlin.Pair("dma", "dm"), new kotlin.Pair("dnk", "dk"), new kotlin.Pair("dom", "do"),
         new kotlin.Pair("dza", "dz"), new kotlin.Pair("ecu", "ec"), new kotlin.Pair("egy", "eg"), new kotlin.Pair("eri", "er"),
         new kotlin.Pair("esh", "eh"), new kotlin.Pair("esp", "es"), new kotlin.Pair("est", "ee"), new kotlin.Pair("eth", "et"),
         new kotlin.Pair("fin", "fi"), new kotlin.Pair("fji", "fj"), new kotlin.Pair("flk", "fk"), new kotlin.Pair("fra", "fr"),
         new kotlin.Pair("fro", "fo"), new kotlin.Pair("fsm", "fm"), new kotlin.Pair("gab", "ga"), new kotlin.Pair("gbr", "gb"),
         new kotlin.Pair("geo", "ge"), new kotlin.Pair("ggy", "gg"), new kotlin.Pair("gha", "gh"), new kotlin.Pair("gib", "gi"),
         new kotlin.Pair("gin", "gn"), new kotlin.Pair("glp", "gp"), new kotlin.Pair("gmb", "gm"), new kotlin.Pair("gnb", "gw"),
         new kotlin.Pair("gnq", "gq"), new kotlin.Pair("grc", "gr"), new kotlin.Pair("grd", "gd"), new kotlin.Pair("grl", "gl"),
         new kotlin.Pair("gtm", "gt"), new kotlin.Pair("guf", "gf"), new kotlin.Pair("gum", "gu"), new kotlin.Pair("guy", "gy"),
         new kotlin.Pair("hkg", "hk"), new kotlin.Pair("hmd", "hm"), new kotlin.Pair("hnd", "hn"), new kotlin.Pair("hrv", "hr"),
         new kotlin.Pair("hti", "ht"), new kotlin.Pair("hun", "hu"), new kotlin.Pair("idn", "id"), new kotlin.Pair("imn", "im"),
         new kotlin.Pair("ind", "in"), new kotlin.Pair("iot", "io"), new kotlin.Pair("irl", "ie"), new kotlin.Pair("irn", "ir"),
         new kotlin.Pair("irq", "iq"), new kotlin.Pair("isl", "is"), new kotlin.Pair("isr", "il"), new kotlin.Pair("ita", "it"),
         new kotlin.Pair("jam", "jm"), new kotlin.Pair("jey", "je"), new kotlin.Pair("jor", "jo"), new kotlin.Pair("jpn", "jp"),
         new kotlin.Pair("kaz", "kz"), new kotlin.Pair("ken", "ke"), new kotlin.Pair("kgz", "kg"), new kotlin.Pair("khm", "kh"),
         new kotlin.Pair("kir", "ki"), new kotlin.Pair("kna", "kn"), new kotlin.Pair("kor", "kr"), new kotlin.Pair("kwt", "kw"),
         new kotlin.Pair("lao", "la"), new kotlin.Pair("lbn", "lb"), new kotlin.Pair("lbr", "lr"), new kotlin.Pair("lby", "ly"),
         new kotlin.Pair("lca", "lc"), new kotlin.Pair("lie", "li"), new kotlin.Pair("lka", "lk"), new kotlin.Pair("lso", "ls"),
         new kotlin.Pair("ltu", "lt"), new kotlin.Pair("lux", "lu"), new kotlin.Pair("lva", "lv"), new kotlin.Pair("mac", "mo"),
         new kotlin.Pair("maf", "mf"), new kotlin.Pair("mar", "ma"), new kotlin.Pair("mco", "mc"), new kotlin.Pair("mda", "md"),
         new kotlin.Pair("mdg", "mg"), new kotlin.Pair("mdv", "mv"), new kotlin.Pair("mex", "mx"), new kotlin.Pair("mhl", "mh"),
         new kotlin.Pair("mkd", "mk"), new kotlin.Pair("mli", "ml"), new kotlin.Pair("mlt", "mt"), new kotlin.Pair("mmr", "mm"),
         new kotlin.Pair("mne", "me"), new kotlin.Pair("mng", "mn"), new kotlin.Pair("mnp", "mp"), new kotlin.Pair("moz", "mz"),
         new kotlin.Pair("mrt", "mr"), new kotlin.Pair("msr", "ms"), new kotlin.Pair("mtq", "mq"), new kotlin.Pair("mus", "mu"),
         new kotlin.Pair("mwi", "mw"), new kotlin.Pair("mys", "my"), new kotlin.Pair("myt", "yt"), new kotlin.Pair("nam", "na"),
         new kotlin.Pair("ncl", "nc"), new kotlin.Pair("ner", "ne"), new kotlin.Pair("nfk", "nf"), new kotlin.Pair("nga", "ng"),
         new kotlin.Pair("nic", "ni"), new kotlin.Pair("niu", "nu"), new kotlin.Pair("nld", "nl"), new kotlin.Pair("nor", "no"),
         new kotlin.Pair("npl", "np"), new kotlin.Pair("nru", "nr"), new kotlin.Pair("nzl", "nz"), new kotlin.Pair("omn", "om"),
         new kotlin.Pair("pak", "pk"), new kotlin.Pair("pan", "pa"), new kotlin.Pair("pcn", "pn"), new kotlin.Pair("per", "pe"),
         new kotlin.Pair("phl", "ph"), new kotlin.Pair("plw", "pw"), new kotlin.Pair("png", "pg"), new kotlin.Pair("pol", "pl"),
         new kotlin.Pair("pri", "pr"), new kotlin.Pair("prk", "kp"), new kotlin.Pair("prt", "pt"), new kotlin.Pair("pry", "py"),
         new kotlin.Pair("pse", "ps"), new kotlin.Pair("pyf", "pf"), new kotlin.Pair("qat", "qa"), new kotlin.Pair("reu", "re"),
         new kotlin.Pair("rou", "ro"), new kotlin.Pair("rus", "ru"), new kotlin.Pair("rwa", "rw"), new kotlin.Pair("sau", "sa"),
         new kotlin.Pair("sdn", "sd"), new kotlin.Pair("sen", "sn"), new kotlin.Pair("sgp", "sg"), new kotlin.Pair("sgs", "gs"),
         new kotlin.Pair("shn", "sh"), new kotlin.Pair("sjm", "sj"), new kotlin.Pair("slb", "sb"), new kotlin.Pair("sle", "sl"),
         new kotlin.Pair("slv", "sv"), new kotlin.Pair("smr", "sm"), new kotlin.Pair("som", "so"), new kotlin.Pair("spm", "pm"),
         new kotlin.Pair("srb", "rs"), new kotlin.Pair("ssd", "ss"), new kotlin.Pair("stp", "st"), new kotlin.Pair("sur", "sr"),
         new kotlin.Pair("svk", "sk"), new kotlin.Pair("svn", "si"), new kotlin.Pair("swe", "se"), new kotlin.Pair("swz", "sz"),
         new kotlin.Pair("sxm", "sx"), new kotlin.Pair("syc", "sc"), new kotlin.Pair("syr", "sy"), new kotlin.Pair("tca", "tc"),
         new kotlin.Pair("tcd", "td"), new kotlin.Pair("tgo", "tg"), new kotlin.Pair("tha", "th"), new kotlin.Pair("tjk", "tj"),
         new kotlin.Pair("tkl", "tk"), new kotlin.Pair("tkm", "tm"), new kotlin.Pair("tls", "tl"), new kotlin.Pair("ton", "to"),
         new kotlin.Pair("tto", "tt"), new kotlin.Pair("tun", "tn"), new kotlin.Pair("tur", "tr"), new kotlin.Pair("tuv", "tv"),
         new kotlin.Pair("twn", "tw"), new kotlin.Pair("tza", "tz"), new kotlin.Pair("uga", "ug"), new kotlin.Pair("ukr", "ua"),
         new kotlin.Pair("umi", "um"), new kotlin.Pair("ury", "uy"), new kotlin.Pair("usa", "us"), new kotlin.Pair("uzb", "uz"),
         new kotlin.Pair("vat", "va"), new kotlin.Pair("vct", "vc"), new kotlin.Pair("ven", "ve"), new kotlin.Pair("vgb", "vg"),
         new kotlin.Pair("vir", "vi"), new kotlin.Pair("vnm", "vn"), new kotlin.Pair("vut", "vu"), new kotlin.Pair("wlf", "wf"),
         new kotlin.Pair("wsm", "ws"), new kotlin.Pair("yem", "ye"), new kotlin.Pair("zaf", "za"), new kotlin.Pair("zmb", "zm"),
         new kotlin.Pair("zwe", "zw")
      );
   }

   /**
    * Lists the asset folder "flags" and maps each file's base name to its extension, keeping only
    * svg and webp files; a null listing gives an empty map. Any exception from the asset manager
    * is rethrown unchecked. Example: "de.svg" and "de.webp" give {de=svg} in either order, and
    * "fr.WEBP" gives {fr=webp}.
    */
   public static Map loadFlagAssets(Context context) {
      try {
         String[] files = context.getAssets().list("flags");
         if (files == null) {
            return kotlin.collections.MapsKt.emptyMap();
         } else {
            Map result = new LinkedHashMap();

            for (String fileName : files) {
               // The split is at the first dot, so "de.flag.svg" has extension "flag.svg" and is
               // skipped; a name that starts with a dot or has no dot (index 0 or -1) is ignored.
               int dotIndex = fileName.indexOf('.');
               if (dotIndex >= 1) {
                  // The key keeps the file name's case, while loadFlag looks up lowercase codes,
                  // so only lowercase asset names are found.
                  String code = fileName.substring(0, dotIndex);
                  String extension = fileName.substring(dotIndex + 1);
                  String lowerExt = extension.toLowerCase(Locale.US);

                  // svg is preferred over webp when both exist for the same code
                  if (lowerExt.equals("svg") || lowerExt.equals("webp")) {
                     String existing = (String)result.get(code);
                     // A later webp never replaces an existing entry, and a second svg for the
                     // same code leaves the first in place.
                     if (existing == null || existing.equals("webp") && lowerExt.equals("svg")) {
                        result.put(code, lowerExt);
                     }
                  }
               }
            }

            return result;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Reduces a URL, file name or code to a two-letter lowercase country code, or returns null when
    * none can be derived. Example: "a/b/flag_DEU.svg?v=2" keeps "flag_DEU.svg" after the last
    * slash and before the '?', drops ".svg", becomes "flag_deu", then "deu", and maps to "de".
    */
   public static String normalizeCountryCode(String input) {
      if (input != null && !kotlin.text.StringsKt.isBlank(input)) {
         String value = kotlin.text.StringsKt.trim((CharSequence) input).toString();
         if (value.indexOf('/') >= 0) {
            // The query is cut only when a slash is present. For input without one, the letters
            // after a '?' stay and join the code: "de?x" becomes "dex", which has no mapping.
            value = kotlin.text.StringsKt.substringBefore(kotlin.text.StringsKt.substringAfterLast(value, '/', value), '?', kotlin.text.StringsKt.substringAfterLast(value, '/', value));
         }

         // Everything from the first dot on is dropped, so "gb.png" and "gb.x.y" both become "gb".
         value = kotlin.text.StringsKt.substringBefore(value, '.', value);
         value = value.toLowerCase(Locale.US);
         // Both prefixes are tested in turn, so "flag_flag-fr" loses both and becomes "fr".
         if (kotlin.text.StringsKt.startsWith(value, "flag_", false)) {
            value = kotlin.text.StringsKt.removePrefix(value, (CharSequence) "flag_");
         }

         if (kotlin.text.StringsKt.startsWith(value, "flag-", false)) {
            value = kotlin.text.StringsKt.removePrefix(value, (CharSequence) "flag-");
         }

         StringBuilder letters = new StringBuilder();

         // keep only the letters a-z
         for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ('a' <= c && c < '{') {
               letters.append(c);
            }
         }

         // By this point digits, hyphens and non-ASCII letters are gone: "g-b1" becomes "gb", and
         // input made only of digits becomes empty and returns null.
         String trimmed = letters.toString();
         if (trimmed.length() == 0) {
            return null;
         } else if (legacyCodeMap.containsKey(trimmed)) {
            return (String)legacyCodeMap.get(trimmed);
         } else {
            switch (trimmed.length()) {
               case 2:
                  return trimmed;
               case 3:
                  return (String)iso3ToIso2.get(trimmed);
               default:
                  return null;
            }
         }
      } else {
         return null;
      }
   }

   /**
    * Clips the view to a circle, then picks one image source in order: a remote URL, a bundled
    * asset for the normalized code, or the default flag drawable.
    */
   public static void loadFlag(ImageView imageView, String flagUrl) {
      imageView.setOutlineProvider(outlineProvider);
      imageView.setClipToOutline(true);
      // The task runs at once when the view already has a width; otherwise it is posted to the
      // view's queue to run later.
      SwitchTask task = new SwitchTask(12, imageView);
      if (imageView.getWidth() > 0) {
         task.invoke();
      } else {
         imageView.post(task::invoke);
      }
      Context context = imageView.getContext();
      String trimmedUrl;
      if (flagUrl != null) {
         trimmedUrl = kotlin.text.StringsKt.trim((CharSequence) flagUrl).toString();
      } else {
         trimmedUrl = null;
      }

      if (trimmedUrl == null) {
         trimmedUrl = "";
      }

      String remoteUrl = null;
      if (trimmedUrl.length() >= 8) {
         String lowerUrl = trimmedUrl.toLowerCase(Locale.US);
         if (kotlin.text.StringsKt.startsWith(lowerUrl, "https://", false) || kotlin.text.StringsKt.startsWith(lowerUrl, "http://", false)) {
            remoteUrl = trimmedUrl;
         }
      }

      if (remoteUrl != null) {
         load(imageView, remoteUrl);
         return;
      }

      // The untrimmed input is passed on, because normalizeCountryCode handles null, blank and
      // surrounding whitespace itself.
      String code = normalizeCountryCode(flagUrl);
      String extension;
      if (code != null) {
         Map assets = flagAssets;
         // Without a context, an empty map is used for this call only and flagAssets stays null,
         // so a later call that has a context still loads the map.
         if (assets == null) {
            if (context == null) {
               assets = kotlin.collections.MapsKt.emptyMap();
            } else {
               // The second read inside the lock keeps two threads that both saw null from listing
               // the assets twice.
               synchronized (instance) {
                  assets = flagAssets;
                  if (assets == null) {
                     assets = loadFlagAssets(context);
                     flagAssets = assets;
                  }
               }
            }
         }

         extension = (String)assets.get(code);
      } else {
         extension = null;
      }

      if (code != null && extension != null) {
         // Example: code "de" with the map entry svg loads the asset path ending in flags/de.svg.
         load(imageView, "file:///android_asset/flags/" + code + "." + extension);
         return;
      }

      // Reached for null or blank input, for a code that cannot be normalized, or for a code with
      // no bundled file; this drawable is set directly, not through Coil.
      imageView.setImageResource(R.drawable.ic_speed_flag_default);
   }

   // Loads the image with Coil, the default flag as placeholder and on error.
   private static void load(ImageView imageView, String url) {
      Context context = imageView.getContext();
      // AdMediaBinder.loaderFor supplies the loader for the context; because the request targets
      // the view, Coil sets the placeholder, the result or the error drawable on it.
      AdMediaBinder.loaderFor(context).enqueue(new coil.request.ImageRequest.Builder(context).data(url)
            .placeholder(R.drawable.ic_speed_flag_default).error(R.drawable.ic_speed_flag_default).target(imageView).build());
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The method never returns; its RuntimeException return type only lets callers write throw
      // rethrow(...), so the compiler treats the call as ending the method.
      throw (T) thrown;
   }
}
