package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StatFs;
import android.text.Editable;
import android.text.Selection;

import java.io.EOFException;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import okhttp3.Protocol;
import okio.Buffer;

/**
 * The kind field chooses the toString format; only kinds 21 and 25 get a custom one.
 */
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
     * This constructor always sets kind 0 and does not read the bytes.
     */
    public DialogFactory(byte[] bytes) {
        this.kind = 0;
    }

    /**
     * Drops HTTP_1_0 and keeps the order of the rest. Throws NullPointerException on a null list.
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

    /**
     * Writes each name as one length byte and then its characters. For [HTTP_1_0, X] with name
     * "h2", only "h2" is written, as 0x02 'h' '2'.
     */
    public static byte[] encodeProtocols(List protocols) throws EOFException {
        protocols.getClass();
        Buffer buffer = new Buffer();
        Iterator it = protocolNames(protocols).iterator();
        while (it.hasNext()) {
            String protocol = (String) it.next();
            buffer.writeByte(protocol.length());
            buffer.writeUtf8(protocol);
        }
        // Returns exactly the bytes written, so an empty or all-HTTP_1_0 list gives an empty
        // array.
        return buffer.readByteArray(buffer.size());
    }

    /**
     * 读取内容安全开关；读取失败时返回 false。
     */
    public static boolean isContentSecurityEnabled() {
        Object value;
        try {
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
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    /**
     * 显示安全验证弹窗。
     *
     * @return CaptchaDialog 实例
     */
    public static CaptchaDialog showSecurityVerifyDialog(Context context, ScopeLauncher owner, Function3<? super String, ? super String, ? super Function1<? super CaptchaResult, Unit>, Unit> triConsumer, Drawable drawable) {
        int refreshCount = CaptchaDialog.DEFAULT_REFRESH_COUNT;
        CaptchaCallback2 callback = new CaptchaCallback2(triConsumer);
        CaptchaDialog dialog = new CaptchaDialog(context, owner, callback, "安全验证", drawable);
        dialog.show();
        return dialog;
    }

    /**
     * Maps 7 to 6 and every other state to 3.
     */
    public int mapState(int state) {
        if (state == 7) {
            return 6;
        }
        return 3;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default:
                return super.toString();
        }
    }

    public DialogFactory(int i) {
        this.kind = i;
    }
}
