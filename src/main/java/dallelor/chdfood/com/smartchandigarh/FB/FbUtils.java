/*
 * Wraps Parse and the Facebook Graph SDK for login, logout and profile-picture lookup, reporting
 * results to FBTaskCallback objects. Login and picture work runs off the caller's thread and ends
 * in post, which replays the result on the supplied Handler; only logout calls its callback
 * directly. Picture fetches run on a three-thread pool and share a time-limited list of links
 * keyed by Facebook ID. Picture and profile requests both use the current Facebook access token,
 * which the login flow obtains.
 */
package dallelor.chdfood.com.smartchandigarh.FB;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.parse.LogInCallback;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import dallelor.chdfood.com.smartchandigarh.FB.utils.PicInfo;
import dallelor.chdfood.com.smartchandigarh.FB.utils.PicInfoIItem;
import dallelor.chdfood.com.smartchandigarh.FB.utils.PictureAttributes;
import dallelor.chdfood.com.smartchandigarh.FB.utils.Properties;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FbUtils {

    /**
     * Shared by up to three pool threads, which lock it while they use it; entries expire after
     * fifteen minutes.
     */
    private ArrayList<PicInfoIItem> cachedPicInfos;
    /**
     * Every result that goes through post is run by this handler, so its looper decides which
     * thread runs the FBTaskCallback methods.
     */
    private Handler handler;
    /**
     * Used for the connectivity check and for looking up the no-connection message.
     */
    private Context context;
    /**
     * Runs GetFBProfilePicThread tasks; with three threads, a fourth concurrent request waits in
     * the queue until one finishes.
     */
    private ExecutorService service;

    public FbUtils(Handler handler, Context context) {
        cachedPicInfos = new ArrayList<>();
        service = Executors.newFixedThreadPool(3);
        this.handler = handler;
        this.context = context;
    }

    /**
     * For checking if user is logged in
     * @return If a user has logged in as of now
     */
    public boolean isLoggedIn() {
        // Looks only at Parse's cached current user, so it makes no network call and does not
        // check the Facebook token.
        return ParseUser.getCurrentUser() != null;
    }

    /**
     * For logging in with Facebook on an Activity
     * @param callback The callback which receives the onSuccess and onError events (through the handler)
     * @param activity Activity for launching the dialog
     */
    public void login(final FBTaskCallback callback, Activity activity) {
        // A new thread is started per call, but the Parse login it starts is itself asynchronous,
        // so the result arrives later through post.
        new LoginThread(callback, activity).start();
    }

    /**
     * For logging out the user
     * @param callback The callback which receives the onSuccess and onError events
     */
    public void logout(final FBTaskCallback callback) {
        ParseUser.logOutInBackground(new LogOutCallback() {
            @Override
            public void done(ParseException e) {
                // Called directly rather than through post, so callback must be non-null here and
                // runs on the thread Parse calls done on; a null exception message becomes
                // "Error".
                if(e == null)
                    callback.onSuccess(null);
                else
                    callback.onError(ErrorCode.other, e.getMessage() == null? "Error" : e.getMessage());
            }
        });
    }

    /**
     * For getting the profile pic for a user
     * @param callback The callback which receives the pic link or the error (through the handler)
     * @param picInfo Facebook ID and size of the requested pic
     */
    public void getFBProfilePic(FBTaskCallback callback, PicInfo picInfo) {
        // Checked before queuing so an offline request fails at once, though the error is still
        // delivered through the handler.
        if (GeneralUtils.noConnection(context)) {
            post(callback, context.getResources().getString(R.string.no_conn), ErrorCode.no_internet, false);
        } else {
            Runnable r = new GetFBProfilePicThread(callback, picInfo);
            service.submit(r);
        }
    }


    /**
     * The only route to callbacks for login and pictures. A null callback drops the result. On
     * failure result is cast to String, so every error caller passes a message string; on success
     * it is the link or null.
     */
    private void post(final FBTaskCallback callback, final Object result, final ErrorCode errorCode, final boolean success) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (success)
                        callback.onSuccess(result);
                    else
                        callback.onError(errorCode, (String) result);
                }
            });
        }
    }

    /**
     * Each instance serves one request: a cache lookup first, then a blocking Graph call on its
     * pool thread.
     */
    private class GetFBProfilePicThread implements Runnable {

        private FBTaskCallback coreCallback;
        private PicInfo picInfo;

        public GetFBProfilePicThread(FBTaskCallback callback, PicInfo picInfo) {
            coreCallback = callback;
            this.picInfo = picInfo;
        }

        @Override
        public void run() {

            // The lock covers only pruning and lookup and is released before the network call, so
            // other pool threads can use the cache meanwhile.
            synchronized (cachedPicInfos) {
                // Drop expired cache entries, then serve from cache if possible
                ArrayList<PicInfoIItem> newList = new ArrayList<>();
                // Copying into a new list avoids removing while indexing; an entry created at time
                // T survives while now ≤ T + 900000 ms.
                for(int i=0; i<cachedPicInfos.size(); i++)
                    if(cachedPicInfos.get(i).isValid())
                        newList.add(cachedPicInfos.get(i));
                cachedPicInfos.clear();
                cachedPicInfos.addAll(newList);

                for(int i=0; i<cachedPicInfos.size(); i++) {
                    // Only the Facebook ID is compared, so a link cached for size 100 is also
                    // returned for a size-200 request within the fifteen minutes.
                    if(cachedPicInfos.get(i).getFbId().equals(picInfo.fbId)) {
                        post(coreCallback, cachedPicInfos.get(i).getLink(), null, true);
                        // Returning here releases the lock and skips the Graph request.
                        return;
                    }
                }
            }

            //Define and execute the graph request for fetching the data
            Properties.Builder propertiesBuilder = new Properties.Builder();
            PictureAttributes pictureAttributes = PictureAttributes.createPictureAttributes();
            pictureAttributes.setHeight(picInfo.size);
            pictureAttributes.setWidth(picInfo.size);
            // The picture field gets equal height and width from picInfo.size; the built bundle
            // becomes the request parameters.
            propertiesBuilder.add("picture", pictureAttributes);
            Properties properties = propertiesBuilder.build();
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + picInfo.fbId, properties.getBundle(), HttpMethod.GET);
            // Blocks until the response arrives, which is why this runs on the pool rather than
            // the handler thread.
            GraphResponse response = request.executeAndWait();

            //Parsing the error or the response data
            FacebookRequestError error = response.getError();
            if (error != null) {
                // A Graph error is reported with its own message and nothing is cached.
                post(coreCallback, error.getErrorMessage(), ErrorCode.other, false);
            } else {
                JSONObject object = response.getJSONObject();
                try {
                    // Expected shape is {picture:{data:{url:...}}}; a missing level falls through
                    // to the generic failure below instead of throwing.
                    if (object.has("picture")) {
                        JSONObject pictureData = object.getJSONObject("picture");
                        if (pictureData.has("data")) {
                            pictureData = pictureData.getJSONObject("data");
                            if (pictureData.has("url")) {
                                String result = pictureData.getString("url");
                                synchronized (cachedPicInfos) {
                                    // Added under the lock because other pool threads may be
                                    // pruning or reading; two fetches for one ID can add two
                                    // entries, and lookup returns the first.
                                    cachedPicInfos.add(new PicInfoIItem(picInfo.fbId, result));
                                }
                                post(coreCallback, result, null, true);
                                return;
                            }
                        }
                    }
                } catch (JSONException jsonErr) {
                    jsonErr.printStackTrace();
                }
                // Reached both after a JSONException and when any expected key is missing.
                post(coreCallback, "Could Not Fetch Pic, JSON Exception", ErrorCode.other, false);
            }
        }

    }

    /**
     * Runs the Parse Facebook login and, on success, a Graph me request that stores profile fields
     * on the Parse user; each handled outcome ends in one post.
     */
    private class LoginThread extends Thread {

        FBTaskCallback callback;
        Activity activity;

        public LoginThread(FBTaskCallback callback, Activity activity) {
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void run() {
            super.run();
            // Only the public_profile read permission is requested.
            ParseFacebookUtils.logInWithReadPermissionsInBackground(activity, Arrays.asList("public_profile"), new LogInCallback() {
                @Override
                public void done(ParseUser user, ParseException err) {
                    if (err != null) {
                        post(callback, err.getMessage() == null ? "Error" : err.getMessage(), ErrorCode.other, false);
                    } else if (user == null) {
                        // A null user with no error is treated as a cancelled login.
                        post(callback, activity.getResources().getString(R.string.login_cancelled), ErrorCode.other, false);
                    } else if (user.isNew()) {
                        // New and returning users take the same path, so profile fields are
                        // rewritten on every login.
                        getProfileInfoForParse();
                    } else {
                        getProfileInfoForParse();
                    }
                }
            });
        }

        private void getProfileInfoForParse() {
            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    try {
                        ParseUser user = ParseUser.getCurrentUser();
                        // Defaults are written first so a field missing from the response, or a
                        // null response object, is stored as unknown.
                        user.put("id", "unknown");
                        user.put("firstName", "unknown");
                        user.put("lastName", "unknown");
                        user.put("gender", "unknown");

                        if (object != null) {
                            if (object.has("id"))
                                user.put("fbId", object.getString("id"));
                            if (object.has("first_name"))
                                user.put("firstName", object.getString("first_name"));
                            if (object.has("last_name"))
                                user.put("lastName", object.getString("last_name"));
                            if (object.has("gender"))
                                user.put("gender", object.getString("gender"));
                        }
                        // The save is synchronous on the Graph callback's thread; success, with
                        // null data, is posted only after it completes.
                        user.save();
                        post(callback, null, null, true);
                    } catch (JSONException jsonError) {
                        post(callback, jsonError.getMessage(), ErrorCode.other, false);
                        jsonError.printStackTrace();
                    } catch (ParseException parseError) {
                        post(callback, parseError.getMessage(), ErrorCode.other, false);
                        parseError.printStackTrace();
                    }
                }
            });

            Bundle parameters = new Bundle();
            // Must be set before executeAsync so the response carries the four values read in
            // onCompleted.
            parameters.putString("fields", "id,first_name,last_name,gender");
            request.setParameters(parameters);
            request.executeAsync();
        }

    }

}
