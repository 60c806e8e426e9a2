package tasks;

import com.galmefen.favorites_manager.BaseFavoritesFragment;

import io.reactivex.functions.Consumer;

/**
 * Takes each new favourites tree into the favourites screen: the screen shows its current folder
 * again.
 */
public final class ContentConsumer implements Consumer {
    public final int kind;
    public final BaseFavoritesFragment fragment;

    public ContentConsumer(int kind, BaseFavoritesFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object directory) {
        fragment.refreshContent();
    }
}
