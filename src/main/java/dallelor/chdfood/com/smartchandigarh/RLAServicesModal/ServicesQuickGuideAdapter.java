/*
 * Renders CheckListItem objects as quick-guide rows of item_rla_quick_guide. Each row shows only
 * the description text, ignoring downloadLink, beside a left strip coloured from a six-entry
 * palette by position. Row views are inflated once and their lookups cached in a ViewHolder on the
 * tag.
 */
package dallelor.chdfood.com.smartchandigarh.RLAServicesModal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;

public class ServicesQuickGuideAdapter extends ArrayAdapter<CheckListItem> {
    public static int colours[] = {0xFFF95050, 0xFF5FBED5, 0xFF4987BF, 0xFFEEC764, 0xFFBC3B3B, 0xFFDD506E};
    public static int coloursDarker[] = {0xFFC14969, 0xFFCE4949, 0xFF51A2AF, 0xFF3E739B, 0xFFBC9C55, 0xFF993333};

    public ServicesQuickGuideAdapter(Context context, List<CheckListItem> data) {

        super(context, R.layout.item_rla_quick_guide, data);

    }

    private static class ViewHolder {
        TextView text;
        View leftPad;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final CheckListItem data = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // Only a fresh row is inflated; a recycled convertView already carries its holder in the
        // tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_rla_quick_guide, parent, false);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            viewHolder.leftPad = convertView.findViewById(R.id.view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // dis is shown as it is; the CheckListItem constructor sets it to empty rather than null.
        viewHolder.text.setText(data.dis);

        // The strip colour wraps every six rows; position 8 gives 8 % 6 = 2, the third colour.
        viewHolder.leftPad.setBackgroundColor(colours[position % colours.length]);

        // Return the completed view to render on screen
        return convertView;
    }
}
