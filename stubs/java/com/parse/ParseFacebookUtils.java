// Stand-in for ParseFacebookUtils (parsefacebookutils-v4) and the Facebook login dialog: Facebook
// sign-in is not rebuilt. initialize() registers the facebook auth callback once, which restores
// the access token of a signed-in user when the app starts and clears it on logout. Logging in
// signs the stand-in account (the settings fb_standin_* in res/values/facebook_standin.xml) into
// the Parse server with facebook authData, which the server's stand-in auth adapter
// (server/facebook-standin.js) accepts; the account's profile answers the Graph requests
// (com.facebook.GraphRequest).
package com.parse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import bolts.Task;

public final class ParseFacebookUtils {

    public static void initialize(Context context) {
        final Context app = context.getApplicationContext();
        ParseUser.registerAuthenticationCallback("facebook", new AuthenticationCallback() {
            @Override
            public boolean onRestore(Map<String, String> authData) {
                try {
                    AccessToken.setCurrentAccessToken(authData == null ? null
                            : new AccessToken(authData.get("access_token"), authData.get("id"), profile(app)));
                    return true;
                } catch (JSONException e) {
                    return false;
                }
            }
        });
    }

    private static JSONObject profile(Context context) throws JSONException {
        JSONObject profile = new JSONObject();
        for (String key : new String[]{"id", "first_name", "last_name", "gender", "picture"})
            profile.put(key, context.getString(context.getResources()
                    .getIdentifier("fb_standin_" + key, "string", context.getPackageName())));
        return profile;
    }

    public static Task<ParseUser> logInWithReadPermissionsInBackground(Activity activity,
            Collection<String> permissions, LogInCallback callback) {
        Task<ParseUser> task;
        try {
            JSONObject profile = profile(activity);
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), profile.getString("id"), profile);
            Map<String, String> authData = new HashMap<>();
            authData.put("id", token.getUserId());
            authData.put("access_token", token.getToken());
            authData.put("expiration_date", "2099-01-01T00:00:00.000Z");
            AccessToken.setCurrentAccessToken(token);
            task = ParseUser.logInWithInBackground("facebook", authData);
        } catch (Exception e) {
            task = Task.forError(e);
        }
        return ParseTaskUtils.callbackOnMainThreadAsync(task, callback, true);
    }

    /** The stand-in opens no dialog, so no result is its own. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
