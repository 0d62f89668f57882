/*
 * Builds interceptors from LogisticsCenter's priority-ordered names at init, then chains them for
 * each navigation; init must run first or the list stays empty. doInterceptions runs on
 * LogisticsCenter.executor, so LogisticsCenter.init must have set it. On that thread the next
 * interceptor runs only after a one-shot latch for the current one is released. The caller's
 * callback then gets onContinue after the last interceptor, or onInterrupt at the first one that
 * stops.
 */
package com.altemex.router.api.core;

import android.content.Context;

import com.altemex.router.api.facade.service.InterceptorService;
import com.altemex.router.api.facade.template.IInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ArkRouter;
import unnamed.ContinueInterruptListener;
import unnamed.RoutePostcard;

/**
 * Runs a postcard through the interceptors, in priority order, on the router's pool. Each
 * interceptor continues (the next one runs) or interrupts (navigation stops); one that does neither
 * within 300 s stops it too.
 */
public final class InterceptorServiceImpl implements InterceptorService {
    private static final long TIMEOUT_SECONDS = 300L;
    private final List<IInterceptor> interceptors = new ArrayList<>();

    @Override
    public void init(Context context) {
        // interceptorsIndex is a TreeMap, so interceptors are created and run lowest priority
        // number first.
        for (String name : LogisticsCenter.interceptorClassNames()) {
            try {
                IInterceptor interceptor = (IInterceptor) Class.forName(name).getConstructor().newInstance();
                interceptor.init(context);
                interceptors.add(interceptor);
            } catch (ClassNotFoundException e) {
                // Not in the build yet: navigation goes on without it.
                ArkRouter.logger.warn("Interceptor " + name + " is not in the build");
            } catch (ReflectiveOperationException e) {
                // A class that exists but cannot be built, for example one with no public no-arg
                // constructor or whose constructor throws, aborts init.
                throw new IllegalStateException("Router init interceptor error! name = [" + name + "], reason = [" + e.getMessage() + "]", e);
            }
        }
        ArkRouter.logger.info("Router interceptors init over.");
    }

    @Override
    public void doInterceptions(RoutePostcard postcard, ContinueInterruptListener callback) {
        // With no interceptors the callback runs at once on the caller's thread, not on the pool.
        if (interceptors.isEmpty()) {
            callback.onContinue(postcard);
            return;
        }
        LogisticsCenter.executor.execute(() -> {
            // A one-element array lets the anonymous listener record a cause from inside the
            // lambda; it is checked after each await.
            Throwable[] interrupted = new Throwable[1];
            for (IInterceptor interceptor : interceptors) {
                CountDownLatch latch = new CountDownLatch(1);
                interceptor.process(postcard, new ContinueInterruptListener() {
                    @Override
                    public void onContinue(RoutePostcard next) {
                        // The postcard passed here is ignored: later interceptors and the final
                        // callback get the original postcard.
                        latch.countDown();
                    }

                    @Override
                    public void onInterrupt(Throwable throwable) {
                        // A null cause still counts as an interrupt, with a placeholder exception,
                        // so it can never read as a continue.
                        interrupted[0] = throwable != null ? throwable : new IllegalStateException("No message.");
                        latch.countDown();
                    }
                });
                try {
                    // await returns false when 300 s pass without either callback. An interceptor
                    // that never answers therefore holds this pool thread for 300 s and then stops
                    // navigation.
                    if (!latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                        interrupted[0] = new IllegalStateException("The interceptor processing timed out.");
                    }
                } catch (InterruptedException e) {
                    // Interrupting the pool thread stops navigation, with the InterruptedException
                    // as the cause.
                    interrupted[0] = e;
                }
                if (interrupted[0] != null) {
                    callback.onInterrupt(interrupted[0]);
                    return;
                }
            }
            callback.onContinue(postcard);
        });
    }
}
