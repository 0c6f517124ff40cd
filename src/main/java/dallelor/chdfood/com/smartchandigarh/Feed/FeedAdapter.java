/*
 * Binds a list of Click objects to feed rows, drawing each row in one of two modes depending on
 * whether both image links are already server URLs. Finished posts show the small image from the
 * server with a load wheel, the author's profile picture, caption, like count and a like control;
 * posts still uploading show the local big image, the upload percent and a cancel control. Taps
 * are passed to the LikeCallback or CancelCallback set on the adapter, which receive the Click at
 * the tapped row. Rows are recycled through a ViewHolder, so both branches set the alpha,
 * listeners and texts of the shared views rather than relying on defaults.
 */
package dallelor.chdfood.com.smartchandigarh.Feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import dallelor.chdfood.com.smartchandigarh.FB.ErrorCode;
import dallelor.chdfood.com.smartchandigarh.FB.FBTaskCallback;
import dallelor.chdfood.com.smartchandigarh.FB.utils.PicInfo;
import dallelor.chdfood.com.smartchandigarh.MainApplication;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.touchlisteners.ClickZoomTouchListener;

public class FeedAdapter extends ArrayAdapter<Click> {

    DisplayImageOptions optionsDp;
    /**
     * Options for the main image: placeholder while loading, memory and disk cache, EXIF
     * orientation, RGB_565 for half the memory per pixel of ARGB_8888, and a 340 ms fade-in from
     * FeedImageDisplayer.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.empty)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FeedImageDisplayer(340))
            .build();
    private CancelCallback cancelCallback;
    private LikeCallback likeCallback;

    public FeedAdapter(Context context, List<Click> items) {
        super(context, R.layout.item_feed_flat, items);
        // Built here because the corner radius needs the context's resources; a radius of half the
        // placeholder size makes a square picture of that size round.
        optionsDp = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.dp_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer((int) (0.5f * context.getResources().getDimension(R.dimen.place_holder_size))))
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Click click = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_feed_flat, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.main_image);
            holder.dp = (ImageView) convertView.findViewById(R.id.dp);
            holder.likeHeart = (ImageView) convertView.findViewById(R.id.like_heart);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subTitle = (TextView) convertView.findViewById(R.id.sub_title);
            holder.likeCount = (TextView) convertView.findViewById(R.id.like_count);
            holder.progressWheel = (ProgressWheel) convertView.findViewById(R.id.progress_wheel);
            // Linear progress is set once when the row is inflated; recycled rows keep it.
            holder.progressWheel.setLinearProgress(true);
            holder.uploadProgress = (ProgressWheel) convertView.findViewById(R.id.upload_progress_wheel);
            holder.cancelHouse = (RelativeLayout) convertView.findViewById(R.id.cancel_house);
            holder.likeHouse = convertView.findViewById(R.id.like_house);
            holder.winner = (TextView) convertView.findViewById(R.id.winner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // both links point to the server only once the upload has finished
        if (click.imageSmallLink.startsWith("http") && click.imageBigLink.startsWith("http")) {

            ViewHelper.setAlpha(holder.dp, 1f);
            ViewHelper.setAlpha(holder.cancelHouse, 0f);

            ViewHelper.setAlpha(holder.likeHouse, 1f);
            // Alpha is used instead of visibility, and a transparent view still takes touches, so
            // the hidden control's listeners are cleared.
            holder.cancelHouse.setOnClickListener(null);
            holder.cancelHouse.setOnTouchListener(null);
            // The listener keeps the position and calls getItem only at tap time, so the Click
            // passed on is whatever sits at that position then.
            holder.likeHouse.setOnClickListener(new LikeClickListener(position));
            holder.likeHouse.setOnTouchListener(new ClickZoomTouchListener(0.8f, 100));
            holder.likeHeart.setImageResource((click.likedByYou) ? R.drawable.heart_dark : R.drawable.heart_line_dark);

            // The profile picture lookup below casts the context, so the adapter must be built
            // with an Activity whose Application is MainApplication.
            final PicInfo info = new PicInfo();
            info.fbId = click.author.fbId;
            info.size = 80;
            // Only the latest lookup for this row's picture may show its result.
            holder.dp.setTag(info);

            ((MainApplication) ((Activity) getContext()).getApplication()).fbUtils.getFBProfilePic(new FBTaskCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Compared by identity, so a recycled row that has since been rebound ignores
                    // this older result.
                    if (holder.dp.getTag() == info)
                        ImageLoader.getInstance().displayImage((String) result, holder.dp, optionsDp);
                }

                @Override
                public void onError(ErrorCode errorCode, String e) {

                }
            }, info);

            // The wheel is shown at 0 when loading starts and hidden on success or failure; on
            // cancel it is left as it is.
            ImageLoader.getInstance().displayImage(click.imageSmallLink, holder.image, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.progressWheel.setProgress(0f);
                            ViewHelper.setAlpha(holder.progressWheel, 1f);

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            ViewHelper.setAlpha(holder.progressWheel, 0f);

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ViewHelper.setAlpha(holder.progressWheel, 0f);

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    },
                    new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Fraction 0 to 1, e.g. 512 of 2048 bytes gives 0.25; float division
                            // keeps it from truncating to 0.
                            holder.progressWheel.setProgress((float) current / (float) total);
                        }
                    }
            );
            // Spaces are stripped only to test emptiness; a caption of "   " falls back to the
            // place, while a real caption is shown unchanged.
            holder.title.setText(((click.caption.replaceAll(" ", "").equals("")) ? click.place : click.caption));
            holder.subTitle.setText("by " + click.author.firstName + " " + click.author.lastName);
            holder.likeCount.setText("" + click.likeCount);
        } else {

            ViewHelper.setAlpha(holder.dp, 0f);
            // Clearing the tag makes any profile picture lookup still pending for this row skip
            // its result.
            holder.dp.setTag(null);
            ViewHelper.setAlpha(holder.cancelHouse, 1f);
            ViewHelper.setAlpha(holder.likeHouse, 0f);

            // Percent to fraction, e.g. progress 40 becomes 0.4; the float cast keeps 40/100 from
            // truncating to 0.
            holder.uploadProgress.setInstantProgress(((float) click.progress / 100));
            ViewHelper.setAlpha(holder.progressWheel, 0f);

            // Before upload imageBigLink is a local path, so the file scheme is prefixed for the
            // image loader.
            ImageLoader.getInstance().displayImage("file://" + click.imageBigLink , holder.image, options);
            holder.title.setText(R.string.uploading);
            holder.subTitle.setText((click.progress) + "%");
            holder.likeCount.setText("");
            holder.cancelHouse.setOnTouchListener(new ClickZoomTouchListener(0.8f, 100));
            holder.cancelHouse.setOnClickListener(new CancelClickListener(position));
            holder.likeHouse.setOnClickListener(null);
            holder.likeHouse.setOnTouchListener(null);
        }

        // Applies to both modes: the winner label is shown or hidden by alpha, and its date text
        // is set either way.
        ViewHelper.setAlpha(holder.winner, (click.isWinner) ? 1f : 0f);
        holder.winner.setText("" + click.winningDate);


        return convertView;
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setLikeCallback(LikeCallback likeCallback) {
        this.likeCallback = likeCallback;
    }

    /**
     * Kept in the row's tag so findViewById runs once per inflated row.
     */
    private static class ViewHolder {
        public ImageView image, dp, likeHeart;
        public TextView title, subTitle, likeCount;
        public ProgressWheel progressWheel, uploadProgress;
        public RelativeLayout cancelHouse;
        public View likeHouse;
        public TextView winner;
    }

    /**
     * Passes the Click at the stored position to the cancel callback if one is set; without one,
     * taps do nothing.
     */
    private class CancelClickListener implements View.OnClickListener {

        int position;

        public CancelClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (cancelCallback != null)
                cancelCallback.onCancel(getItem(position));
        }
    }

    /**
     * Same as CancelClickListener, but for likes on finished posts.
     */
    private class LikeClickListener implements View.OnClickListener {

        int position;

        public LikeClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (likeCallback != null)
                likeCallback.onLikeClick(getItem(position));
        }
    }
}
