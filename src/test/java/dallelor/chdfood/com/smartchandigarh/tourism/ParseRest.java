package dallelor.chdfood.com.smartchandigarh.tourism;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Test helpers: seeds and reads rows on the local Parse server with the master key, and finds
 * shown texts in a view tree.
 */
class ParseRest {

    static JSONObject call(String method, String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "app");
        c.setRequestProperty("X-Parse-Master-Key", "master");
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }

    static JSONObject json(String method, String path, String json) throws Exception {
        return call(method, path, "application/json", json == null ? null : json.getBytes("UTF-8"));
    }

    /** Uploads a file and returns its File field value. */
    static JSONObject file(String name, byte[] data, String type) throws Exception {
        JSONObject saved = call("POST", "files/" + name, type, data);
        return new JSONObject().put("__type", "File").put("name", saved.getString("name")).put("url", saved.getString("url"));
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
