/*
 * Loads the feed's Click rows, newest first, and hands them to a ParseTaskCallback as a list of
 * Click objects, or hands it an app error value. A query can read the device's local datastore or
 * the network: a local read that finds nothing or fails retries from the network, and network
 * results are pinned locally under the feed pin name. With winningMode set, only rows marked as
 * winners are asked for. A cancel flag, checked before querying and again when results arrive,
 * stops any further callback.
 */
package dallelor.chdfood.com.smartchandigarh.Feed;

import android.content.Context;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.ParseTaskCallback;
import dallelor.chdfood.com.smartchandigarh.errors.BaseParseError;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FeedHelper {

    ParseTaskCallback callback;
    Context context;
    boolean winningMode;
    /**
     * Set only by cancel and never cleared, so a cancelled helper cannot be reused.
     */
    boolean cancel;

    public FeedHelper(Context context, ParseTaskCallback callback, boolean winningMode) {
        this.callback = callback;
        this.context = context;
        this.winningMode = winningMode;
        this.cancel = false;
    }

    /**
     * Always starts with the network query.
     */
    public void fetchFeed() {
        if (!cancel){
            runQuery(false);
        }
    }

    private void runQuery(boolean fromCache) {
        //whether to query from network or local
        if (!fromCache && GeneralUtils.noConnection(context)) {
            // With no connection the network query is not attempted and no_internet_connection is
            // reported at once.
            if (callback != null) callback.onError(BaseParseError.no_internet_connection);
        } else {
            ParseQuery<ParseObject> query = ParseQuery.getQuery(Click.PARSE_CLASS_NAME);
            if (fromCache)
                query.fromLocalDatastore();
            // Include fills in the author pointer so Click can build its User from the same
            // result.
            query.include(Click.KEY_AUTHOR);
            if (winningMode)
                query.whereEqualTo(Click.KEY_WINNER, true);
            // createdAt is Parse's built-in creation time, so newer posts come first.
            query.orderByDescending("createdAt");
            query.findInBackground(new MyFindCallback(fromCache));
        }
    }

    public void cancel() {
        cancel = true;
    }

    private class MyFindCallback implements FindCallback<ParseObject> {

        boolean fromCache;

        public MyFindCallback(boolean fromCache) {
            this.fromCache = fromCache;
        }

        @Override
        public void done(List<ParseObject> list, ParseException e) {
            if (!cancel) {
                if (e == null) {

                    if (!fromCache) {
                        try {
                            // pinAll blocks on the callback's thread; a failed pin is only logged,
                            // and the list is still delivered.
                            ParseObject.pinAll(context.getResources().getString(R.string.pin_name_feed), list);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                    } else if (list.size() == 0) {
                        //if we were already querying from cache, then retry from network this time
                        runQuery(false);
                        return;
                    }

                    if (callback != null) {
                        // Rows that throw while being turned into a Click are logged and left out,
                        // so the list can be shorter than the query result.
                        List<Click> clickList = new ArrayList<Click>(list.size());
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                Click click = new Click(list.get(i));
                                clickList.add(click);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        callback.onSuccess(clickList);
                    }
                } else {
                    //on failure, if we were trying from cache, retry from network this time
                    if (fromCache) {
                        runQuery(false);
                    } else if (callback != null) {
                        // Same code mapping as ClickUploader.callError; unlisted codes become
                        // unknown_error.
                        switch (e.getCode()) {
                            case ParseException.CONNECTION_FAILED:
                                callback.onError(BaseParseError.no_internet_connection);
                                break;
                            case ParseException.INTERNAL_SERVER_ERROR:
                                callback.onError(BaseParseError.server_error);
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
                            default:
                                callback.onError(BaseParseError.unknown_error);
                                break;
                        }
                    }
                }
            }
        }
    }
}
