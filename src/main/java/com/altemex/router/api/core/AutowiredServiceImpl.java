/*
 * Looks up an injector class named after the object's runtime class plus a fixed suffix, builds it
 * through its public no-arg constructor, and lets it fill the object's fields. Injectors that were
 * found are cached by class name, and misses are remembered.
 */
package com.altemex.router.api.core;

import android.content.Context;

import com.altemex.router.api.facade.service.AutowiredService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.AutowiredInjector;

/** Fills a screen's fields through its <Screen>$$Router$$Autowired class, when it has one. */
public final class AutowiredServiceImpl implements AutowiredService {
    private final Map<String, AutowiredInjector> cache = new HashMap<>();
    private final Set<String> without = new HashSet<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public synchronized void autowire(Object instance) {
        String className = instance.getClass().getName();
        if (without.contains(className)) {
            return;
        }
        AutowiredInjector injector = cache.get(className);
        if (injector == null) {
            try {
                injector = (AutowiredInjector) Class.forName(className + "$$Router$$Autowired").getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // Any reflective failure, not only a missing class, marks the class as having no
                // injector, and it is never tried again.
                without.add(className);
                return;
            }
            cache.put(className, injector);
        }
        injector.inject(instance);
    }
}
