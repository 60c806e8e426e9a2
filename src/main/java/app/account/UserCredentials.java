package app.account;

import google.auth.UserData;

/**
 * The credentials of a user that trial items are loaded for (app.trial3.TrialItemsLoader's user
 * type): the user's id as UserData's value.
 */
public class UserCredentials extends UserData {

    public UserCredentials(String id) {
        super(id);
    }
}
