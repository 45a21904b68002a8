// Stand-in for Facebook sign-in: the account that logs in is the Graph "me" JSON file named by the
// system property facebook.account; not set, the login is cancelled; not readable JSON, it fails.
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    private static final String TAG = "Facebook";
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        Log.i(TAG, "registerCallback");
        this.callback = callback;
    }

    /**
     * Answers through the callback at once from the file, with no login screen and no activity
     * result. registerCallback must therefore have been called first.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String file = System.getProperty("facebook.account");
        Log.i(TAG, "logInWithReadPermissions " + permissions + " account=" + file);
        if (file == null) {
            callback.onCancel();
            return;
        }
        JSONObject account;
        try {
            account = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            callback.onError(new FacebookException(e.toString()));
            return;
        }
        AccessToken accessToken = new AccessToken(UUID.randomUUID().toString(), account);
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.setCurrentProfile(new Profile(account.optString("name")));
        callback.onSuccess(new LoginResult(accessToken));
    }

    public void logOut() {
        Log.i(TAG, "logOut");
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
