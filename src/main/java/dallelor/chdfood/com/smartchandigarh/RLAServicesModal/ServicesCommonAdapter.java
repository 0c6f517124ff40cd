/*
 * Renders a list of ServiceEnum values into the quick-guide row layout. Each row shows the value's
 * title string resource with its drawable on the left, plus a left bar coloured from
 * ServicesListAdapter's palette, so both service lists colour rows the same way. Row views are
 * reused through a ViewHolder kept as the view's tag.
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

/**
 * Shows one row per section of a service: its title with its icon on the left.
 */
public class ServicesCommonAdapter extends ArrayAdapter<ServiceEnum> {

    public ServicesCommonAdapter(Context context, List<ServiceEnum> data) {

        super(context, R.layout.item_rla_quick_guide, data);

    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView text;
        View leftPad;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ServiceEnum data = getItem(position);
        ViewHolder viewHolder;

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
        viewHolder.text.setText(data.getTitleId());
        // Only the left slot gets a drawable; passing 0 leaves the top, right and bottom slots
        // empty.
        viewHolder.text.setCompoundDrawablesWithIntrinsicBounds(data.getDrawableId(), 0, 0, 0);

        // Cycles through the six-colour palette by position. For example, position 8 gets
        // colours[2].
        viewHolder.leftPad.setBackgroundColor(ServicesListAdapter.colours[position % ServicesListAdapter.colours.length]);

        return convertView;
    }
}
