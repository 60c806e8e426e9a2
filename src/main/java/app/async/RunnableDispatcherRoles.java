/*
 * Runs one of three jobs chosen by kind. Kind 1 executes an Auth0 network request on the calling
 * thread and passes its result, or its RequestException, through the request's threadSwitcher.
 * Kind 2 copies article display settings into an ArticleController's render settings and reloads
 * the article only when the hidden blocks differ. Kind 3, and any other kind, writes a search
 * query onto the controller that owns a SearchTask and sets its load state. The second constructor
 * fixes kind 3.
 */
package app.async;
/*
 * Roles of RunnableDispatcher that nothing in the program constructs or calls, moved aside
 * verbatim; left out of the build (README): an Auth0 request run through Auth0's internal thread
 * switcher (kind 1), and the render settings (kind 2) and search query (kind 3 and the default)
 * of an ArticleController the program does not have. RunnableDispatcher keeps kind 0, the buy
 * screen's intent.
 */

import com.galmefen.article_manager.ArticleController;
import com.galmefen.article_manager.ArticleItem;
import com.galmefen.article_manager.ArticleRenderSettings;
import com.galmefen.settings_manager.ApplicationSettings;

import java.util.Arrays;

import callbacks.RequestCallback;
import lambdas.FailureCallbackRunnable;
import lambdas.SuccessCallbackRunnable;
import requesterrors.RequestException;
import requests.NetworkRequest;

public final class RunnableDispatcherRoles implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * Holds the RequestCallback for kind 1, the ApplicationSettings for kind 2, and the query
     * string for kind 3.
     */
    public final Object arg;

    public RunnableDispatcherRoles(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Builds the search job: task becomes target, and path becomes the query that run() writes.
     */
    public RunnableDispatcherRoles(ArticleController.SearchTask task, ArticleItem info, String path) {
        this.kind = 3;
        this.target = task;
        this.arg = path;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
            {
                NetworkRequest request = (NetworkRequest) this.target;

                com.auth0.android.request.internal.e_2 switcher =
                        (com.auth0.android.request.internal.e_2) request.threadSwitcher;

                RequestCallback callback = (RequestCallback) this.arg;
                // Only RequestException becomes a failure callback; any other exception leaves
                // run() and no callback is handed on.
                try {
                    Object result = request.execute();
                    // The callback is not called here; it is handed to switcher.a wrapped in a
                    // SuccessCallbackRunnable.
                    switcher.a(new SuccessCallbackRunnable(3, callback, result));
                } catch (RequestException error) {
                    switcher.a(new FailureCallbackRunnable(3, callback, error));
                }
                break;
            }
            case 2:
            {
                ArticleController controller = (ArticleController) this.target;
                Object obj = this.arg;
                controller.getClass();
                ApplicationSettings applicationSettings = (ApplicationSettings) obj;
                ArticleRenderSettings renderSettings = controller.renderSettings;
                renderSettings.highlightEnabled = applicationSettings.isHighlightEnabled();
                renderSettings.scale = applicationSettings.getArticleScale();
                renderSettings.textColor = applicationSettings.getArticleColors().getTextColor();
                renderSettings.backgroundColor = applicationSettings.getArticleColors().getBackgroundColor();
                renderSettings.linkColor = applicationSettings.getArticleColors().getLinkColor();
                renderSettings.headerColor = applicationSettings.getArticleColors().getHeaderColor();
                renderSettings.highlightColor = applicationSettings.getArticleColors().getHighlightColor();
                renderSettings.accentColor = applicationSettings.getArticleColors().getAccentColor();
                // Compared element by element and in order, so an identical list causes no reload.
                // For example, ["a","b"] against ["b","a"] counts as changed, replaces the array
                // and reloads.
                if (!Arrays.equals(renderSettings.hiddenBlocks, applicationSettings.getHiddenBlocks().toArray(new String[0]))) {
                    renderSettings.hiddenBlocks = (String[]) applicationSettings.getHiddenBlocks().toArray(new String[0]);
                    controller.reloadArticle();
                    return;
                }
                return;
            }
            default: {
                ArticleController.SearchTask task = (ArticleController.SearchTask) this.target;

                ArticleController controller = task.this$0;
                // getClass() throws NullPointerException when searchState is null, before any
                // query is written.
                controller.searchState.getClass();
                controller.searchState.query = (String) this.arg;
                controller.loadState.state = 1;
                break;
            }
        }
    }
}
