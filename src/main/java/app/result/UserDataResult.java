package app.result;

import app.session.LoginInfo;

import google.auth.UserData;

/**
 * GoogleSignInManager.getUserData's result: the stored Google credentials, or none.
 */
public class UserDataResult extends LoginInfo {

    public UserData userData;
}
