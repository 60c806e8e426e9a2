package app.ui;

import android.os.Bundle;

import androidx.emoji2.text.EmojiCompatInitializer;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.navigation_manager.BaseNavigationUi;

import app.search.SearchResultsListener;
import app.core.fragment.args.FragmentArgs;
import screens.ScreenType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Kind 0 opens dictionary details, kind 1 shows the sync report, and any other kind starts emoji
 * font loading on the given executor.
 */
public final class NavigationTask implements Runnable {
    // selects which body run() executes
    public final int kind;
    public final Object target;
    public final Object v0;
    public final Object v1;

    public NavigationTask(Object target, Object v0, Object v1, int kind) {
        this.kind = kind;
        this.target = target;
        this.v0 = v0;
        this.v1 = v1;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                BaseNavigationUi baseNavigationUi = (BaseNavigationUi) this.target;
                baseNavigationUi.getClass();
                // Acts only while the weak reference still holds its object. EXTRA_OPEN_DETAILS
                // set to true is sent along with the dictionary id.
                if (((WeakReference) this.v0).get() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(FragmentArgs.SHOW_DICTIONARY, true);
                    bundle.putParcelable(FragmentArgs.SHOWN_DICTIONARY_ID, (Dictionary.DictionaryId) this.v1);
                    ScreenType screenType = ScreenType.Dictionaries;
                    baseNavigationUi.controller.saveScreenData(screenType, bundle);
                }
                return;
            }
            case 1: {
                SearchResultsListener searchResultsListener = (SearchResultsListener) this.target;
                // v0 and v1 must be ArrayLists. They are reported together with the current
                // article list.
                List<ArticleInfo> h = searchResultsListener.historyManager.getArticles();
                ArrayList import_dicts = (ArrayList) (List) this.v0;
                searchResultsListener.showSyncReport(import_dicts, h, (ArrayList) (List) this.v1);
                return;
            }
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
