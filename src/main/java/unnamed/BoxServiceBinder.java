/*
 * Exposes the proxy core of a bound service to other processes. onTransact reads each numbered
 * call from the Parcel, runs the matching method against the shared BoxService, and writes the
 * reply. Most calls first read core.box, and while it is null they either do nothing or report
 * false, null, empty or -1. The calls that change routing (node, mode, protect toggle,
 * start/reload) also pass their event string with core.notifier to BufferAllocator.appendEvent and
 * send failures to core.releaseOnError, while bypass, blocklist and option-building failures are
 * only logged. Registered clients sit in a RemoteCallbackList, and state changes from the holder
 * reach them from construction on.
 */
package unnamed;

import android.app.Service;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import welnonix.mobile.Box;
import welnonix.mobile.Config;
import welnonix.mobile.OutboundNode;
import welnonix.mobile.Profile;
import welnonix.mobile.Traffic;

import java.io.File;
import java.util.ArrayList;

/**
 * Binder stub for the "com.altemex.arknetcore.aidl.IService" interface. Every core call catches
 * its own errors and reports them as false, null, empty or -1 instead of throwing back to the
 * client.
 */
public final class BoxServiceBinder extends Binder implements CoreBinder {
    public static final int STABILITY = 0;
    /**
     * Source of the service state; getState reads its current value and the constructor subscribes
     * to its changes.
     */
    public final ServiceStateHolder stateHolder;
    public final BoxService core;
    /**
     * Holds the clients added and removed through transaction codes 2 and 3; broadcast walks this
     * list.
     */
    public final RemoteCallbackList callbacks;
    /**
     * Lock object that broadcast holds for the whole beginBroadcast/finishBroadcast cycle, so two
     * broadcasts never overlap on callbacks.
     */
    public final Object eventLog;

    public BoxServiceBinder(ServiceStateHolder holder, BoxService core) {
        // Registering this object under the descriptor lets a caller in the same process get it
        // back from queryLocalInterface and call it directly, without Parcel marshalling.
        this.attachInterface(this, "com.altemex.arknetcore.aidl.IService");
        this.stateHolder = holder;
        this.core = core;
        this.callbacks = new RemoteCallbackList();
        this.eventLog = new Object();
        // Each new state goes to every registered callback as its ordinal, off the caller's thread
        // (ResultHandler kinds 15 and 16).
        holder.observe(new ObserverWrapper(new ResultHandler(15, this)));
    }

    /**
     * Runs broadcast(task) on a thread of the kotlinx IO dispatcher, so the caller waits neither
     * for the eventLog lock nor for slow client calls.
     */
    public final void launchTask(kotlin.jvm.functions.Function1 task) {
        kotlinx.coroutines.ExecutorsKt.asExecutor(kotlinx.coroutines.Dispatchers.getIO()).execute(() -> broadcast(task::invoke));
    }

    /**
     * A RemoteCallbackList allows one broadcast at a time, so callers wait for each other. One
     * failing client does not stop the broadcast to the others.
     */
    public final void broadcast(java.util.function.Consumer<RemoteCallback> task) {
        synchronized (this.eventLog) {
            // count is the size of this round's snapshot; getBroadcastItem is only valid for
            // indexes below it until finishBroadcast.
            int count = this.callbacks.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    try {
                        task.accept((RemoteCallback) this.callbacks.getBroadcastItem(i));
                    } catch (Exception ignored) {
                    }
                }
            } finally {
                // Kept in finally because a list left mid-broadcast makes the next beginBroadcast
                // throw, which would block every later event.
                this.callbacks.finishBroadcast();
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Builds an OutboundNode from the arguments and hands it to the running box together with
     * outboundTag. When no box exists nothing is switched, but the event is still recorded and
     * true is returned.
     */
    @Override
    public boolean switchNode(String proxyType, String serverHost, String serverDomain, long serverPort,
            String tlsServerName, String security, String password, String realityServerName,
            String realityPublicKey, String realityShortId, String outboundTag, String mode, String event) {
        // These checks and mode.getClass() run outside the try, so a null argument there is not
        // turned into false; event gets no check.
        ApiServiceExt.requireNonNulls(proxyType, serverHost, serverDomain, tlsServerName, security);
        ApiServiceExt.requireNonNulls(password, realityServerName, realityPublicKey, realityShortId, outboundTag);
        mode.getClass();
        BoxService core = this.core;
        core.getClass();
        Object result;
        try {
            Box box = core.box;
            if (box != null) {
                OutboundNode node = new OutboundNode();
                node.setProxyType(proxyType);
                node.setServerHost(serverHost);
                node.setServerDomain(serverDomain);
                node.setServerPort(serverPort);
                node.setTLSServerName(tlsServerName);
                node.setSecurity(security);
                node.setPassword(password);
                node.setRealityServerName(realityServerName);
                node.setRealityPublicKey(realityPublicKey);
                node.setRealityShortID(realityShortId);
                node.setMode(mode);
                box.switchNode(node, outboundTag);
            }
            BufferAllocator.appendEvent(core.notifier, event);
            result = Boolean.TRUE;
        }
        catch(Throwable e) {
            result = new kotlin.Result.Failure(e);
        }
        // Any Throwable from building the node, switching or recording the event goes to
        // core.releaseOnError tagged "switchNode", and the call then reports false.
        Throwable error = (result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null);
        if(error != null) {
            core.releaseOnError("switchNode", error);
        }
        return result instanceof kotlin.Result.Failure ? false : ((Boolean) result).booleanValue();
    }

    /**
     * Returns {upload, download} from the box's traffic snapshot. It returns null when there is no
     * box, no snapshot, or an exception, and the exception is dropped without logging.
     */
    @Override
    public long[] getTrafficStats() {
        BoxService core = this.core;
        core.getClass();
        Object result;
        try {
            Box box = core.box;
            if (box != null) {
                Traffic traffic = box.getTraffic();
                if (traffic != null) {
                    result = new long[]{traffic.getUpload(), traffic.getDownload()};
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        }
        catch(Throwable e) {
            result = new kotlin.Result.Failure(e);
        }
        return (long[]) (result instanceof kotlin.Result.Failure ? null : result);
    }

    /**
     * A null cb throws NullPointerException before registration; onTransact code 2 passes null
     * when the Parcel carries no binder.
     */
    @Override
    public void registerCallback(RemoteCallback cb) {
        cb.getClass();
        this.callbacks.register(cb);
    }

    /**
     * Returns false without calling the box when none is running. Otherwise it returns true unless
     * box.updateBypass throws; that error is only logged under tag BoxService and never reaches
     * releaseOnError.
     */
    @Override
    public boolean updateBypass(String value) {
        value.getClass();
        BoxService core = this.core;
        core.getClass();
        Box box = core.box;
        if(box == null) {
            return false;
        }

        Object result;
        try {
            box.updateBypass(value);
            result = Boolean.TRUE;
        }
        catch(Throwable e) {
            result = new kotlin.Result.Failure(e);
        }

        Throwable error = (result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null);
        if(error != null) {
            Log.e("BoxService", "updateBypass", error);
        }

        return result instanceof kotlin.Result.Failure ? false : ((Boolean) result).booleanValue();
    }

    /**
     * Same pattern as updateBypass: false with no box or on a logged exception, else true.
     */
    @Override
    public boolean addBypass(String value) {
        value.getClass();
        BoxService core = this.core;
        core.getClass();
        Box box = core.box;
        if(box == null) {
            return false;
        }

        Object result;
        try {
            box.addBypass(value);
            result = Boolean.TRUE;
        }
        catch(Throwable e) {
            result = new kotlin.Result.Failure(e);
        }

        Throwable error = (result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null);
        if(error != null) {
            Log.e("BoxService", "addBypass", error);
        }

        return result instanceof kotlin.Result.Failure ? false : ((Boolean) result).booleanValue();
    }

    /**
     * Removes cb so that later broadcasts no longer reach it.
     */
    @Override
    public void unregisterCallback(RemoteCallback cb) {
        this.callbacks.unregister(cb);
    }

    /**
     * Works only when the owning service is a VpnService. Its protect(fd) exempts that socket from
     * the VPN's own routing, so the socket does not loop back into the tunnel. Any other service
     * type yields false.
     */
    @Override
    public boolean protect(int fd) {
        Service service = this.core.service;
        VpnService vpnService = service instanceof VpnService ? (VpnService) service : null;
        if(vpnService == null) {
            return false;
        }
        return vpnService.protect(fd);
    }

    /**
     * Same shape as switchNode without a return value: it sets the mode on the box when one is
     * running, writes it into the profile held by AppGlobals.serviceConfig when both exist, then
     * records event. A failure label carries the mode, for example value "rule" gives
     * "switchMode(rule)".
     */
    @Override
    public void switchMode2(String value, String event) {
        value.getClass();
        BoxService core = this.core;
        core.getClass();
        Object result;
        try {
            Box box = core.box;
            if(box != null) {
                box.switchMode(value);
            }

            ServiceConfig serviceConfig = AppGlobals.serviceConfig;
            if(serviceConfig != null) {
                Profile profile = serviceConfig.profile;
                if(profile != null) {
                    profile.setMode(value);
                }
            }

            BufferAllocator.appendEvent(core.notifier, event);
            result = kotlin.Unit.INSTANCE;
        }
        catch(Throwable e) {
            result = new kotlin.Result.Failure(e);
        }

        Throwable error = (result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null);
        if(error != null) {
            core.releaseOnError("switchMode(" + value + ')', error);
        }
    }

    @Override
    public String getRuntimeInfo() {
        return this.core.probe();
    }

    /**
     * Reports the holder's state as its enum ordinal and treats a missing state as Stopped, so
     * clients must decode the integer with the same ServiceState order.
     */
    @Override
    public int getState() {
        ServiceState state = (ServiceState) this.stateHolder.currentState();
        if(state == null) {
            state = ServiceState.Stopped;
        }

        return state.ordinal();
    }

    /**
     * Converts profile JSON into the core's options string through BoxService.parseProfile and
     * box.buildOptions. An empty string covers every failure: no box, blank input, a logged
     * exception, a null or blank result, or a result over 524288 UTF-8 bytes (512 KiB).
     */
    @Override
    public String buildOptions(String configJson) {
        configJson.getClass();
        BoxService core = this.core;
        core.getClass();
        if(core.box == null) {
            return "";
        }
        else if(kotlin.text.StringsKt.isBlank(configJson)) {
            return "";
        }
        else {
            Object result;
            try {
                Box box = core.box;
                if(box != null) {
                    result = box.buildOptions(BoxService.parseProfile(configJson));
                }
                else {
                    result = null;
                }
            }
            catch(Throwable e) {
                result = new kotlin.Result.Failure(e);
            }

            Throwable error = (result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null);
            if(error != null) {
                Log.e("BoxService", "buildOptions", error);
            }

            String options = (String) (result instanceof kotlin.Result.Failure ? null : result);
            if(options == null) {
                options = "";
            }
            if(kotlin.text.StringsKt.isBlank(options)) {
                return "";
            }
            else {
                // The limit counts UTF-8 bytes, not chars: 300000 characters of three-byte text
                // make 900000 bytes and return "".
                byte[] bytes = options.getBytes(kotlin.text.Charsets.UTF_8);
                bytes.getClass();
                return bytes.length > 524288 ? "" : options;
            }
        }
    }

    /**
     * Dispatches on the transaction code. Reads must follow the client's write order exactly,
     * since a Parcel carries no field names.
     */
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = "com.altemex.arknetcore.aidl.IService";
        // Codes 1 to 16777215 are the interface's own calls and must carry its token;
        // enforceInterface throws SecurityException on a mismatch.
        if(code >= 1 && code <= 16777215) {
            data.enforceInterface(descriptor);
        }

        // This code lies outside the checked range and is answered with the descriptor string
        // alone.
        if(code == 1598968902) {
            reply.writeString(descriptor);
            return true;
        }

        switch(code) {
            case 1: {
                int state = this.getState();
                reply.writeNoException();
                reply.writeInt(state);
                return true;
            }
            case 2: {
                // A caller in the same process gets its own RemoteCallback back from
                // queryLocalInterface, while a remote binder is wrapped in a RemoteCallbackProxy
                // that holds the raw binder.
                RemoteCallback callback = null;
                IBinder binder = data.readStrongBinder();
                if(binder != null) {
                    IInterface local = binder.queryLocalInterface("com.altemex.arknetcore.aidl.IServiceCallback");
                    if(local != null && local instanceof RemoteCallback) {
                        callback = (RemoteCallback) local;
                    }
                    else {
                        RemoteCallbackProxy proxy = new RemoteCallbackProxy();
                        callback = proxy;
                        proxy.binder = binder;
                    }
                }

                this.registerCallback(callback);
                reply.writeNoException();
                return true;
            }
            // Decoded the same way as code 2, but nothing is written to reply.
            case 3: {
                RemoteCallback callback = null;
                IBinder binder = data.readStrongBinder();
                if(binder != null) {
                    IInterface local = binder.queryLocalInterface("com.altemex.arknetcore.aidl.IServiceCallback");
                    if(local != null && local instanceof RemoteCallback) {
                        callback = (RemoteCallback) local;
                    }
                    else {
                        RemoteCallbackProxy proxy = new RemoteCallbackProxy();
                        callback = proxy;
                        proxy.binder = binder;
                    }
                }

                this.unregisterCallback(callback);
                return true;
            }
            // Reads the mode first and the event second; no reply is written.
            case 4: {
                this.switchMode2(data.readString(), data.readString());
                return true;
            }
            // Toggles protection inline, with the same record-event and releaseOnError handling as
            // switchNode; no reply is written.
            case 5: {
                String event = data.readString();
                BoxService core = this.core;
                core.getClass();
                Object result;
                try {
                    Box box = core.box;
                    if(box != null) {
                        box.switchProtect();
                    }

                    BufferAllocator.appendEvent(core.notifier, event);
                    result = kotlin.Unit.INSTANCE;
                }
                catch(Throwable e) {
                    result = new kotlin.Result.Failure(e);
                }

                Throwable error = (result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null);
                if(error != null) {
                    core.releaseOnError("switchProtect", error);
                }

                return true;
            }
            case 6: {
                // Thirteen reads in parameter order, where only serverPort is a long; the boolean
                // goes back as 1 or 0.
                int switched = this.switchNode(data.readString(), data.readString(), data.readString(), data.readLong(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString()) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(switched);
                return true;
            }
            case 7: {
                long[] stats = this.getTrafficStats();
                reply.writeNoException();
                // A null array is written with length -1, which the client reads back as null.
                reply.writeLongArray(stats);
                return true;
            }
            case 8: {
                String proxyConfig = this.getProxyConfig();
                reply.writeNoException();
                reply.writeString(proxyConfig);
                return true;
            }
            // Pages through the core's log file. It takes a start line and a byte budget, then
            // replies with the total line count (-1 when the file is missing or reading fails)
            // followed by the lines taken from start on.
            case 9: {
                int start = data.readInt();
                int maxBytes = data.readInt();
                ArrayList<String> lines = new ArrayList<>();
                this.core.getClass();
                Object result;
                try {
                    // The log directory is the config's data path when that path is set and not
                    // blank; otherwise it is the app's files directory.
                    Config config = AppCoordinator.config;
                    String dataPath;
                    if(config != null) {
                        dataPath = config.getDataPath();
                        if(dataPath != null) {
                            if(kotlin.text.StringsKt.isBlank(dataPath)) {
                                dataPath = null;
                            }
                            if(dataPath == null) {
                                dataPath = AppCoordinator.getApplication().getFilesDir().getAbsolutePath();
                            }
                        }
                        else {
                            dataPath = AppCoordinator.getApplication().getFilesDir().getAbsolutePath();
                        }
                    }
                    else {
                        dataPath = AppCoordinator.getApplication().getFilesDir().getAbsolutePath();
                    }

                    File logFile = new File(dataPath, "welnonix-box.log");
                    long total;
                    if(logFile.exists()) {
                        // The whole file is read on every call, so the cost grows with the log
                        // size, not with the page size.
                        ArrayList allLines = new ArrayList(kotlin.io.FilesKt.readLines(logFile, kotlin.text.Charsets.UTF_8));
                        int size = allLines.size();
                        // Start over when the requested offset is past the end of the log.
                        if(start > size) {
                            start = 0;
                        }

                        int usedBytes = 0;
                        // start equal to size gives an empty page while total still reports size.
                        while(start < size) {
                            String line = (String) allLines.get(start);
                            byte[] bytes = line.getBytes(kotlin.text.Charsets.UTF_8);
                            bytes.getClass();
                            // The +1 counts the newline that each line stands for.
                            int lineBytes = bytes.length + 1;
                            // The first line is always taken even when it alone exceeds maxBytes,
                            // so each page moves forward. For example, with maxBytes 10 and lines
                            // "abcd" (5) and "efghij" (7), usedBytes becomes 5, then 5+7=12 > 10
                            // stops the loop with one line.
                            if(!lines.isEmpty() && usedBytes + lineBytes > maxBytes) {
                                break;
                            }

                            lines.add(line);
                            usedBytes += lineBytes;
                            ++start;
                        }
                        total = size;
                    }
                    else {
                        total = -1L;
                    }

                    result = total;
                }
                catch(Throwable e) {
                    result = new kotlin.Result.Failure(e);
                }

                Long count = (Long) (result instanceof kotlin.Result.Failure ? null : result);
                long lineCount = count != null ? count.longValue() : -1L;
                reply.writeNoException();
                reply.writeLong(lineCount);
                reply.writeStringList(lines);
                return true;
            }
            // URL test through the box; replies with the value box.urlTest returns, or -1 when
            // there is no box, the result is null, or an exception is thrown.
            case 10: {
                String target = data.readString();
                target.getClass();
                BoxService core = this.core;
                core.getClass();
                Object result;
                try {
                    Box box = core.box;
                    if(box != null) {
                        result = box.urlTest(target);
                    }
                    else {
                        result = null;
                    }
                }
                catch(Throwable e) {
                    result = new kotlin.Result.Failure(e);
                }

                Long delay = (Long) (result instanceof kotlin.Result.Failure ? null : result);
                long delayValue = delay != null ? delay.longValue() : -1L;
                reply.writeNoException();
                reply.writeLong(delayValue);
                return true;
            }
            case 11: {
                String info = this.core.probe();
                reply.writeNoException();
                reply.writeString(info);
                return true;
            }
            case 12: {
                int protectedFd = this.protect(data.readInt()) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(protectedFd);
                return true;
            }
            case 13: {
                int updated = this.updateBlocklist(data.readString(), data.readString()) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(updated);
                return true;
            }
            case 14: {
                int updated = this.updateBypass(data.readString()) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(updated);
                return true;
            }
            // Adds to the blocklist inline: replies 0 when there is no box or an exception (which
            // is logged), else 1.
            case 15: {
                String key = data.readString();
                String value = data.readString();
                key.getClass();
                value.getClass();
                BoxService core = this.core;
                core.getClass();
                int added = 0;
                Box box = core.box;
                if(box != null) {
                    Object result;
                    try {
                        box.addBlocklist(key, value);
                        result = Boolean.TRUE;
                    }
                    catch(Throwable e) {
                        result = new kotlin.Result.Failure(e);
                    }

                    Throwable error = (result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null);
                    if(error != null) {
                        Log.e("BoxService", "addBlocklist", error);
                    }

                    added = (result instanceof kotlin.Result.Failure ? false : ((Boolean) result).booleanValue()) ? 1 : 0;
                }

                reply.writeNoException();
                reply.writeInt(added);
                return true;
            }
            // Mirror of code 15 that calls box.removeBlocklist.
            case 16: {
                String key = data.readString();
                String value = data.readString();
                key.getClass();
                value.getClass();
                BoxService core = this.core;
                core.getClass();
                int removed = 0;
                Box box = core.box;
                if(box != null) {
                    Object result;
                    try {
                        box.removeBlocklist(key, value);
                        result = Boolean.TRUE;
                    }
                    catch(Throwable e) {
                        result = new kotlin.Result.Failure(e);
                    }

                    Throwable error = (result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null);
                    if(error != null) {
                        Log.e("BoxService", "removeBlocklist", error);
                    }

                    removed = (result instanceof kotlin.Result.Failure ? false : ((Boolean) result).booleanValue()) ? 1 : 0;
                }

                reply.writeNoException();
                reply.writeInt(removed);
                return true;
            }
            case 17: {
                int added = this.addBypass(data.readString()) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(added);
                return true;
            }
            // Removes a bypass entry inline, replying 1 or 0 on the same rules as code 15.
            case 18: {
                String value = data.readString();
                value.getClass();
                BoxService core = this.core;
                core.getClass();
                int removed = 0;
                Box box = core.box;
                if(box != null) {
                    Object result;
                    try {
                        box.removeBypass(value);
                        result = Boolean.TRUE;
                    }
                    catch(Throwable e) {
                        result = new kotlin.Result.Failure(e);
                    }

                    Throwable error = (result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null);
                    if(error != null) {
                        Log.e("BoxService", "removeBypass", error);
                    }

                    removed = (result instanceof kotlin.Result.Failure ? false : ((Boolean) result).booleanValue()) ? 1 : 0;
                }

                reply.writeNoException();
                reply.writeInt(removed);
                return true;
            }
            case 19: {
                String options = this.buildOptions(data.readString());
                reply.writeNoException();
                reply.writeString(options);
                return true;
            }
            case 20: {
                int started = this.startOrReload(data.readString(), data.readString()) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(started);
                return true;
            }
            // Unknown codes go to Binder.onTransact, which handles the system codes and returns
            // false for the rest.
            default: {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Returns core.lastOptions, which startOrReload sets, but only while the core state is
     * Started, and "" otherwise. Above 524288 UTF-8 bytes it reports an error and returns null, so
     * clients must handle both "" and null.
     */
    @Override
    public String getProxyConfig() {
        BoxService core = this.core;
        if(core.state.currentState() != ServiceState.Started) {
            return "";
        }

        String options = core.lastOptions;
        byte[] bytes = options.getBytes(kotlin.text.Charsets.UTF_8);
        bytes.getClass();
        if(bytes.length > 524288) {
            CoroutineErrors.reportError("Proxy configuration exceeds IPC limit");
            return null;
        }

        return options;
    }

    /**
     * Rejects a missing box or blank JSON with false before trying anything. On success the JSON
     * becomes core.lastOptions for getProxyConfig.
     */
    @Override
    public boolean startOrReload(String configJson, String event) {
        configJson.getClass();
        BoxService core = this.core;
        core.getClass();
        if(core.box == null) {
            return false;
        }
        else if(kotlin.text.StringsKt.isBlank(configJson)) {
            return false;
        }
        else {
            Object result;
            try {
                Box box = core.box;
                if(box != null) {
                    // If this throws, lastOptions keeps its old value, no event is recorded, and
                    // releaseOnError receives the error.
                    box.startOrReload(configJson);
                }

                core.lastOptions = configJson;
                BufferAllocator.appendEvent(core.notifier, event);
                result = Boolean.TRUE;
            }
            catch(Throwable e) {
                result = new kotlin.Result.Failure(e);
            }

            Throwable error = (result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null);
            if(error != null) {
                core.releaseOnError("startOrReload", error);
            }

            return result instanceof kotlin.Result.Failure ? false : ((Boolean) result).booleanValue();
        }
    }

    /**
     * Passes relativePath and fileContent to box.updateBlocklist; returns false with no box or on
     * a logged exception.
     */
    @Override
    public boolean updateBlocklist(String relativePath, String fileContent) {
        relativePath.getClass();
        fileContent.getClass();
        BoxService core = this.core;
        core.getClass();
        Box box = core.box;
        if(box == null) {
            return false;
        }

        Object result;
        try {
            box.updateBlocklist(relativePath, fileContent);
            result = Boolean.TRUE;
        }
        catch(Throwable e) {
            result = new kotlin.Result.Failure(e);
        }

        Throwable error = (result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null);
        if(error != null) {
            Log.e("BoxService", "updateBlocklist", error);
        }

        return result instanceof kotlin.Result.Failure ? false : ((Boolean) result).booleanValue();
    }
}
