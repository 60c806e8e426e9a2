package tasks;

import app.news.NewsPresenter;
import app.news.NewsStorage;
import screens.ScreenType;

/**
 * Work posted to run after the current message. kind picks the work and the type target must
 * have: 1 opens the news item screen for a news presenter whose item was just selected.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        execute();
    }

    public void execute() {
        switch (kind) {
            case 1:
                NewsStorage storage = (NewsStorage) ((NewsPresenter) target).source;
                if (storage.articleActions != null) {
                    storage.articleActions.post(ScreenType.NewsItem);
                }
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
