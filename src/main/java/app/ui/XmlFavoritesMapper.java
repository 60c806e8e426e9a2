package app.ui;

import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import io.reactivex.functions.Function;

/**
 * Takes the favourites tree a dictionary ships as XML into the favourites: its folders and
 * articles are saved under the root in the background. Hands the tree on.
 */
public final class XmlFavoritesMapper implements Function {
    public final int kind;
    public final BaseDBFavoritesManager manager;

    public XmlFavoritesMapper(int kind, BaseDBFavoritesManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public Object apply(Object obj) {
        DirectoryNode node = (DirectoryNode) obj;
        manager.new FavoriteDirectory(null, "FAVORITES_SAVE_KEY", manager.getDictionaryPairs(), node.getChildList(), node.getItems()).execute();
        return node;
    }
}
