/*
 * Loads one category of job listings from a CSV file, preferring a copy on external storage and
 * falling back to the Parse "Downloads" class. fetchJobs always asks runQuery to try the cache
 * first; if the file "jobs<suffix>.csv" can be read, it is parsed and returned without any network
 * use. Otherwise the row with that file name is fetched and its file bytes downloaded. The bytes
 * are written over the cache file, the version is recorded in preferences, and the parsed jobs go
 * to the callback. Each remote failure becomes a BaseParseError, and a cancel flag checked in both
 * callbacks drops results once cancel() is called.
 */
package dallelor.chdfood.com.smartchandigarh.jobs;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import dallelor.chdfood.com.smartchandigarh.Contact.CSVUtils;
import dallelor.chdfood.com.smartchandigarh.callbacks.ParseTaskCallback;
import dallelor.chdfood.com.smartchandigarh.downloads.Download;
import dallelor.chdfood.com.smartchandigarh.errors.BaseParseError;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;
import dallelor.chdfood.com.smartchandigarh.utils.PreferencesManager;

public class JobsHelper {

    Context context;
    ParseTaskCallback callback;
    boolean cancel;
    /**
     * Only written to preferences after a successful download; it is not compared with any cached
     * version here.
     */
    int version;
    /**
     * Selects the cache file and remote row through a suffix: jobs _a, admissions _b, scholerships
     * _c, gov_schemes _d.
     */
    Type type;

    public JobsHelper(Context context, ParseTaskCallback callback, int version, Type type) {
        this.callback = callback;
        this.context = context;
        cancel = false;
        this.version = version;
        this.type = type;
    }

    public void fetchJobs() {
        if (!cancel) {
            runQuery(true);
        }
    }

    private void runQuery(boolean fromCache) {
        // Default suffix; each enum value overwrites it, so admissions reads and writes
        // jobs_b.csv.
        String cat = "_a";
        switch (type) {
            case jobs:
                cat = "_a";
                break;
            case admissions:
                cat = "_b";
                break;
            case scholerships:
                cat = "_c";
                break;
            case gov_schemes:
                cat = "_d";
                break;
        }

        // The connectivity check applies only when the cache is skipped; fetchJobs always passes
        // true, so a missing cache file leads to a query even when offline, and that failure
        // returns through MyGetCallback.
        if (!fromCache && GeneralUtils.noConnection(context)) {
            if (callback != null) callback.onError(BaseParseError.no_internet_connection);
        } else {
            if(fromCache) {
                try {
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobs" + cat + ".csv");

                    // A missing file reports length 0 here, then FileInputStream throws
                    // FileNotFoundException, which drops through to the remote query.
                    byte[] data= new byte[(int) file.length()];

                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                    try {
                        buf.read(data, 0, data.length);
                    } finally {
                        buf.close();
                    }

                    ArrayList<Job> jobs = CSVUtils.fetchJobs(data);
                    if (callback != null) callback.onSuccess(jobs);
                    // Returning here skips the network entirely; any I/O failure instead falls
                    // through to the query below.
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Looks up the first Downloads row whose name equals the cache file name, such as
            // jobs_c.csv for scholerships.
            ParseQuery<ParseObject> query = ParseQuery.getQuery(Download.PARSE_CLASS_NAME);
            query.whereEqualTo(Download.PARSE_NAME, "jobs" + cat + ".csv");
            query.getFirstInBackground(new MyGetCallback());
        }
    }

    private class MyGetCallback implements GetCallback<ParseObject> {
        @Override
        public void done(ParseObject parseObject, ParseException e) {
            if (!cancel) {
                if (e == null) {
                    // Success starts a second background call for the file bytes, handled by
                    // dataCallback.
                    ParseFile parseFile = parseObject.getParseFile(Download.PARSE_FILE);
                    parseFile.getDataInBackground(dataCallback);
                } else {
                    Log.v("HELPERHELPER", "Error Code : " + e.getCode());
                    if (callback == null) return;
                    // Same code-to-enum mapping as the downloads list; a name with no matching row
                    // comes back as OBJECT_NOT_FOUND, giving root_object_not_found.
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
    }

    private GetDataCallback dataCallback = new GetDataCallback() {
        @Override
        public void done(byte[] bytes, ParseException e) {
            // Recomputes the same suffix as runQuery, so the download overwrites exactly the file
            // the cache path reads.
            String cat = "_a";
            switch (type) {
                case jobs:
                    cat = "_a";
                    break;
                case admissions:
                    cat = "_b";
                    break;
                case scholerships:
                    cat = "_c";
                    break;
                case gov_schemes:
                    cat = "_d";
                    break;
            }
            if (!cancel) {
                if (e == null) {
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobs" + cat + ".csv")));
                        try {
                            bos.write(bytes);
                            bos.flush();
                        } finally {
                            bos.close();
                        }
                        // The version is saved only if the write completes; if it throws, the
                        // version is left unchanged, but the jobs are still parsed from the
                        // downloaded bytes and delivered.
                        PreferencesManager.setJobsVersionAOnCache(context, version, type);
                    }catch (Exception exp){
                        exp.printStackTrace();
                    }
                    ArrayList<Job> jobs = CSVUtils.fetchJobs(bytes);
                    if (callback != null) callback.onSuccess(jobs);
                } else {
                    // Without a callback the error is dropped; otherwise the mapping matches
                    // MyGetCallback's.
                    if (callback == null) return;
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
    };


    /**
     * Drops results from both background callbacks; a cache read already underway in runQuery is
     * synchronous and still reports.
     */
    public void cancel() {
        cancel = true;
    }

    /**
     * Each value picks one CSV file; a new value must be added to both suffix switches, or it
     * falls back to the jobs file _a.
     */
    public enum Type {
        jobs, admissions, scholerships, gov_schemes
    }

}
