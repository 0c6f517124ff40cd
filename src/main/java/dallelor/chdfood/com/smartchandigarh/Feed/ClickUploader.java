/*
 * Uploads a locally picked photo as a new Click row in three chained asynchronous steps: a large
 * JPEG file, then a small one, then the row that links both files to the current user. Each step
 * starts from the success callback of the one before, and the uploadingWhat field tells the shared
 * progress and done callbacks which file stage is running. The completed flag, set by cancel, by
 * any error and by success, makes the save and fetch callbacks return without reporting. Results
 * go to coreCallback, which receives Integer progress values and finally the updated Click through
 * the same onSuccess method.
 */
package dallelor.chdfood.com.smartchandigarh.Feed;

import android.content.Context;
import android.graphics.Bitmap;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.ProgressCallback;
import com.parse.SaveCallback;

import java.io.ByteArrayOutputStream;

import dallelor.chdfood.com.smartchandigarh.callbacks.ParseTaskCallback;
import dallelor.chdfood.com.smartchandigarh.errors.BaseParseError;
import dallelor.chdfood.com.smartchandigarh.parse.User;
import dallelor.chdfood.com.smartchandigarh.utils.ScalingUtilities;

public class ClickUploader implements SaveCallback, ProgressCallback {

    Context context;
    public Click click;
    /**
     * Once true, the save and fetch callbacks return early; nothing in this class sets it back to
     * false.
     */
    public boolean completed = false;
    ParseTaskCallback coreCallback;

    public ClickUploader(Context context, Click click, ParseTaskCallback coreCallback) {
        this.click = click;
        this.context = context;
        this.coreCallback = coreCallback;
    }

    /**
     * Swaps the receiver; later callbacks use whichever callback is set when they fire.
     */
    public void setCallback(ParseTaskCallback coreCallback) {
        this.coreCallback = coreCallback;
    }

    /**
     * Setting completed before cancelling means a file save that still finishes is ignored, and a
     * row that still gets saved is deleted. Files not yet created are null and skipped.
     */
    public void cancel() {
        completed = true;
        if (fileBig != null)
            fileBig.cancel();

        if (fileSmall != null)
            fileSmall.cancel();
    }

    ParseFile fileBig, fileSmall;
    long id = 0;

    enum UploadingWhat {
        big, small
    }

    /**
     * Set by uploadFile before the save starts, and read by both done methods to tell the big
     * stage from the small one.
     */
    UploadingWhat uploadingWhat;

    /**
     * Always begins with the big file; the small file and the row follow only through
     * done(ParseException).
     */
    public void upload() {
        id = System.currentTimeMillis();
        uploadFile(UploadingWhat.big);
    }

    private void uploadFile(UploadingWhat what) {
        uploadingWhat = what;
        switch (uploadingWhat) {
            case big:
                // Both sizes are decoded from the same local path held in imageBigLink, with
                // targets of 1280 here and 200 below, then compressed as JPEG at quality 100.
                Bitmap bitmapBig = ScalingUtilities.decodeSampledBitmapFromFile(click.imageBigLink, 1280, 1280);
                ByteArrayOutputStream streamBig = new ByteArrayOutputStream();
                bitmapBig.compress(Bitmap.CompressFormat.JPEG, 100, streamBig);
                byte[] dataBig = streamBig.toByteArray();

                fileBig = new ParseFile("imageBig.jpg", dataBig);
                fileBig.saveInBackground(this, this);
                break;
            case small:
                Bitmap bitmapSmall = ScalingUtilities.decodeSampledBitmapFromFile(click.imageBigLink, 200, 200);
                ByteArrayOutputStream streamSmall = new ByteArrayOutputStream();
                bitmapSmall.compress(Bitmap.CompressFormat.JPEG, 100, streamSmall);
                byte[] dataSmall = streamSmall.toByteArray();

                fileSmall = new ParseFile("imageSmall.jpg", dataSmall);
                fileSmall.saveInBackground(this, this);
                break;
        }

    }

    @Override
    public void done(Integer percentDone) {
        // big image covers the first 80%, small image the remaining 20%
        Integer progress = (int) ((uploadingWhat.equals(UploadingWhat.big)) ? (0.8f * percentDone) : (80f + 0.2f * percentDone));
        // For example 50 percent of the big file gives 40, and 50 percent of the small one gives
        // 90; the int cast drops any fraction.
        click.progress = progress;
        // Progress goes through onSuccess as an Integer, so the receiver must check the result's
        // type to tell progress from the finished Click.
        coreCallback.onSuccess(progress);
    }

    @Override
    public void done(ParseException e) {
        if (completed) return; // cancelled after the file was already saved
        if (e != null) {
            completed = true;
            callError(e);
        } else {
            // A saved small file means both files exist, so the row can be saved; a saved big file
            // starts the small one.
            if (uploadingWhat.equals(UploadingWhat.small))
                saveClickObject();
            else if (uploadingWhat.equals(UploadingWhat.big))
                uploadFile(UploadingWhat.small);
        }
    }

    /**
     * Maps Parse error codes to app error values; codes not listed become unknown_error.
     */
    private void callError(ParseException e) {
        switch (e.getCode()) {
            case ParseException.CONNECTION_FAILED:
                coreCallback.onError(BaseParseError.no_internet_connection);
                break;
            case ParseException.INTERNAL_SERVER_ERROR:
                coreCallback.onError(BaseParseError.server_error);
                break;
            case ParseException.OBJECT_NOT_FOUND:
                coreCallback.onError(BaseParseError.root_object_not_found);
                break;
            case ParseException.INVALID_CLASS_NAME:
                coreCallback.onError(BaseParseError.class_not_found);
                break;
            case ParseException.INVALID_KEY_NAME:
                coreCallback.onError(BaseParseError.column_not_found);
                break;
            default:
                coreCallback.onError(BaseParseError.unknown_error);
                break;
        }
    }

    private void saveClickObject() {
        // Fetches the current user's data if not already loaded before building the row, so it
        // expects a logged-in user.
        ParseUser.getCurrentUser().fetchIfNeededInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                if (completed) return; // cancelled before the row is saved
                if (e != null) {
                    completed = true;
                    callError(e);
                } else {
                    final ParseObject object = ParseObject.create(Click.PARSE_CLASS_NAME);
                    object.put(Click.KEY_IMAGE_BIG, fileBig);
                    object.put(Click.KEY_IMAGE_SMALL, fileSmall);
                    object.put(Click.KEY_PLACE, click.place);
                    object.put(Click.KEY_CAPTION, click.caption);
                    object.put(Click.KEY_DES, click.des);
                    object.put(Click.KEY_LIKE_COUNT, click.likeCount);
                    // The author column is the Parse user itself, a pointer that FeedHelper's
                    // include expands when reading the feed.
                    object.put(Click.KEY_AUTHOR, ParseUser.getCurrentUser());
                    object.put(Click.KEY_WINNER, click.isWinner);
                    object.put(Click.KEY_WINNING_DATE, click.winningDate);
                    object.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (completed) { // cancelled while the row was saved: it is taken back
                                if (e == null) object.deleteInBackground();
                                return;
                            }
                            if (e != null) {
                                completed = true;
                                callError(e);
                            } else {

                                // Server URLs replace the local path here, which is what lets
                                // FeedAdapter draw this Click as a finished post.
                                completed = true;
                                click.imageBigLink = object.getParseFile(Click.KEY_IMAGE_BIG).getUrl();
                                click.imageSmallLink = object.getParseFile(Click.KEY_IMAGE_SMALL).getUrl();
                                click.author = new User(ParseUser.getCurrentUser());
                                coreCallback.onSuccess(click);
                            }
                        }
                    });
                }
            }
        });
    }

}
