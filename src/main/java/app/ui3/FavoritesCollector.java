/*
 * Acts as the success hook on a dictionary's preloaded-favorites stream in FavoritesLoadTask. The
 * received DirectoryNode's children and items become a FavoriteDirectory built with
 * "FAVORITES_SAVE_KEY" and the manager's dictionary pairs, and it is executed at once. Only after
 * that is the dictionary's id string appended to the shared names list, which FavoritesLoadTask
 * passes to addPredefinedFavorites.
 */
package app.ui3;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Consumer;

public final class FavoritesCollector implements Consumer
{
    public final BaseDBFavoritesManager manager;
    public final List names;
    public final Dictionary dictionary;

    public FavoritesCollector(BaseDBFavoritesManager manager, ArrayList names, Dictionary dictionary)
    {
        this.manager = manager;
        this.names = names;
        this.dictionary = dictionary;
    }

    @Override
    public final void accept(Object obj)
    {
        DirectoryNode so = (DirectoryNode) obj;
        BaseDBFavoritesManager manager;

        (manager = this.manager).new FavoriteDirectory(null, "FAVORITES_SAVE_KEY",
                manager.getDictionaryPairs(), so.getChildList(), so.getItems()).execute();

        String id = dictionary.id.toString();
        names.add(id);
    }
}
