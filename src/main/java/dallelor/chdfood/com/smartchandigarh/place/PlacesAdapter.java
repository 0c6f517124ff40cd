/*
 * Backs a StickyListHeadersListView of Place objects and also serves as a SectionIndexer for the
 * list's fast scroll. Header id, section and position all equal the item index, so every row is
 * its own section. Rows keep a ViewHolder in the view's tag and load the place image through
 * Universal Image Loader's shared instance. The row layout is passed in, so it must contain views
 * with the ids image and des.
 */
package dallelor.chdfood.com.smartchandigarh.place;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import dallelor.chdfood.com.smartchandigarh.R;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Sticky list of places: each place is its own section, its header shows the name on a colour
 * cycled from colours, and its row (the given layout) the image and description.
 */
public class PlacesAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Picked by position modulo six; coloursDarker pairs with these entries by index.
     */
    public static int[] colours = {0xFFF95050, 0xFF5FBED5, 0xFF4987BF, 0xFFEEC764, 0xFFBC3B3B, 0xFF8BC34A};
    public static int[] coloursDarker = {0xFFCE4949, 0xFF51A2AF, 0xFF3E739B, 0xFFBC9C55, 0xFF993333, 0xFF6A1B9A};

    private LayoutInflater inflater;
    private ArrayList<Place> places;
    private int rowLayout;

    public PlacesAdapter(Context context, ArrayList<Place> places, int rowLayout) {
        inflater = LayoutInflater.from(context);
        this.places = places;
        this.rowLayout = rowLayout;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Place getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(rowLayout, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.des = (TextView) convertView.findViewById(R.id.des);
            // Keeping the holder in the tag lets recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This runs on recycled views too, so the image view is pointed at the current place's
        // link each time.
        ImageLoader.getInstance().displayImage(getItem(position).placeImageLink, holder.image);
        holder.des.setText(getItem(position).placeDes);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_contact_header, parent, false);
        TextView text = (TextView) convertView.findViewById(R.id.text1);
        // Example: position 7 gives 7 % 6 = 1, so the header uses colours[1].
        text.setBackgroundColor(colours[position % colours.length]);
        text.setTextColor(0xFFFFFFFF);
        text.setText(getItem(position).name);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Each position has a different id, so no two rows ever share a header.
        return position;
    }

    @Override
    public Object[] getSections() {
        // One label per item, the place names in list order, which matches getSectionForPosition
        // returning the position.
        String[] names = new String[places.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = places.get(i).name;
        return names;
    }

    @Override
    public int getPositionForSection(int section) {
        // Clamps the section into 0..size-1. With an empty list this gives max(0, min(s, -1)) = 0.
        return Math.max(0, Math.min(section, places.size() - 1));
    }

    @Override
    public int getSectionForPosition(int position) {
        return position;
    }

    class ViewHolder {
        ImageView image;
        TextView des;
    }
}
