/*
 * Holds static helpers plus a small instance type whose only state is an int kind. protocolNames
 * filters OkHttp protocols and feeds encodeProtocols, which packs them as length-prefixed ALPN
 * bytes. The other static helpers read a content-security preference, detect the VM, open a
 * captcha dialog, and delete emoji spans around a collapsed cursor. Only toString reads kind,
 * while mapState and isMetadataFormat ignore it, and the presets are built once at class load with
 * kinds 1 to 4 and 6 to 9.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StatFs;
import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.InputConnection;

import androidx.emoji2.text.EmojiSpan;
import androidx.media3.common.Format;

import java.io.EOFException;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.text.CharsKt;
import okhttp3.Protocol;
import okio.Buffer;

public final class DialogFactory {
    public static final DialogFactory typeOne   = new DialogFactory(1);
    public static final DialogFactory typeTwo   = new DialogFactory(2);
    public static final DialogFactory typeThree = new DialogFactory(3);
    public static final DialogFactory typeFour  = new DialogFactory(4);
    public static final DialogFactory typeSix   = new DialogFactory(6);
    public static final DialogFactory typeSeven = new DialogFactory(7);
    public static final DialogFactory typeEight = new DialogFactory(8);
    public static final DialogFactory typeNine  = new DialogFactory(9);
    public static MethodPair methodPair;
    public final int kind;

    /**
     * Ignores the bytes and sets kind to 0, so such an instance prints with Object's default
     * toString.
     */
    public DialogFactory(byte[] bytes) {
        this.kind = 0;
    }

    /**
     * Drops HTTP_1_0 and keeps the rest in order, mapping each to Protocol.toString(), the
     * protocol's identifier such as "http/1.1" or "h2". A null list throws NullPointerException at
     * getClass().
     */
    public static ArrayList protocolNames(List protocols) {
        protocols.getClass();
        ArrayList filtered = new ArrayList();
        for (Object obj : protocols) {
            if (((Protocol) obj) != Protocol.HTTP_1_0) {
                filtered.add(obj);
            }
        }
        ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
        Iterator it = filtered.iterator();
        while (it.hasNext()) {
            names.add(((Protocol) it.next()).toString());
        }
        return names;
    }

    public static byte[] encodeProtocols(List protocols) throws EOFException {
        protocols.getClass();
        Buffer buffer = new Buffer();
        Iterator it = protocolNames(protocols).iterator();
        while (it.hasNext()) {
            String protocol = (String) it.next();
            // Each entry is one length byte followed by the name's UTF-8 bytes, so [HTTP_1_1,
            // HTTP_2] becomes 8 "http/1.1" 2 "h2", which is 12 bytes. An empty list, or one
            // holding only HTTP_1_0, gives an empty array.
            buffer.writeByte(protocol.length());
            buffer.writeUtf8(protocol);
        }
        return buffer.readByteArray(buffer.size());
    }

    /**
     * 读取内容安全开关；读取失败时返回 false。
     */
    public static boolean isContentSecurityEnabled() {
        Object value;
        try {
            // Catches Throwable, not only Exception, so errors thrown by store() or getBoolean
            // also end as false. An absent key reads false through the default argument.
            value = PrefsHolder.store().getBoolean("content_security_enabled", false);
        } catch (Throwable th) {
            value = new kotlin.Result.Failure(th);
        }
        if (value instanceof kotlin.Result.Failure) {
            return false;
        }
        return ((Boolean) value).booleanValue();
    }

    public static boolean isDalvikRuntime() {
        // The literal is the receiver, so a missing property gives false rather than throwing. The
        // match is exact and case-sensitive.
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    /**
     * 显示安全验证弹窗。
     *
     * @return CaptchaDialog 实例
     */
    public static CaptchaDialog showSecurityVerifyDialog(Context context, ScopeLauncher owner, Function3<? super String, ? super String, ? super Function1<? super CaptchaResult, Unit>, Unit> triConsumer, Drawable drawable) {
        int refreshCount = CaptchaDialog.DEFAULT_REFRESH_COUNT;
        // CaptchaCallback2 wraps the triConsumer, which takes two strings and a callback for
        // delivering a CaptchaResult. The dialog is titled "安全验证" and is shown before it is
        // returned.
        CaptchaCallback2 callback = new CaptchaCallback2(triConsumer);
        CaptchaDialog dialog = new CaptchaDialog(context, owner, callback, "安全验证", drawable);
        dialog.show();
        return dialog;
    }

    /**
     * Deletes around a collapsed cursor only when the counted range touches an EmojiSpan, and
     * widens the delete so each such span goes whole. Lengths count chars, or code points when
     * inCodePoints is set. Null text, a negative length, a missing or non-collapsed selection, an
     * unpaired surrogate, or no EmojiSpan in range all return false and leave the text unchanged.
     */
    public static boolean deleteSpansAroundSelection(InputConnection batchEditor, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }
        int end;
        if (inCodePoints) {
            // 按码点向前/向后移动；遇到不成对的代理字符时视为无效
            int remainingBefore = Math.max(beforeLength, 0);
            int textLength = editable.length();
            startSearch:
            {
                // Walks left one code point at a time. A low surrogate sets pendingLow, and the
                // next char to the left must then be a high surrogate, so a pair counts once; a
                // lone surrogate breaks to invalidStart, which sets -1. Example: in "a😀" with the
                // cursor at 3 and beforeLength 1, the walk steps over 2 and 1 and ends at 1.
                // Running off the front clamps to 0.
                if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                    invalidStart:
                    while (true) {
                        boolean pendingLow = false;
                        while (true) {
                            if (remainingBefore == 0) {
                                break startSearch;
                            }
                            if (--selectionStart < 0) {
                                if (pendingLow) {
                                    break invalidStart;
                                }
                                selectionStart = 0;
                                break startSearch;
                            }
                            char c = editable.charAt(selectionStart);
                            if (pendingLow) {
                                if (!Character.isHighSurrogate(c)) {
                                    break invalidStart;
                                }
                                remainingBefore--;
                                break;
                            }
                            if (!Character.isSurrogate(c)) {
                                remainingBefore--;
                                continue;
                            }
                            if (Character.isHighSurrogate(c)) {
                                break invalidStart;
                            }
                            pendingLow = true;
                        }
                    }
                }
                selectionStart = -1;
            }
            int remainingAfter = Math.max(afterLength, 0);
            end = editable.length();
            endSearch:
            {
                // Mirrors the backward walk to the right, using pendingHigh. Reaching the text end
                // before the count runs out keeps end at the text length.
                if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                    invalidEnd:
                    while (true) {
                        boolean pendingHigh = false;
                        while (true) {
                            if (remainingAfter == 0) {
                                end = selectionEnd;
                                break endSearch;
                            }
                            if (selectionEnd >= end) {
                                if (pendingHigh) {
                                    break invalidEnd;
                                }
                                break endSearch;
                            }
                            char c = editable.charAt(selectionEnd);
                            if (pendingHigh) {
                                if (!Character.isLowSurrogate(c)) {
                                    break invalidEnd;
                                }
                                remainingAfter--;
                                selectionEnd++;
                                break;
                            }
                            if (!Character.isSurrogate(c)) {
                                remainingAfter--;
                                selectionEnd++;
                                continue;
                            }
                            if (Character.isLowSurrogate(c)) {
                                break invalidEnd;
                            }
                            selectionEnd++;
                            pendingHigh = true;
                        }
                    }
                }
                end = -1;
            }
            // A -1 from either walk means an unpaired surrogate was found, so nothing is deleted.
            if (selectionStart == -1 || end == -1) {
                return false;
            }
        } else {
            // Char mode clamps to the text bounds without checking surrogates. Example: cursor 5,
            // beforeLength 2 and afterLength 3 in a 6-char text give the range 3..6.
            selectionStart = Math.max(selectionStart - beforeLength, 0);
            end = Math.min(selectionEnd + afterLength, editable.length());
        }
        EmojiSpan[] spans = editable.getSpans(selectionStart, end, EmojiSpan.class);
        if (spans == null || spans.length <= 0) {
            return false;
        }
        for (EmojiSpan excludedSpan : spans) {
            // The range grows to its union with every found span, so a partly covered span is
            // deleted whole. Example: range 4..5 with a span at 3..5 becomes 3..5.
            selectionStart = Math.min(editable.getSpanStart(excludedSpan), selectionStart);
            end = Math.max(editable.getSpanEnd(excludedSpan), end);
        }
        int deleteStart = Math.max(selectionStart, 0);
        int deleteEnd = Math.min(end, editable.length());
        // Wrapping the delete in a batch edit on the connection groups it as one change for the
        // editor.
        batchEditor.beginBatchEdit();
        editable.delete(deleteStart, deleteEnd);
        batchEditor.endBatchEdit();
        return true;
    }

    public int mapState(int state) {
        // Only 7 maps to 6; every other state, 6 included, maps to 3.
        if (state == 7) {
            return 6;
        }
        return 3;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 25: {
                int hash = hashCode();
                CharsKt.checkRadix(16);
                // Example: a hash of 255 gives "CreationExtras.Key@ff<String>"; the name in
                // brackets is always String's.
                String string = Integer.toString(hash, 16);
                string.getClass();
                return "CreationExtras.Key@" + string + "<" + Reflection.getOrCreateKotlinClass(String.class).getSimpleName() + ">";
            }
            default:
                return super.toString();
        }
    }

    public DialogFactory(int i) {
        this.kind = i;
    }

    public boolean isMetadataFormat(Format format) {
        // Accepts exactly five MIME types, the same ones createDecoder in DialogFactoryCases
        // handles. A null type gives false because the literals are the receivers.
        String str = format.sampleMimeType;
        return "application/id3".equals(str) || "application/x-emsg".equals(str) || "application/x-scte35".equals(str) || "application/x-icy".equals(str) || "application/vnd.dvb.ait".equals(str);
    }
}
