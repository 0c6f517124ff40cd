/*
 * Background service that starts and tracks Click uploads, driven entirely by start intents. An
 * intent with a NEW_CLICK_SUBMISSION extra gets a ClickUploader, which is started and kept in a
 * static list. An intent with a CANCEL_CLICK_SUBMISSION extra cancels the matching uploader.
 * Progress and completion are reported by local broadcasts on "com.cu.actionupdate". After any
 * completion, error, cancellation or unrecognized request, completed uploaders are pruned, and the
 * service stops itself when none remain.
 */
package dallelor.chdfood.com.smartchandigarh.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import dallelor.chdfood.com.smartchandigarh.Feed.Click;
import dallelor.chdfood.com.smartchandigarh.Feed.ClickUploader;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.ParseTaskCallback;

public class UploadService extends Service {

	public final static String NEW_CLICK_SUBMISSION = "com.dallelor.newclick";
	public final static String CANCEL_CLICK_SUBMISSION = "com.dallelor.cancelclick";
	/**
	 * This list is static, so code outside the service can read it; it is recreated on each
	 * onCreate().
	 */
	public static ArrayList<ClickUploader> uploaders;
	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		handler = new Handler();
		uploaders = new ArrayList<>();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        ClickUploader uploader = prepareNewUploader(intent);

        // A null uploader means the intent carried no new submission.
        if (uploader == null) {
            boolean isForCancel = checkIsForCancel(intent);
            if (isForCancel) {
                removeUnwantedAndCheckForFinish();
            } else {
                Log.e("Upload Service", "Got a new Click Upload request but could not create a uploader for that nor was it for cancellation");
                removeUnwantedAndCheckForFinish();
            }
        } else {
            Log.v("Upload Service","Got a new Click Upload request, starting upload");
            // The upload is started before the uploader is added to the tracked list.
            uploader.upload();
            uploaders.add(uploader);

            // The list refresh is posted 200 ms later and asks the list to scroll to the top.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendUpdateBroadcast(true);
                }
            }, 200);
        }

		// START_NOT_STICKY tells Android not to recreate the service after it is killed.
		return START_NOT_STICKY;
	}

	/**
     *
     * @param shiftToTop Whether recycler view should be taken to top
     */
	private void sendUpdateBroadcast(boolean shiftToTop) {
		Intent intent = new Intent("com.cu.actionupdate");
        if(shiftToTop)
             intent.putExtra("com.cu.goToTop", true);

		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void sendCompletedBroadcast(Click click) {
		Intent intent = new Intent("com.cu.actionupdate");
		// The finished Click travels as a parcelable extra on the same update action.
		intent.putExtra("com.cu.compclick", click);

		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

    /**
     *
     * Checks whether the upload service needs to be terminated after the server is done with
     * all the pending uploads
     */
	private void removeUnwantedAndCheckForFinish() {
		Log.v("Upload Service", "Checking for self stop...");

        removeUnwanted();
        checkForFinish();
	}

    private void checkForFinish() {
        // The service stops only when no tracked uploaders remain.
        if (uploaders.size() == 0) {
            stopSelf();
        }
    }

    /**
     * Keeps only uploaders not yet completed, building a new list rather than removing entries
     * during iteration.
     */
    private void removeUnwanted() {
        ArrayList<ClickUploader> lst = new ArrayList<>();
        for (int i = 0; i < uploaders.size(); i++) {
            ClickUploader uploader = uploaders.get(i);
            if (!uploader.completed) {
                lst.add(uploader);
            }
        }

        uploaders.clear();
        uploaders.addAll(lst);
    }

    ClickUploader prepareNewUploader(Intent intent) {
        ClickUploader uploader = null;
        if (intent.hasExtra(NEW_CLICK_SUBMISSION)) {
            Click click = intent.getParcelableExtra(NEW_CLICK_SUBMISSION);
            // The uploader is created with a null callback, which is set next, because the
            // callback needs the uploader reference.
            uploader = new ClickUploader(this, click, null);
            ParseTaskCallback callback = new MyParseTaskCallback(uploader);
            uploader.setCallback(callback);
        }
        return uploader;
    }

	private boolean checkIsForCancel(Intent intent) {
		boolean isCancel = false;

		if (intent.hasExtra(CANCEL_CLICK_SUBMISSION)) {
			Click clickToCancel = intent.getParcelableExtra(CANCEL_CLICK_SUBMISSION);
			for (int i = 0; i < uploaders.size(); i++) {
				// Uploads are matched by imageBigLink, and only the first match is cancelled; the
				// break keeps the loop from running on after remove shifts later indices.
				if(uploaders.get(i).click.imageBigLink.equals(clickToCancel.imageBigLink)) {
					uploaders.get(i).cancel();
					uploaders.remove(i);

					sendUpdateBroadcast(false);
					Toast.makeText(this, R.string.canceld_upload, Toast.LENGTH_SHORT).show();

					break;
				}
			}

			// This returns true for any cancel intent, even when no uploader matched.
			isCancel = true;
		}

		return isCancel;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.v("UploadService", "Service has been stopped :)");
	}

	/**
	 * Helper class
	 */
	private class MyParseTaskCallback extends ParseTaskCallback {

		public ClickUploader uploader;

		/**
		 * The data passed in must be the ClickUploader, or the cast throws.
		 */
		public MyParseTaskCallback(Object data) {
			super(data);
			this.uploader = (ClickUploader) data;
		}

		@Override
		public void onSuccess(Object result) {
			// An Integer result is an upload percentage; a Click result means the upload finished.
			if (result instanceof Integer) {
				Log.v("Uploading photo", "Percent = " + ((Integer) result).toString() + " %");
				sendUpdateBroadcast(false);
			} else if (result instanceof Click) {
				Log.v("Uploading photo", "Successfully uploaded photo at " + ((Click) result).imageBigLink);

				sendCompletedBroadcast((Click) result);
                removeUnwantedAndCheckForFinish();
			}
		}

		@Override
		public void onError(Object error) {
			// The failed uploader is already completed, so it is dropped and the feed refreshed.
			removeUnwantedAndCheckForFinish();
			sendUpdateBroadcast(false);
		}

	}

}
