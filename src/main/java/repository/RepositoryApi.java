package repository;

import android.content.Context;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import app.account.UserCredentials;
import app.trial3.source.TrialSources;
import app.trial4.TrialItem;
import app.trial4.TrialRepositoryApi;
import app.trial4.TrialSourceFactory;
import google.auth.UserData;
import trial.DictionaryManagerImpl;

import com.torvibex.tcplugins_ntfs_ro.trial.license.RemoteTrialSource;

/**
 * A remote source of a user's trial items (the licence server's, LicenseService); the trial items
 * provider asks it through RemoteTrialSource.requestItems.
 */
public interface RepositoryApi<User extends UserData, Entity extends Serializable> extends RemoteTrialSource<Entity> {

    List<TrialItem> getProducts(Context context, User user, Collection<Entity> entities);

    @Override
    default List<TrialItem> requestItems(Context context, UserCredentials user, Collection<Entity> entities) {
        return getProducts(context, (User) user, entities);
    }

    /**
     * The repository that makes the remote source (TrialRepository.getTrialConfig).
     */
    interface Callbacks<User extends UserData, Entity extends Serializable>
            extends TrialSources.SourceFactory<User, Entity>, TrialSourceFactory, DictionaryManagerImpl {
    }
}
