package app.ui;
/*
 * Roles of NavigationTask that nothing in the program constructs or calls, moved aside
 * verbatim; left out of the build (README). The default kind is emoji2's own background font
 * loader (EmojiCompatInitializer.BackgroundDefaultLoader, package-private, and the library's
 * internal loader callback); NavigationTask keeps the kinds the app constructs.
 */

import androidx.emoji2.text.EmojiCompatInitializer;

import java.util.concurrent.ThreadPoolExecutor;

public final class NavigationTaskRoles implements Runnable {
    public final int kind;
    public final Object target;
    public final Object v0;
    public final Object v1;

    public NavigationTaskRoles(Object target, Object v0, Object v1, int kind) {
        this.kind = kind;
        this.target = target;
        this.v0 = v0;
        this.v1 = v1;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                EmojiCompatInitializer.BackgroundDefaultLoader loader = (EmojiCompatInitializer.BackgroundDefaultLoader) this.target;
                androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback initCallback = (androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback) this.v0;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.v1;
                loader.getClass();
                try {
                    // A null config throws, and that is caught below. Any failure is reported to
                    // the init callback and shuts down the executor so its threads do not linger.
                    androidx.emoji2.text.EmojiCompat.Config config = androidx.emoji2.text.DefaultEmojiCompatConfig.create(loader.a);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    // The executor is stored on the loader under its lock before loading begins.
                    ((androidx.emoji2.text.FontRequestEmojiCompatConfig) config).setLoadingExecutor(threadPoolExecutor);
                    config.a.a(new androidx.emoji2.text.f_2(initCallback, threadPoolExecutor));
                } catch (Throwable e2) {
                    initCallback.onFailed(e2);
                    threadPoolExecutor.shutdown();
                }
                return;
            }
        }
    }
}
