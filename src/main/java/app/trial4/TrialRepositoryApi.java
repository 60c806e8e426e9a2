package app.trial4;

import google.auth.UserData;
import repository.RepositoryApi;

import java.io.Serializable;

/**
 * API of trial repositories.
 *
 * @param <Entity> Type of entity, associated with current repository.
 */
public interface TrialRepositoryApi<User extends UserData, Entity extends Serializable> extends RepositoryApi<User, Entity> {

}
