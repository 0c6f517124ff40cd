/*
 * Shows Sign objects as image tiles in item_sign rows. Each row loads an image from the app's
 * transport_pics assets folder by the sign's file name and shows its description on a background
 * of the single colour given to the constructor. The constructor measures the screen once and
 * stores half its width, which every newly inflated row applies to its image's layout width.
 */
package dallelor.chdfood.com.smartchandigarh.RLAServicesModal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;

public class ServicesSignAdapter extends ArrayAdapter<Sign> {

    public static int colours[] = {0xFF7D48EF, 0xFFDD506E, 0xFFF95050, 0xFF5FBED5, 0xFF4987BF, 0xFFEEC764, 0xFFBC3B3B};
    int color;
    float width;

    /**
     * The context must be an Activity, since it is cast to reach the window manager; any other
     * Context throws a ClassCastException.
     */
    public ServicesSignAdapter(Context context, List<Sign> data, int color) {

        super(context, R.layout.item_sign, data);
        this.color = color;
        int width, height;
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Display.getSize exists only from API 13, so older devices fall back to getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = display.getWidth();  // Deprecated
            height = display.getHeight();  // Deprecated
        }
        Log.i("width", "width :" + width);
        // Half the screen width: for example, 1080 pixels gives 540f, which is cast to int when
        // applied to each image.
        this.width = width / 2.0f;
    }

    private static class ViewHolder {
        ImageView image;
        TextView text;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Sign data = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_sign, parent, false);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            // The width is set only at inflation; recycled rows keep it from their first binding.
            ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
            layoutParams.width = (int) width;
            viewHolder.image.setLayoutParams(layoutParams);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.text.setText(data.dis);
        viewHolder.text.setBackgroundColor(color);
        ImageLoader.getInstance().displayImage("assets://transport_pics/" + data.fileName, viewHolder.image);
        // Return the completed view to render on screen
        return convertView;
    }
}
