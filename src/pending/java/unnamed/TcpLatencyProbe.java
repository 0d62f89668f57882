/*
 * Coroutine body that measures how long a TCP connect to host:port takes. e makes a fresh probe
 * bound to the given scope, and j runs that copy through o. o opens a socket, binds it through the
 * context first when one is given, connects with the timeout, closes it and returns the elapsed
 * milliseconds; failures are logged and give null.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.net.InetSocketAddress;
import java.net.Socket;

import kotlin.coroutines.Continuation;

public final class TcpLatencyProbe extends oj3 implements ez0 {
    public final int $port;
    public final Context $ctx;
    public final String $host;
    public final long $timeout;
    public Object scope;

    public TcpLatencyProbe(String str, int i, Context context, long j, Continuation continuation) {
        super(2, continuation);
        this.$host = str;
        this.$port = i;
        this.$ctx = context;
        this.$timeout = j;
    }

    @Override
    public final Continuation e(Object obj, Continuation continuation) {
        TcpLatencyProbe probe = new TcpLatencyProbe(this.$host, this.$port, this.$ctx, this.$timeout, continuation);
        probe.scope = obj;
        return probe;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        return ((TcpLatencyProbe) e((CoroutineScope2) obj, (Continuation) obj2)).o(sv3.a);
    }

    // Returns the TCP connect time in milliseconds (at least 1), or null when the connection fails.
    @Override
    public final Object o(Object obj) {
        CoroutineScope2 coroutineScope = (CoroutineScope2) this.scope;
        CoroutineUtils.throwOnFailure(obj);
        // Timing starts before the socket is created, so creation, binding, connect and close are
        // all counted.
        long nanoTime = System.nanoTime();
        try {
            Socket socket = new Socket();
            try {
                final ValueHolder holder = new ValueHolder();
                final Context context = this.$ctx;
                if (context != null) {
                    try {
                        // Binding errors are ignored, so the probe still connects without the
                        // binding.
                        CoroutineBuilders2.bindSocket(context, socket, new SocketBindCallback(0, holder));
                    } catch (Throwable ignored) {
                    }
                }
                // The timeout is taken as milliseconds, and a value of 0 waits without limit, as
                // Socket.connect defines.
                socket.connect(new InetSocketAddress(this.$host, this.$port), (int) this.$timeout);
            } catch (Throwable th) {
                // On a failed connect, the socket is closed and the error rethrown to the outer
                // catch; a Throwable that is not an Exception passes through uncaught.
                Closeables.closeFinally(socket, th);
                throw th;
            }
            socket.close();
            int elapsedMs = (int) ((System.nanoTime() - nanoTime) / 1000000);
            // Integer division truncates, so a 0.4 ms connect gives 0 and is raised to 1.
            if (elapsedMs < 1) {
                elapsedMs = 1;
            }
            return new Integer(elapsedMs);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("[NodeProbe] tcp fail sdk=");
            sb.append(Build.VERSION.SDK_INT);
            sb.append(" ");
            sb.append(this.$host);
            sb.append(":");
            sb.append(this.$port);
            sb.append(" ");
            sb.append(e.getClass().getSimpleName());
            Logger3.logError(sb.toString(), null);
            return null;
        }
    }
}
