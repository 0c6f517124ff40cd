/*
 * Loads news rows from Parse's local datastore first and from the server when needed, then reports
 * a list of News or a BaseParseError through the ParseTaskCallback. fetchNews starts the cached
 * query. Its callback falls back to a network query when the cache is empty, no longer valid, or
 * fails. A network result is pinned, and the version and cache time are stored in
 * PreferencesManager, before the rows are turned into News and delivered. cancel() sets a flag
 * that fetchNews and every result callback check.
 */
package dallelor.chdfood.com.smartchandigarh.news;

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
import dallelor.chdfood.com.smartchandigarh.utils.PreferencesManager;

public class NewsHelper {

    ParseTaskCallback callback;
    Context context;
    /**
     * Once true, no further result or error reaches the callback, including from queries already
     * running.
     */
    boolean cancel;
    /**
     * Stored with the cache after a successful network fetch.
     */
    int version;

    public NewsHelper(Context c, ParseTaskCallback callback, int version) {
        this.callback = callback;
        context = c;
        cancel = false;
        this.version = version;
    }

    public void fetchNews() {
        if (!cancel) {
            runQuery(true);
        }
    }

    private void runQuery(boolean fromCache) {

        // The cached pass runs even when offline. The network pass runs only when GeneralUtils
        // reports a connection; otherwise the caller gets no_internet_connection at once.
        if (fromCache || !GeneralUtils.noConnection(context)) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery(News.PARSE_CLASS_NAME);
            // Sorting by type, then newest first, keeps each type contiguous, which the adapter
            // relies on to build its sections.
            query.orderByAscending(News.PARSE_TYPE);
            // Within one type, the newest rows come first.
            query.addDescendingOrder("createdAt");

            if (fromCache) {
                query.fromLocalDatastore();
            }

            // The callback records whether this was the cached pass, and that decides whether an
            // empty or failed result triggers a network retry.
            query.findInBackground(new MyFindCallback(fromCache));
        } else if (callback != null) {
            callback.onError(BaseParseError.no_internet_connection);
        }
    }

    public void cancel() {
        // This only blocks later delivery; a query in flight still finishes, and done then drops
        // its result.
        cancel = true;
    }

    /**
     * Handle result
     */
    private class MyFindCallback implements FindCallback<ParseObject> {

        boolean fromCache;

        public MyFindCallback(boolean fromCache) {
            this.fromCache = fromCache;
        }

        @Override
        public void done(List<ParseObject> list, ParseException e) {
            // Checked again here because the query ran in the background and cancel() may have
            // been called while it ran.
            if (cancel) {
                return;
            }

            if (e == null) {

                // Pin all
                if (!fromCache && list.size() == 0) {
                    // No news on the server: the slide show has nothing to show.
                    if (callback != null) {
                        // Returning here skips pinning, so whatever was cached before, and its
                        // stored version, stays as it was.
                        callback.onError(BaseParseError.root_object_not_found);
                    }
                    return;
                } else if (!fromCache) {
                    try {
                        // Fresh server results are pinned under the news pin name, then the
                        // version and cache time are stored; a failure here is logged and the
                        // results are still delivered.
                        ParseObject.pinAll(context.getResources().getString(R.string.pin_name_news),
                                list);
                        // The version and cache time are written only after pinAll returned
                        // without throwing.
                        PreferencesManager.setNewsVersionOnCache(context, version);
                        PreferencesManager.setNewsCacheTime(context);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Needs to rerun query?
                    if (list.size() == 0) {
                        // Empty cache: the network pass delivers the result instead, and this
                        // callback reports nothing.
                        runQuery(false);
                        return;
                    } else if (!PreferencesManager.isNewsCacheValid(context)) {
                        // The cache has rows, but PreferencesManager says it has expired, so those
                        // rows are not delivered. When offline, the network pass then reports
                        // no_internet_connection.
                        runQuery(false);
                        return;
                    }
                }

                if (callback != null) {

                    // A row whose conversion throws is logged and skipped, so the delivered list
                    // can be shorter than the query result.
                    List<News> resultList = new ArrayList<>(list.size());

                    for (ParseObject p : list) {
                        try {
                            News news = new News(p);
                            resultList.add(news);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    callback.onSuccess(resultList);
                }
            } else {
                // Failed
                if (fromCache) {
                    // A failed cache read is treated like an empty cache and retried against the
                    // server, so cache errors never reach the callback.
                    runQuery(false);
                } else {
                    if (callback != null) {
                        // Parse error codes are mapped to the app's BaseParseError values; any
                        // code not listed here becomes unknown_error.
                        switch (e.getCode()) {
                            case ParseException.INVALID_CLASS_NAME:
                                callback.onError(BaseParseError.class_not_found);
                                break;
                            case ParseException.CONNECTION_FAILED:
                                callback.onError(BaseParseError.no_internet_connection);
                                break;
                            case ParseException.OBJECT_NOT_FOUND:
                                callback.onError(BaseParseError.root_object_not_found);
                                break;
                            case ParseException.INTERNAL_SERVER_ERROR:
                                callback.onError(BaseParseError.server_error);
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
