package dallelor.chdfood.com.smartchandigarh.callbacks;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image loading listener whose callbacks do nothing; subclasses override the ones they need.
 */
public class ImageLoadingListenerAdapter extends SimpleImageLoadingListener {
}
