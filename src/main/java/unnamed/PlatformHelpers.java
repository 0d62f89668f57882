/*
 * Static helpers used around the app, with no state of their own. The platform-facing ones read
 * Android system services (connectivity, Wi-Fi, package manager, the CA key store) through
 * AppCoordinator.getApplication() and turn the results into libbox types such as ConnectionOwner,
 * WIFIState and DispatchHandler iterators. getConnectionOwner and clearDnsCache log failures
 * instead of throwing. The rest are small adapters: unit-name parsing, message TextView lookup,
 * callback forwarding, string builders used for error messages, bit tests, and default-argument
 * shims that fill masked parameters before calling the reward and navigation API services.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.system.OsConstants;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import welnonix.libbox.ConnectionOwner;
import welnonix.libbox.WIFIState;

import com.alibaba.fastjson.parser.JSONLexerBase;
import com.alibaba.fastjson.parser.JSONScanner;
import com.at.welnonix.member.promo.http.RewardApiService;
import com.at.welnonix.nav.http.NavApiService;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Objects;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public abstract class PlatformHelpers {
   /**
    * Maps a unit name to its 1-based position in the list px, em, ex, in, cm, mm, pt, pc, percent,
    * so "mm" yields 6. Matching is exact and case-sensitive, so "PX" or "%" fall through to the
    * rejection below, whose message names the input.
    */
   public static int parseUnit(String unit) {
      if (unit != null) {
         if (unit.equals("px")) {
            return 1;
         } else if (unit.equals("em")) {
            return 2;
         } else if (unit.equals("ex")) {
            return 3;
         } else if (unit.equals("in")) {
            return 4;
         } else if (unit.equals("cm")) {
            return 5;
         } else if (unit.equals("mm")) {
            return 6;
         } else if (unit.equals("pt")) {
            return 7;
         } else if (unit.equals("pc")) {
            return 8;
         } else if (unit.equals("percent")) {
            return 9;
         }

         // Unknown names reach here, and the 0 after it is returned only if CoroutineErrors.reject
         // returns normally.
         CoroutineErrors.reject("No enum constant com.caverock.androidsvg.SVG.Unit.".concat(unit));
         return 0;
      }
      // Null input is reported with the fixed message "Name is null" rather than as an unknown
      // unit.
      Preconditions.throwNullPointer("Name is null");
      return 0;
   }

   /**
    * Binds the whole process to the network held in DefaultNetworkListener.network. When that
    * field is null, nothing is bound and the call does nothing.
    */
   public static void clearDnsCache() {
      Object result;
      try {
         Network network = DefaultNetworkListener.network;
         if (network != null) {
            Object connectivity = AppCoordinator.getApplication().getSystemService("connectivity");
            // getClass() dereferences the service, so a missing connectivity service fails with a
            // NullPointerException inside the try, and the catch turns it into a logged warning.
            connectivity.getClass();
            ((ConnectivityManager)connectivity).bindProcessToNetwork(network);
         }
         result = Unit.INSTANCE;
      } catch (Throwable error) {
         result = ResultKt.createFailure(error);
      }

      // The Kotlin Result holds either Unit or a Failure. Only the failure case is logged, so
      // errors from the try block do not propagate to the caller.
      Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
      if (failure != null) {
         Log.w("PlatformInterface", "clearDNSCache failed", failure);
      }
   }

   /**
    * Asks ConnectivityManager which UID owns a socket described by protocol and both endpoints,
    * then resolves that UID to package names. When the UID is -1 or an Exception occurs, the same
    * fallback owner is returned: user id -1, empty user name and an empty package iterator.
    */
   public static ConnectionOwner getConnectionOwner(int protocol, String sourceAddress, int sourcePort, String destinationAddress, int destinationPort) {
      // One empty iterator backs every fallback DispatchHandler built in this call.
      Iterator emptyIterator = Collections.emptyIterator();
      // Both address strings are null-checked before the try, so a null address throws instead of
      // producing the fallback owner.
      sourceAddress.getClass();
      destinationAddress.getClass();

      try {
         Object connectivity = AppCoordinator.getApplication().getSystemService("connectivity");
         connectivity.getClass();
         int uid = ((ConnectivityManager)connectivity).getConnectionOwnerUid(protocol, new InetSocketAddress(sourceAddress, sourcePort), new InetSocketAddress(destinationAddress, destinationPort));
         if (uid == -1) {
            Log.d("PlatformInterface", "getConnectionOwnerUid: connection owner not found");
            ConnectionOwner owner = new ConnectionOwner();
            owner.setUserId(-1);
            owner.setUserName("");
            owner.setAndroidPackageNames(new DispatchHandler(emptyIterator));
            return owner;
         }

         PackageManager packageManager = AppCoordinator.getApplication().getPackageManager();
         packageManager.getClass();
         String[] packages = packageManager.getPackagesForUid(uid);
         ConnectionOwner owner = new ConnectionOwner();
         owner.setUserId(uid);
         String userName;
         // The user name is the first package the UID maps to. A UID shared by packages {a, b}
         // gets "a" as its name, while both packages still go into the iterator. A null array or a
         // null first entry gives "".
         if (packages == null || (userName = (String)ArraysKt.firstOrNull(packages)) == null) {
            userName = "";
         }
         owner.setUserName(userName);
         Iterator packageIterator;
         if (packages == null || (packageIterator = ArraysKt.asList(packages).iterator()) == null) {
            packageIterator = emptyIterator;
         }
         owner.setAndroidPackageNames(new DispatchHandler(packageIterator));
         return owner;
      } catch (Exception e) {
         Log.w("PlatformInterface", "getConnectionOwnerUid failed", e);
         ConnectionOwner owner = new ConnectionOwner();
         owner.setUserId(-1);
         owner.setUserName("");
         owner.setAndroidPackageNames(new DispatchHandler(emptyIterator));
         return owner;
      }
   }

   /**
    * Returns the view itself if it is a TextView, otherwise its descendant with id
    * android.R.id.message. A TextView with no id (-1) is given the message id so later lookups by
    * that id find it. One with any other id is rejected and null is returned.
    */
   public static TextView findMessageTextView(View view) {
      if (view instanceof TextView) {
         if (view.getId() == -1) {
            view.setId(android.R.id.message);
         } else if (view.getId() != android.R.id.message) {
            CoroutineErrors.reject("You must set the ID value of TextView to android.R.id.message");
            return null;
         }

         return (TextView)view;
      } else {
         View child = view.findViewById(android.R.id.message);
         if (child instanceof TextView) {
            return (TextView)child;
         } else {
            CoroutineErrors.reject("You must include a TextView with an ID value of android.R.id.message");
            return null;
         }
      }
   }

   /**
    * Forwards the list and flag to onPermissionsGranted; a null callback makes this a no-op.
    */
   public static void dispatchResult(ArrayList list, boolean flag, RequestCallback callback) {
      if (callback != null) {
         callback.onPermissionsGranted(list, flag);
      }

   }

   /**
    * Returns null when WifiManager has no connection info. The placeholder "<unknown ssid>"
    * becomes an empty name and an empty BSSID. A quoted SSID is unwrapped, so "\"Home\"" becomes
    * Home, while an unquoted one is kept as it is.
    */
   public static WIFIState getWifiState() {
      Object wifiService = AppCoordinator.getApplication().getSystemService("wifi");
      wifiService.getClass();
      WifiInfo connectionInfo = ((WifiManager)wifiService).getConnectionInfo();
      if (connectionInfo == null) {
         return null;
      } else {
         String ssid = connectionInfo.getSSID();
         if (CommonUtils.objectsEqual(ssid, "<unknown ssid>")) {
            return new WIFIState("", "");
         } else {
            ssid.getClass();
            String name = ssid;
            if (StringsKt.startsWith(ssid, "\"", false) && StringsKt.endsWith(ssid, "\"", false)) {
               name = ssid.substring(1, ssid.length() - 1);
            }

            return new WIFIState(name, connectionInfo.getBSSID());
         }
      }
   }

   /**
    * Builds one PEM string for each certificate in the AndroidCAStore key store and returns them
    * as a DispatchHandler iterator. Base64 encoding is done inline using the alphabet and line
    * settings of Base64Codec.DEFAULT. Any Throwable, including checked key store exceptions, is
    * rethrown unchanged through sneakyThrow.
    */
   public static DispatchHandler getSystemCertificates() {
      try {
         ArrayList<String> certificates = new ArrayList<>();
         KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
         if (keyStore != null) {
            // The Android CA store must be loaded with load(null, null), taking no stream or
            // password, before its aliases can be listed.
            keyStore.load(null, null);
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
               Certificate certificate = keyStore.getCertificate(aliases.nextElement());
               // Base64-encode the DER bytes into the PEM body
               Base64Codec codec = Base64Codec.DEFAULT;
               byte[] encoded = certificate.getEncoded();
               encoded.getClass();
               int length = encoded.length;
               codec.getClass();
               Objects.checkFromToIndex(0, length, encoded.length);
               // encodeSize gives the output length for length input bytes. The buffer is sized
               // once, and both checks below compare against that same value.
               int outputSize = codec.encodeSize(length);
               byte[] output = new byte[outputSize];
               Objects.checkFromToIndex(0, length, encoded.length);
               int requiredSize = codec.encodeSize(length);
               // Rejects a negative size from encodeSize before any byte is written.
               if (outputSize < 0) {
                  throw new IndexOutOfBoundsException(concatLong(outputSize, "destination offset: 0, destination size: "));
               }
               if (requiredSize < 0 || requiredSize > outputSize) {
                  throw new IndexOutOfBoundsException(buildPair(outputSize, "The destination array does not have enough capacity, destination offset: 0, destination size: ",
                        requiredSize, ", capacity needed: ", "").toString());
               }
               byte[] alphabet;
               // urlSafe picks the alphabet. mimeScheme caps how many 3-byte groups go on one
               // line; without it the line limit is Integer.MAX_VALUE.
               if (codec.urlSafe) {
                  alphabet = Base64Alphabet.urlSafe;
               } else {
                  alphabet = Base64Alphabet.standard;
               }
               int lineLimit;
               if (codec.mimeScheme) {
                  lineLimit = codec.mimeLineLength;
               } else {
                  lineLimit = Integer.MAX_VALUE;
               }
               int sourceIndex = 0;
               int destinationIndex = 0;
               int groupEnd;
               // Each pass encodes up to lineLimit whole 3-byte groups and stops once fewer than
               // three bytes remain, because groupEnd then reaches length. For 5 input bytes, the
               // first pass encodes bytes 0..2 into 4 characters, and the next pass breaks with
               // sourceIndex at 3.
               while (true) {
                  groupEnd = sourceIndex + 2;
                  if (groupEnd >= length) {
                     break;
                  }
                  int groups = Math.min((length - sourceIndex) / 3, lineLimit);
                  for (int group = 0; group < groups; group++) {
                     int first = encoded[sourceIndex] & 0xff;
                     int second = encoded[sourceIndex + 1] & 0xff;
                     int third = encoded[sourceIndex + 2] & 0xff;
                     sourceIndex += 3;
                     // Three bytes form a 24-bit value that is split into four 6-bit alphabet
                     // indexes, high bits first. Bytes 0x4D 0x61 0x6E give 0x4D616E and the
                     // indexes 19, 22, 5 and 46.
                     int bits = first << 16 | second << 8 | third;
                     output[destinationIndex] = alphabet[bits >>> 18];
                     output[destinationIndex + 1] = alphabet[bits >>> 12 & 0x3f];
                     output[destinationIndex + 2] = alphabet[bits >>> 6 & 0x3f];
                     output[destinationIndex + 3] = alphabet[bits & 0x3f];
                     destinationIndex += 4;
                  }
                  // A two-byte separator is written only after a full line and only if input
                  // remains, so no separator follows the last encoded byte.
                  if (groups == lineLimit && sourceIndex != length) {
                     byte[] separator = Base64Codec.MIME_LINE_SEPARATOR;
                     output[destinationIndex] = separator[0];
                     output[destinationIndex + 1] = separator[1];
                     destinationIndex += 2;
                  }
               }
               // Leftover bytes are padded with '=' (61). Two bytes give three characters plus one
               // '=', and one byte gives two characters plus two.
               int remaining = length - sourceIndex;
               if (remaining != 1) {
                  if (remaining == 2) {
                     int first = encoded[sourceIndex] & 0xff;
                     // The two bytes are shifted into an 18-bit value (first << 10, second << 2),
                     // which splits into three 6-bit indexes whose last two bits are zero. Here
                     // groupEnd equals length, so the assignment moves sourceIndex to the end.
                     int bits = (encoded[sourceIndex + 1] & 0xff) << 2 | first << 10;
                     output[destinationIndex] = alphabet[bits >>> 12];
                     output[destinationIndex + 1] = alphabet[bits >>> 6 & 0x3f];
                     output[destinationIndex + 2] = alphabet[bits & 0x3f];
                     output[destinationIndex + 3] = 61;
                     sourceIndex = groupEnd;
                  }
               } else {
                  // One byte shifted left by 4 gives 12 bits and two indexes. For 0xFF, bits 0xFF0
                  // give the indexes 63 and 48.
                  int bits = (encoded[sourceIndex] & 0xff) << 4;
                  output[destinationIndex] = alphabet[bits >>> 6];
                  output[destinationIndex + 1] = alphabet[bits & 0x3f];
                  output[destinationIndex + 2] = 61;
                  output[destinationIndex + 3] = 61;
                  sourceIndex++;
               }
               // Confirms that every input byte was consumed before the PEM string is built.
               if (sourceIndex != length) {
                  CoroutineErrors.illegalState("Check failed.");
                  return null;
               }
               // ISO-8859-1 maps each output byte to exactly one char, so the ASCII Base64 text
               // passes through unchanged.
               certificates.add("-----BEGIN CERTIFICATE-----\n" + new String(output, Charsets.ISO_8859_1) + "\n-----END CERTIFICATE-----");
            }
         }
         return new DispatchHandler(certificates.iterator());
      } catch (Throwable error) {
         throw sneakyThrow(error);
      }
   }

   /**
    * Modes 1 and 2 return false, modes 3 and 4 return true, and any other value throws a
    * NullPointerException through throw null.
    */
   public static boolean isUnsupportedMode(int mode) {
      if (mode != 1 && mode != 2) {
         if (mode != 3) {
            if (mode == 4) {
               return true;
            } else {
               throw null;
            }
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   public static int combineFlags(int first, int second, int third, int fourth) {
      // Bit 128 is always set in the result, whatever the inputs, so combineFlags(1, 2, 4, 8)
      // gives 143.
      return first | second | third | 128 | fourth;
   }

   /**
    * The three offsets are summed in int arithmetic before the lookup, so the index read is base +
    * offset + extra.
    */
   public static char scannerCharAtOffset(int base, int offset, int extra, JSONScanner scanner) {
      return scanner.charAt(base + offset + extra);
   }

   public static char charAtOffset(int base, int offset, int extra, JSONLexerBase lexer) {
      return lexer.charAt(base + offset + extra);
   }

   public static int hashMix(String value, int addend, int multiplier) {
      // The sum and the product wrap silently on int overflow. A hash of 10 with addend 1 and
      // multiplier 31 gives 341.
      return (value.hashCode() + addend) * multiplier;
   }

   /**
    * The parent only supplies the Context. The layout is inflated against root, which may differ
    * from parent, and is attached to it only if attachToRoot is true.
    */
   public static View inflateView(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
      parent.getClass();
      return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
   }

   public static String concatInt(int value, String prefix, String suffix) {
      return (new StringBuilder(prefix)).append(value).append(suffix).toString();
   }

   public static String concatLong(long value, String prefix) {
      return (new StringBuilder(prefix)).append(value).toString();
   }

   public static String concatObject(Object value, String prefix) {
      return (new StringBuilder(prefix)).append(value).toString();
   }

   public static String concatWithValue(String prefix, BaseFragment fragment, String suffix) {
      return (new StringBuilder(prefix)).append(fragment).append(suffix).toString();
   }

   /**
    * Produces prefix, first, separator, second, suffix in that order. The certificate encoder uses
    * it for its capacity error, so sizes 8 and 12 read "...destination size: 8, capacity needed:
    * 12".
    */
   public static StringBuilder buildPair(int first, String prefix, int second, String separator, String suffix) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(first).append(separator).append(second).append(suffix);
      return builder;
   }

   public static StringBuilder buildTriple(int value, String prefix, String suffix) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(value).append(suffix);
      return builder;
   }

   /**
    * Appends in place to the caller's builder, in the same order as buildPair but without a
    * prefix.
    */
   public static void appendAll(StringBuilder builder, int first, String separator, int second, String suffix) {
      builder.append(first);
      builder.append(separator);
      builder.append(second);
      builder.append(suffix);
   }

   /**
    * Only null passes; any non-null value goes to Preconditions.throwClassCast.
    */
   public static void requireNull(Object value) {
      if (value != null) {
         Preconditions.throwClassCast();
      }

   }

   /**
    * Each mask bit replaces one argument with its default before getRewardRecords is called. Bits
    * 1, 2 and 4 null the three strings, bit 8 sets page to 1, and bit 16 sets pageSize to 20, so
    * mask 24 sends page 1 and pageSize 20. A non-null superMarker is refused.
    */
   public static Object getRewardRecordsWithDefaults(RewardApiService service, String first, String second, String third, int page, int pageSize, Continuation continuation, int mask, Object superMarker) {
      if (superMarker == null) {
         return service.getRewardRecords((mask & 1) != 0 ? null : first, (mask & 2) != 0 ? null : second,
               (mask & 4) != 0 ? null : third, (mask & 8) != 0 ? 1 : page, (mask & 16) != 0 ? 20 : pageSize, continuation);
      } else {
         Preconditions.throwUnsupportedMessage("Super calls with default arguments not supported in this target, function: getRewardRecords");
         return null;
      }
   }

   /**
    * Uses the same scheme for getItems: bit 1 << i replaces the i-th argument with null, from
    * first (bit 1) through secondNumber (bit 256). For example, mask 6 nulls second and firstFlag.
    */
   public static Object getItemsWithDefaults(NavApiService service, String first, String second, Boolean firstFlag, Boolean secondFlag, String third, String fourth, String fifth, Integer firstNumber, Integer secondNumber, Continuation continuation, int mask, Object superMarker) {
      if (superMarker == null) {
         return service.getItems((mask & 1) != 0 ? null : first, (mask & 2) != 0 ? null : second, (mask & 4) != 0 ? null : firstFlag,
               (mask & 8) != 0 ? null : secondFlag, (mask & 16) != 0 ? null : third, (mask & 32) != 0 ? null : fourth,
               (mask & 64) != 0 ? null : fifth, (mask & 128) != 0 ? null : firstNumber, (mask & 256) != 0 ? null : secondNumber,
               continuation);
      } else {
         Preconditions.throwUnsupportedMessage("Super calls with default arguments not supported in this target, function: getItems");
         return null;
      }
   }

   /**
    * Only the low three bits of the tag are tested. A value of 4 always matches, and 3 matches
    * only when acceptThree is set, so tag 12 gives 4 and true, while tag 11 gives 3.
    */
   public static boolean isClosingState(int tag, boolean acceptThree) {
      int lowBits = tag & 7;
      return lowBits == 4 || acceptThree && lowBits == 3;
   }

   // rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the throwable passes through unchanged. The RuntimeException
      // return type lets callers write throw sneakyThrow(error).
      throw (T) thrown;
   }
}
