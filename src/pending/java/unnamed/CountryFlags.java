package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.at.arknetprod2.R;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Resolves a flag reference to an image: an http(s) URL loads remotely, anything else is reduced
 * to a country code and matched against bundled files under assets "flags", and the default flag
 * drawable covers everything else.
 */
public final class CountryFlags {
   public static final CountryFlags instance = new CountryFlags();
   /**
    * Aliases checked before the length rule, so "uk" and "en" become "gb" instead of passing as
    * two-letter codes; "un" is paired with null so it yields no code.
    */
   public static final Map legacyCodeMap;
   /**
    * Three-letter lowercase codes to two-letter codes; consulted only for three-letter input, and
    * a missing key makes normalization return null.
    */
   public static final Map iso3ToIso2;
   /**
    * Code to "svg" or "webp", built once from assets; volatile so the double-checked load in
    * loadFlag publishes a fully built map.
    */
   public static volatile Map flagAssets;
   public static final ClipOutlineProvider outlineProvider = new ClipOutlineProvider(0);

   static {
      legacyCodeMap = wr1.C0(
         new ed2("uk", "gb"),
         new ed2("en", "gb"),
         new ed2("un", null)
      );
      iso3ToIso2 = wr1.C0(
         new ed2("abw", "aw"), new ed2("afg", "af"), new ed2("ago", "ao"), new ed2("aia", "ai"),
         new ed2("ala", "ax"), new ed2("alb", "al"), new ed2("and", "ad"), new ed2("are", "ae"),
         new ed2("arg", "ar"), new ed2("arm", "am"), new ed2("asm", "as"), new ed2("ata", "aq"),
         new ed2("atf", "tf"), new ed2("atg", "ag"), new ed2("aus", "au"), new ed2("aut", "at"),
         new ed2("aze", "az"), new ed2("bdi", "bi"), new ed2("bel", "be"), new ed2("ben", "bj"),
         new ed2("bes", "bq"), new ed2("bfa", "bf"), new ed2("bgd", "bd"), new ed2("bgr", "bg"),
         new ed2("bhr", "bh"), new ed2("bhs", "bs"), new ed2("bih", "ba"), new ed2("blm", "bl"),
         new ed2("blr", "by"), new ed2("blz", "bz"), new ed2("bmu", "bm"), new ed2("bol", "bo"),
         new ed2("bra", "br"), new ed2("brb", "bb"), new ed2("brn", "bn"), new ed2("btn", "bt"),
         new ed2("bvt", "bv"), new ed2("bwa", "bw"), new ed2("caf", "cf"), new ed2("can", "ca"),
         new ed2("cck", "cc"), new ed2("che", "ch"), new ed2("chl", "cl"), new ed2("chn", "cn"),
         new ed2("civ", "ci"), new ed2("cmr", "cm"), new ed2("cod", "cd"), new ed2("cog", "cg"),
         new ed2("cok", "ck"), new ed2("col", "co"), new ed2("com", "km"), new ed2("cpv", "cv"),
         new ed2("cri", "cr"), new ed2("cub", "cu"), new ed2("cuw", "cw"), new ed2("cxr", "cx"),
         new ed2("cym", "ky"), new ed2("cyp", "cy"), new ed2("cze", "cz"), new ed2("deu", "de"),
         new ed2("dji", "dj"), new ed2("dma", "dm"), new ed2("dnk", "dk"), new ed2("dom", "do"),
         new ed2("dza", "dz"), new ed2("ecu", "ec"), new ed2("egy", "eg"), new ed2("eri", "er"),
         new ed2("esh", "eh"), new ed2("esp", "es"), new ed2("est", "ee"), new ed2("eth", "et"),
         new ed2("fin", "fi"), new ed2("fji", "fj"), new ed2("flk", "fk"), new ed2("fra", "fr"),
         new ed2("fro", "fo"), new ed2("fsm", "fm"), new ed2("gab", "ga"), new ed2("gbr", "gb"),
         new ed2("geo", "ge"), new ed2("ggy", "gg"), new ed2("gha", "gh"), new ed2("gib", "gi"),
         new ed2("gin", "gn"), new ed2("glp", "gp"), new ed2("gmb", "gm"), new ed2("gnb", "gw"),
         new ed2("gnq", "gq"), new ed2("grc", "gr"), new ed2("grd", "gd"), new ed2("grl", "gl"),
         new ed2("gtm", "gt"), new ed2("guf", "gf"), new ed2("gum", "gu"), new ed2("guy", "gy"),
         new ed2("hkg", "hk"), new ed2("hmd", "hm"), new ed2("hnd", "hn"), new ed2("hrv", "hr"),
         new ed2("hti", "ht"), new ed2("hun", "hu"), new ed2("idn", "id"), new ed2("imn", "im"),
         new ed2("ind", "in"), new ed2("iot", "io"), new ed2("irl", "ie"), new ed2("irn", "ir"),
         new ed2("irq", "iq"), new ed2("isl", "is"), new ed2("isr", "il"), new ed2("ita", "it"),
         new ed2("jam", "jm"), new ed2("jey", "je"), new ed2("jor", "jo"), new ed2("jpn", "jp"),
         new ed2("kaz", "kz"), new ed2("ken", "ke"), new ed2("kgz", "kg"), new ed2("khm", "kh"),
         new ed2("kir", "ki"), new ed2("kna", "kn"), new ed2("kor", "kr"), new ed2("kwt", "kw"),
         new ed2("lao", "la"), new ed2("lbn", "lb"), new ed2("lbr", "lr"), new ed2("lby", "ly"),
         new ed2("lca", "lc"), new ed2("lie", "li"), new ed2("lka", "lk"), new ed2("lso", "ls"),
         new ed2("ltu", "lt"), new ed2("lux", "lu"), new ed2("lva", "lv"), new ed2("mac", "mo"),
         new ed2("maf", "mf"), new ed2("mar", "ma"), new ed2("mco", "mc"), new ed2("mda", "md"),
         new ed2("mdg", "mg"), new ed2("mdv", "mv"), new ed2("mex", "mx"), new ed2("mhl", "mh"),
         new ed2("mkd", "mk"), new ed2("mli", "ml"), new ed2("mlt", "mt"), new ed2("mmr", "mm"),
         new ed2("mne", "me"), new ed2("mng", "mn"), new ed2("mnp", "mp"), new ed2("moz", "mz"),
         new ed2("mrt", "mr"), new ed2("msr", "ms"), new ed2("mtq", "mq"), new ed2("mus", "mu"),
         new ed2("mwi", "mw"), new ed2("mys", "my"), new ed2("myt", "yt"), new ed2("nam", "na"),
         new ed2("ncl", "nc"), new ed2("ner", "ne"), new ed2("nfk", "nf"), new ed2("nga", "ng"),
         new ed2("nic", "ni"), new ed2("niu", "nu"), new ed2("nld", "nl"), new ed2("nor", "no"),
         new ed2("npl", "np"), new ed2("nru", "nr"), new ed2("nzl", "nz"), new ed2("omn", "om"),
         new ed2("pak", "pk"), new ed2("pan", "pa"), new ed2("pcn", "pn"), new ed2("per", "pe"),
         new ed2("phl", "ph"), new ed2("plw", "pw"), new ed2("png", "pg"), new ed2("pol", "pl"),
         new ed2("pri", "pr"), new ed2("prk", "kp"), new ed2("prt", "pt"), new ed2("pry", "py"),
         new ed2("pse", "ps"), new ed2("pyf", "pf"), new ed2("qat", "qa"), new ed2("reu", "re"),
         new ed2("rou", "ro"), new ed2("rus", "ru"), new ed2("rwa", "rw"), new ed2("sau", "sa"),
         new ed2("sdn", "sd"), new ed2("sen", "sn"), new ed2("sgp", "sg"), new ed2("sgs", "gs"),
         new ed2("shn", "sh"), new ed2("sjm", "sj"), new ed2("slb", "sb"), new ed2("sle", "sl"),
         new ed2("slv", "sv"), new ed2("smr", "sm"), new ed2("som", "so"), new ed2("spm", "pm"),
         new ed2("srb", "rs"), new ed2("ssd", "ss"), new ed2("stp", "st"), new ed2("sur", "sr"),
         new ed2("svk", "sk"), new ed2("svn", "si"), new ed2("swe", "se"), new ed2("swz", "sz"),
         new ed2("sxm", "sx"), new ed2("syc", "sc"), new ed2("syr", "sy"), new ed2("tca", "tc"),
         new ed2("tcd", "td"), new ed2("tgo", "tg"), new ed2("tha", "th"), new ed2("tjk", "tj"),
         new ed2("tkl", "tk"), new ed2("tkm", "tm"), new ed2("tls", "tl"), new ed2("ton", "to"),
         new ed2("tto", "tt"), new ed2("tun", "tn"), new ed2("tur", "tr"), new ed2("tuv", "tv"),
         new ed2("twn", "tw"), new ed2("tza", "tz"), new ed2("uga", "ug"), new ed2("ukr", "ua"),
         new ed2("umi", "um"), new ed2("ury", "uy"), new ed2("usa", "us"), new ed2("uzb", "uz"),
         new ed2("vat", "va"), new ed2("vct", "vc"), new ed2("ven", "ve"), new ed2("vgb", "vg"),
         new ed2("vir", "vi"), new ed2("vnm", "vn"), new ed2("vut", "vu"), new ed2("wlf", "wf"),
         new ed2("wsm", "ws"), new ed2("yem", "ye"), new ed2("zaf", "za"), new ed2("zmb", "zm"),
         new ed2("zwe", "zw")
      );
   }

   /**
    * Lists assets/flags and keeps one extension per file code. Example: "de.webp" then "de.svg"
    * leaves de mapped to "svg"; the reverse order gives the same result.
    */
   public static Map loadFlagAssets(Context context) {
      try {
         String[] files = context.getAssets().list("flags");
         if (files == null) {
            return im0.l;
         } else {
            Map result = new LinkedHashMap();

            for (String fileName : files) {
               int dotIndex = lh3.s0(fileName, '.', 0, 6);
               // An index below 1 skips the entry, so a name with nothing before the dot is
               // ignored.
               if (dotIndex >= 1) {
                  // The code keeps its original case while lookups use lowercase codes, so
                  // "DE.svg" is never matched.
                  String code = fileName.substring(0, dotIndex);
                  String extension = fileName.substring(dotIndex + 1);
                  // Extensions compare case-insensitively and are stored lowercase, so "de.SVG" is
                  // later requested as de.svg.
                  String lowerExt = extension.toLowerCase(Locale.US);

                  // svg is preferred over webp when both exist for the same code
                  if (lowerExt.equals("svg") || lowerExt.equals("webp")) {
                     String existing = (String)result.get(code);
                     if (existing == null || existing.equals("webp") && lowerExt.equals("svg")) {
                        result.put(code, lowerExt);
                     }
                  }
               }
            }

            return result;
         }
      } catch (Throwable thrown) {
         // Any listing failure propagates unchanged and undeclared; the caller gets no partial
         // map.
         throw rethrow(thrown);
      }
   }

   /**
    * Accepts a bare code, file name, path or URL and returns a lowercase two-letter code, or null
    * for null, unusable or unknown input.
    */
   public static String normalizeCountryCode(String input) {
      if (input != null && !lh3.q0(input)) {
         String value = lh3.H0(input).toString();
         if (lh3.j0(value, '/')) {
            value = lh3.D0(lh3.C0('/', value, value), '?');
         }

         value = lh3.D0(value, '.');
         value = value.toLowerCase(Locale.US);
         // Prefix checks run after lowercasing, so "FLAG_" and "Flag-" prefixes are handled too.
         if (th3.h0(value, "flag_", false)) {
            value = lh3.w0(value, "flag_");
         }

         if (th3.h0(value, "flag-", false)) {
            value = lh3.w0(value, "flag-");
         }

         StringBuilder letters = new StringBuilder();

         // keep only the letters a-z
         for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ('a' <= c && c < '{') {
               letters.append(c);
            }
         }

         String trimmed = letters.toString();
         if (trimmed.length() == 0) {
            return null;
         } else if (legacyCodeMap.containsKey(trimmed)) {
            return (String)legacyCodeMap.get(trimmed);
         } else {
            // Two letters are returned without checking they name a real country; three letters
            // need a table entry; other lengths give null.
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
    * Clips the view to its outline, then loads in order of preference: remote URL, bundled asset,
    * default drawable.
    */
   public static void loadFlag(ImageView imageView, String flagUrl) {
      imageView.setOutlineProvider(outlineProvider);
      imageView.setClipToOutline(true);
      SwitchTask task = new SwitchTask(12, imageView);
      // Runs the task now if the view already has a width, otherwise posts it to the view's queue.
      if (imageView.getWidth() > 0) {
         task.invoke();
      } else {
         imageView.post(new SwitchRunnable(5, task));
      }
      Context context = imageView.getContext();
      String trimmedUrl;
      if (flagUrl != null) {
         trimmedUrl = lh3.H0(flagUrl).toString();
      } else {
         trimmedUrl = null;
      }

      if (trimmedUrl == null) {
         trimmedUrl = "";
      }

      String remoteUrl = null;
      if (trimmedUrl.length() >= 8) {
         // The scheme test ignores case, but the URL is passed on in its trimmed original case.
         String lowerUrl = trimmedUrl.toLowerCase(Locale.US);
         if (th3.h0(lowerUrl, "https://", false) || th3.h0(lowerUrl, "http://", false)) {
            remoteUrl = trimmedUrl;
         }
      }

      if (remoteUrl != null) {
         ImageLoadSpec request = new ImageLoadSpec(remoteUrl, R.drawable.ic_speed_flag_default, R.drawable.ic_speed_flag_default, null, 16302);
         ArgumentChecker.load(imageView, request, null, null);
         return;
      }

      // Normalization receives the raw argument, not the trimmed copy.
      String code = normalizeCountryCode(flagUrl);
      String extension;
      if (code != null) {
         // Double-checked load under the instance lock, so assets are listed at most once. With no
         // context, im0.l is used but not cached, so a later call with a context still loads.
         Map assets = flagAssets;
         if (assets == null) {
            if (context == null) {
               assets = im0.l;
            } else {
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
         ImageLoadSpec request = new ImageLoadSpec("file:///android_asset/flags/" + code + "." + extension, R.drawable.ic_speed_flag_default, R.drawable.ic_speed_flag_default, null, 16302);
         ArgumentChecker.load(imageView, request, null, null);
         return;
      }

      // Reached when no code resolves or no bundled file exists for it.
      imageView.setImageResource(R.drawable.ic_speed_flag_default);
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
