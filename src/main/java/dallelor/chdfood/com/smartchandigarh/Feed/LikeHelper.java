/*
 * Loads the Click objects that the current Parse user has liked, newest first, and hands them to a
 * ParseTaskCallback. A fetch first queries the local datastore. MyFindCallback then decides
 * whether to report the cached list and follows the cache pass with a network query, whose results
 * are pinned locally before they are reported. The caller may therefore get onSuccess twice, first
 * the cached list and then the fresh one, or an onError mapped from the Parse error code. The
 * shared cancel flag blocks new fetches and suppresses any delivery that arrives later.
 */
package dallelor.chdfood.com.smartchandigarh.Feed;

import android.content.Context;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.ParseTaskCallback;
import dallelor.chdfood.com.smartchandigarh.errors.BaseParseError;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class LikeHelper {

    Context context;
    ParseTaskCallback callback;
    /**
     * Set by cancel() and never reset, so a cancelled helper cannot fetch again.
     */
    boolean cancel;

    public LikeHelper(Context c, ParseTaskCallback callback) {
        this.callback = callback;
        this.context = c;
        cancel = false;
    }

    public void fetchLikedClicks() {
        if (!cancel)
            runQuery(true);
    }

    private void runQuery(boolean fromCache) {

        // The cache query runs whatever the connectivity. Only the network query is refused when
        // offline, and it reports no_internet_connection instead.
        if (fromCache || !GeneralUtils.noConnection(context)) {

            ParseQuery<ParseObject> query = ParseQuery.getQuery(Click.PARSE_CLASS_NAME);

            if (fromCache)
                query.fromLocalDatastore();

            query.whereEqualTo(Click.KEY_LIKED_BY, ParseUser.getCurrentUser());
            // Sorts newest first by Parse's built-in creation timestamp.
            query.orderByDescending("createdAt");
            query.findInBackground(new MyFindCallback(fromCache));

        } else if (callback != null)
            callback.onError(BaseParseError.no_internet_connection);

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

                    if (!fromCache)
                        try {
                            // Pins network results under the feed pin name so the next cache query
                            // can find them. A pin failure is only logged, and the results are
                            // still reported.
                            ParseObject.pinAll(context.getResources().getString(R.string.pin_name_feed), list);
                        } catch (ParseException exception) {
                            exception.printStackTrace();
                        }
                    else if (list.size() == 0) {
                        runQuery(false);
                        return;
                    }

                    if (callback != null) {

                        List<Click> result = new ArrayList<>(list.size());

                        for (ParseObject o : list) {
                            // Objects that fail to convert into a Click are logged and skipped, so
                            // the list can be shorter than the query result: for example, 5 found
                            // and 1 bad gives 4 delivered.
                            try {
                                Click click = new Click(o);
                                result.add(click);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        callback.onSuccess(result);

                        // After cached results are reported (for example 3 clicks), the network
                        // query refreshes them and leads to a second onSuccess with the server's
                        // list.
                        if (fromCache)
                            runQuery(false);

                    }

                } else if (fromCache)
                    runQuery(false);
                else if (callback != null)
                    switch (e.getCode()) {
                        // A failed cache query falls back to the network with no error reported.
                        // Network errors are mapped from Parse codes to BaseParseError values, and
                        // any code not listed becomes unknown_error.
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
