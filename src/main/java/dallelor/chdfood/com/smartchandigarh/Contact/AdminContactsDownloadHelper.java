/*
 * Downloads the admin contacts CSV from the Parse "Downloads" row whose name is admin_numbers.csv
 * and saves it under the app's files directory, in update/separate. Control runs from fetch to
 * runQuery, then to MyGetCallback when the row arrives, then to dataCallback when the file bytes
 * arrive. Each stage checks the shared cancel flag and stops without calling back once cancel()
 * has been called. Failures reach the ParseTaskCallback as a BaseParseError. Success is reported
 * with onSuccess(null) only after the bytes are written and the given version is stored in
 * preferences.
 */
package dallelor.chdfood.com.smartchandigarh.Contact;

import android.content.Context;
import android.util.Log;

import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.ParseTaskCallback;
import dallelor.chdfood.com.smartchandigarh.errors.BaseParseError;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;
import dallelor.chdfood.com.smartchandigarh.utils.PreferencesManager;

public class AdminContactsDownloadHelper {


    /**
     * Receives the outcome of the download. It may be null, in which case every result and error
     * is dropped silently.
     */
    ParseTaskCallback callback;

    Context context;

    /**
     * Set by cancel() and read by fetch and by both background callbacks, so a cancel stops
     * whichever stage has not yet run, along with that stage's callback.
     */
    boolean cancel;

    /**
     * Stored through PreferencesManager only once the downloaded file has been written.
     */
    int version;

    public AdminContactsDownloadHelper(Context context, ParseTaskCallback callback, int version)
    {
        this.callback = callback;
        this.context = context;

        this.cancel = false;

        this.version = version;
    }

    /**
     * Starts the download unless cancel() was already called. It returns at once, and results
     * arrive later through callback.
     */
    public void fetch()
    {
        if(!cancel)
            runQuery();
    }

    private void runQuery()
    {
        // With no connection the query is never sent, and the error is reported straight away.
        if (GeneralUtils.noConnection(context))
        {
            if (callback != null)
            {
                callback.onError(BaseParseError.no_internet_connection);
            }
        }
        else
        {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Downloads");
            // Matches the exact name value. getFirstInBackground hands back at most one row, so
            // any other rows with this name are not used.
            query.whereEqualTo("name", "admin_numbers.csv");

            query.getFirstInBackground(new MyGetCallback());

        }

    }

    public void cancel()
    {
        cancel = true;
    }


    private class MyGetCallback implements GetCallback<ParseObject> {

        @Override
        public void done(ParseObject downloadRow, ParseException e) {

            // A cancel that lands between sending the query and getting the reply drops the reply
            // with no callback.
            if(!cancel) {

                if (e == null) {
                    // The row's "file" column holds the CSV. Its bytes are fetched in a second
                    // background call, which dataCallback handles.
                    ParseFile file = downloadRow.getParseFile("file");
                    file.getDataInBackground(dataCallback);
                } else {
                    Log.v("HELPERHELPER", "Error Code : " + e.getCode());
                    if (callback != null) {
                        // Maps Parse error codes to app errors. For example, CONNECTION_FAILED
                        // becomes no_internet_connection, and any code not listed becomes
                        // unknown_error.
                        switch (e.getCode()) {
                            case ParseException.INTERNAL_SERVER_ERROR:
                                callback.onError(BaseParseError.server_error);
                                break;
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
                            default:
                                callback.onError(BaseParseError.unknown_error);
                                break;
                        }
                    }
                }

            }

        }
    }

    private GetDataCallback dataCallback = new GetDataCallback() {
        public void done(byte[] data, ParseException e) {
            if(!cancel) {
                if (e == null) {

                    try {
                        // Removes any earlier copy at the target path. A failure here is ignored,
                        // and the write below goes ahead regardless.
                        File toBeDeleted = new File(context.getApplicationContext().getFilesDir() + File.separator + "update" + File.separator + "separate" +  context.getString(R.string.contacts_csv_path));
                        toBeDeleted.delete();
                    }catch(Exception e1)
                    {

                    }

                    try {
                        File future = new File(context.getApplicationContext().getFilesDir() + File.separator + "update" + File.separator + "separate" + context.getString(R.string.contacts_csv_path));
                        // Creates update/separate and any missing parents so that the
                        // FileOutputStream can open the file.
                        future.getParentFile().mkdirs();

                        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(future));
                        try {
                            out.write(data);

                            out.flush();
                        } finally {
                            // Closing in finally releases the file handle even if write or flush
                            // throws. That exception still reaches the outer catch.
                            out.close();
                        }


                        // Recorded only after the bytes are written, so a failed write leaves the
                        // stored version unchanged.
                        PreferencesManager.setAdminContactsVersionAOnCache(context, version);
                    } catch (Exception d) {
                        d.printStackTrace();
                        // A failed write is reported as an error, not as an update.
                        if (callback != null) {
                            callback.onError(BaseParseError.unknown_error);
                        }
                        return;
                    }

                    if(callback != null){
                        // Null is passed because the result lives in the written file, not in the
                        // callback argument.
                        callback.onSuccess(null);
                    }

                } else {
                    if (callback != null) {
                        // Applies the same code-to-error mapping as the row query, here to
                        // failures while fetching the file bytes.
                        switch (e.getCode()) {
                            case ParseException.INTERNAL_SERVER_ERROR:
                                callback.onError(BaseParseError.server_error);
                                break;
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
                            default:
                                callback.onError(BaseParseError.unknown_error);
                                break;
                        }
                    }
                    // something went wrong
                }
            }
        }
    };


}
