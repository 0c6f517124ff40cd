/*
 * Sets up process-wide services once, when the application starts and before any activity runs. It
 * configures the image loader with default in-memory and on-disk caching, the Parse client with
 * its local datastore, and Facebook sign-in on top of Parse, then creates the shared fbUtils
 * instance.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.Parse;
import com.parse.ParseFacebookUtils;

import dallelor.chdfood.com.smartchandigarh.FB.FbUtils;

/**
 * Initialises the image loader and the Parse backend (server, app id and client key come from
 * the settings in res/values/settings.xml), with Facebook sign-in.
 */
public class MainApplication extends Application {
    /**
     * Set only in onCreate. The Handler it receives is bound to the main thread's looper.
     */
    public FbUtils fbUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        // ImageLoader must be initialised before any display call. These options become the
        // defaults for display calls that pass none of their own.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).build());
        // Parse needs the local datastore enabled before initialize is called.
        Parse.enableLocalDatastore(this);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .enableLocalDataStore()
                .build());
        // Must follow Parse.initialize, because Facebook sign-in works through the configured
        // Parse client.
        ParseFacebookUtils.initialize(this);
        fbUtils = new FbUtils(new Handler(Looper.getMainLooper()), this);
    }
}
