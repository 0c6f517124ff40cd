/*
 * Renders a list of MCCOfficerItem rows for an Android list view. It fills the title, area and
 * phone text views from each item and tints a side strip by row position. Inflated rows are reused
 * through a tagged holder, so child views are looked up only once per row view.
 */
package dallelor.chdfood.com.smartchandigarh.commonmodal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;

public class MCCOfficersAdapter extends ArrayAdapter<MCCOfficerItem> {

    /**
     * Picked by row position in getView: with six entries, row 7 takes index 7 % 6 = 1.
     */
    public static int[] colours = new int[]{0xFFF95050, 0xFF5FBED5, 0xFF4987BF, 0xFFEEC764, 0xFFBC3B3B, 0xFFDD506E};
    public static int[] coloursDarker = new int[]{0xFFC14969, 0xFFCE4949, 0xFF51A2AF, 0xFF3E739B, 0xFFBC9C55, 0xFF993333};

    public MCCOfficersAdapter(Context context, List<MCCOfficerItem> items) {
        super(context, R.layout.item_mcc_officer, items);
    }

    private static class ViewHolder {
        TextView title;
        TextView area;
        TextView phone;
        View leftPad;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item
        MCCOfficerItem item = getItem(position);
        ViewHolder viewHolder;

        // create new view
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mcc_officer, parent, false);

            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
            viewHolder.area = (TextView) convertView.findViewById(R.id.area);
            viewHolder.leftPad = convertView.findViewById(R.id.view);

            // The holder is stored on the view so that a recycled convertView can skip
            // findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(item.title);
        viewHolder.area.setText(item.area);
        viewHolder.phone.setText(item.phone);
        // The colour is set on every bind, not only when the row is inflated, because a recycled
        // row may still carry an earlier row's colour.
        viewHolder.leftPad.setBackgroundColor(colours[position % colours.length]);

        return convertView;
    }
}
