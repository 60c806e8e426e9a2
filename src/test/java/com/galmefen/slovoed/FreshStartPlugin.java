package com.galmefen.slovoed;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * On a device each start of the app is a new process. The test methods of one class share a
 * process, so before each of them after the first this empties what a start leaves in the
 * process-wide registries: the analytics instance (set once per process), the main navigation
 * controller, the article controllers and the cached storage volumes (a card mounted before). The app's classes are those of the sandbox (the
 * thread's context class loader).
 */
public final class FreshStartPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Field analytics = Class.forName("com.galmefen.analytics.Analytics", true, loader).getDeclaredField("instance");
            analytics.setAccessible(true);
            if (analytics.get(null) == null) {
                return;
            }
            analytics.set(null, null);
            Class<?> registry = Class.forName("app.registry.ServiceRegistry", true, loader);
            Object navigation = registry.getField("navigationHelper").get(null);
            ((Map<?, ?>) navigation.getClass().getField("controllers").get(navigation)).remove("MAIN_ACTIVITY");
            Object articles = registry.getField("articleLoader").get(null);
            ((Map<?, ?>) articles.getClass().getField("controllers").get(articles)).clear();
            Class.forName("storage.StorageVolumes", true, loader).getField("cachedVolumes").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
