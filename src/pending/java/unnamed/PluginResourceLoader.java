/*
 * Supplies package fragments built from bundled resources and memoizes them in a MemoCache created
 * by the storage provider. Only packages under FunctionPackages.ROOT_PACKAGE can yield a fragment.
 * For those, createResource opens the resource at the path BuiltinsProtocol derives and builds the
 * fragment from its stream. isMissing and collectInto answer lookups through that cache, while
 * listChildren reports no children for any package.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginResourceLoader implements PackageProvider {
    public final StorageProvider resourceProvider;

    public final ModuleRef pathResolver;

    public final MemoCache cache;

    public final ComponentsHolder loader;

    public PluginResourceLoader(
            @NonNull StorageProvider resourceProvider,
            @NonNull MultiCallbackHandler commandManager,
            @NonNull ModuleRef pathResolver,
            @NonNull TrackerCallback tracker,
            @NonNull ComponentHandler jsonHandler,
            @NonNull ComponentHandler screenshotHandler,
            @NonNull SettingsHolder settingsManager,
            @NonNull Router memberCounter) {
        // Only these three handlers are null-checked here; all three are passed unchanged to the
        // ComponentsHolder.
        jsonHandler.getClass();
        screenshotHandler.getClass();
        settingsManager.getClass();
        this.resourceProvider = resourceProvider;
        this.pathResolver = pathResolver;
        this.cache = resourceProvider.createCache(new CacheFunction(1, this));
        LoaderSupport erroneousCallTracer = Defaults.reporter;
        ComponentsHolder declarationsPackageLoader2 = new ComponentsHolder(
            resourceProvider,
            pathResolver,
            new ProviderFunction(14, this),
            new CallHolder(pathResolver, tracker, BuiltinsProtocol.INSTANCE),
            this,
            erroneousCallTracer,
            TypedCache.INSTANCE,
            ArrayHelpers.toList(new DescriptorFactory[] {
                (DescriptorFactory) new PrimaryFactory(resourceProvider, pathResolver),
                (DescriptorFactory) new SecondaryFactory(resourceProvider, pathResolver)
            }),
            tracker,
            jsonHandler,
            screenshotHandler,
            BuiltinsProtocol.INSTANCE.extensionRegistry,
            settingsManager,
            memberCounter,
            null, 786432);
        this.loader = declarationsPackageLoader2;
    }

    @Override
    public final boolean isMissing(@NonNull PackageName aw) {
        aw.getClass();
        MemoCache cache = this.cache;
        // Peeks at the cache's backing map. A finished entry is read through the cache, while an
        // absent or still-computing entry is built directly by createResource without waiting on
        // the cache. In either case a null fragment means the package is missing.
        Object cached = ((ConcurrentHashMap<?, ?>) cache.map).get(aw);
        // 已缓存时直接取缓存，否则重新创建
        if ((cached != null && cached != CacheState.COMPUTING ? (PackageFragmentDescriptor) cache.get(aw) : createResource(aw)) == null) {
            return true;
        }
        return false;
    }

    @Override
    @NonNull
    public final Collection listChildren(@NonNull PackageName aw, @NonNull ActionHandler2 predicate) {
        aw.getClass();
        // Always empty, whatever the package or predicate.
        return ImmutableEmptySet.INSTANCE;
    }

    @Override
    public final void collectInto(@NonNull PackageName aw, @NonNull ArrayList destination) {
        aw.getClass();
        // Reads through the cache; a package with no fragment adds nothing to destination.
        Object internalPackageFragment = cache.get(aw);
        if (internalPackageFragment != null) {
            destination.add(internalPackageFragment);
        }
    }

    @Nullable
    public final PackageFragment createResource(@NonNull PackageName packageFqName) {
        packageFqName.getClass();
        InputStream stream;
        // Packages outside ROOT_PACKAGE return null without touching any resources.
        if (!packageFqName.startsWith(FunctionPackages.ROOT_PACKAGE)) {
            stream = null;
        } else {
            BuiltinsProtocol.INSTANCE.getClass();
            stream = TypedCache.openResource(BuiltinsProtocol.getResourcePath(packageFqName));
        }
        // A missing resource stream also yields null, which isMissing reports as missing.
        if (stream != null) {
            return AppUtils.createFragment(packageFqName, resourceProvider, pathResolver, stream);
        }
        return null;
    }
}
