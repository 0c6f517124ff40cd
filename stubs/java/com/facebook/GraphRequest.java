// Stand-in for the Facebook SDK's GraphRequest (com.facebook, sign-in is not rebuilt). There is no
// Graph API here: a signed-in GET of "/me" or "/<id>" of the stand-in account is answered from that
// account's profile (a setting, see com.parse.ParseFacebookUtils), with the fields the "fields"
// parameter names; "picture" gives {"data":{"url":...}}. Any other user's node answers only its
// public picture, which is the stand-in account's picture. Without a token it is an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final String graphPath;
    private Bundle parameters;
    private GraphJSONObjectCallback callback;

    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method) {
        this.token = token;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        GraphRequest request = new GraphRequest(token, "/me", null, HttpMethod.GET);
        request.callback = callback;
        return request;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public GraphResponse executeAndWait() {
        if (token == null)
            return new GraphResponse(null, new FacebookRequestError("An access token is required: " + graphPath));
        boolean self = graphPath.equals("/me") || graphPath.equals("/" + token.getUserId());
        try {
            JSONObject result = new JSONObject();
            String fields = parameters.getString("fields", "id");
            for (String field : fields.split(",")) {
                String name = field.split("\\.")[0].trim();
                if (name.equals("picture"))
                    result.put(name, new JSONObject().put("data", new JSONObject().put("url", token.profile.getString("picture"))));
                else if (self && token.profile.has(name))
                    result.put(name, token.profile.get(name));
            }
            return new GraphResponse(result, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }

    /** Answers on a worker thread and calls back on the main thread, as the SDK does. */
    public void executeAsync() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final GraphResponse response = executeAndWait();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onCompleted(response.getJSONObject(), response);
                    }
                });
            }
        }.start();
    }
}
