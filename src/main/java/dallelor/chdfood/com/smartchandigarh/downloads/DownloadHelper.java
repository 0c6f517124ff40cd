/*
 * Fetches Download rows from the Parse backend and hands them to a ParseTaskCallback, either as a
 * list or as a BaseParseError. fetchDownloads checks connectivity, then starts a background query
 * sorted by name and optionally limited to a set of names. The helper itself is the FindCallback,
 * so results come back through done. A cancel flag, checked on both paths, silences any result
 * once cancel() has been called, but it does not stop a query already sent.
 */
package dallelor.chdfood.com.smartchandigarh.downloads;

import android.content.Context;
import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.callbacks.ParseTaskCallback;
import dallelor.chdfood.com.smartchandigarh.errors.BaseParseError;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class DownloadHelper implements FindCallback<ParseObject> {

    Context context;
    ParseTaskCallback callback;
    /**
     * Set by cancel() and read both before querying and when results arrive; nothing resets it, so
     * a cancelled helper stays silent for good.
     */
    boolean cancel;

    public DownloadHelper(Context context, ParseTaskCallback callback) {
        this.callback = callback;
        this.context = context;
        cancel = false;
    }

    public void fetchDownloads(List<String> filteredNames) {
        if (!cancel) {
            // Without a connection the query is never sent, and the error is posted to the main
            // looper, so that it arrives after the caller has shown its loading message.
            if (GeneralUtils.noConnection(context)) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onError(BaseParseError.no_internet_connection);
                    }
                });
            } else {
                ParseQuery<ParseObject> query = ParseQuery.getQuery(Download.PARSE_CLASS_NAME);
                query.orderByAscending(Download.PARSE_NAME);
                // A null filter fetches every row in the class, still ordered by name.
                if(filteredNames!=null)
                     query.whereContainedIn(Download.PARSE_NAME, filteredNames);
                query.findInBackground(this);
            }
        }
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        if (!cancel) {
            if (e == null) {
                if (callback != null) {
                    // Rows that fail to convert are logged and skipped, so the list passed on can
                    // be shorter than the query result; success is still reported even if every
                    // row failed.
                    List<Download> downloads = new ArrayList<Download>(list.size());
                    for (ParseObject object : list) {
                        try {
                            Download download = new Download(object);
                            downloads.add(download);
                        }catch (Exception exp){
                            exp.printStackTrace();
                        }
                    }
                    callback.onSuccess(downloads);
                }
            } else {
                e.printStackTrace();
                Log.e("Error", e.getMessage());
                // Without a callback the error is only logged.
                if (callback == null) return;
                // Maps Parse error codes onto the app's error enum; any code not listed here
                // becomes unknown_error.
                switch (e.getCode()) {
                    case ParseException.CONNECTION_FAILED:
                        callback.onError(BaseParseError.no_internet_connection);
                        break;
                    case ParseException.OBJECT_NOT_FOUND:
                        callback.onError(BaseParseError.root_object_not_found);
                        break;
                    case ParseException.INVALID_CLASS_NAME:
                        callback.onError(BaseParseError.class_not_found);
                        break;
                    case ParseException.INVALID_KEY_NAME:
                        callback.onError(BaseParseError.column_not_found);
                        break;
                    case ParseException.INTERNAL_SERVER_ERROR:
                        callback.onError(BaseParseError.server_error);
                        break;
                    default:
                        callback.onError(BaseParseError.unknown_error);
                        break;
                }
            }
        }
    }

    /**
     * Only stops future callbacks from being delivered; a background query already started keeps
     * running.
     */
    public void cancel() {
        cancel = true;
    }
}
