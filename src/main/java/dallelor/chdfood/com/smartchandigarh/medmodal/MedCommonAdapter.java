/*
 * Renders a list of strings into the first-aid row layout. Each row has a left bar whose colour
 * comes from a five-entry palette, chosen by row position. Rows are recycled, with the text and
 * bar views cached in a ViewHolder kept as the view's tag, so each call only sets the text and the
 * colour.
 */
package dallelor.chdfood.com.smartchandigarh.medmodal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;

/**
 * Shows each first-aid title or step as a row with a coloured left bar, cycling through the
 * palette.
 */
public class MedCommonAdapter extends ArrayAdapter<String> {

    /**
     * Same first five values as ServicesListAdapter's palette. With five entries, row 7 uses
     * colours[2].
     */
    public static int colours[] = {0xFFF95050, 0xFF5FBED5, 0xFF4987BF, 0xFFEEC764, 0xFFBC3B3B};
    public static int coloursDarker[] = {0xFFC14969, 0xFFCE4949, 0xFF51A2AF, 0xFF3E739B, 0xFFBC9C55};

    public MedCommonAdapter(Context context, List<String> data) {
        super(context, R.layout.item_med_common, data);
    }

    private static class ViewHolder {
        TextView text;
        View leftPad;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false lets the row take its layout params from
            // the list without being added to it here.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_med_common, parent, false);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            viewHolder.leftPad = convertView.findViewById(R.id.view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.text.setText(getItem(position));
        viewHolder.leftPad.setBackgroundColor(colours[position % colours.length]);
        return convertView;
    }
}
