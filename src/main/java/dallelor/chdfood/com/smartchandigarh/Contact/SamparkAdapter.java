/*
 * Binds ContactNormal entries to a sticky-header list. getView fills a single-lined row with the
 * name, the description and a coloured initial, while getHeaderView and getHeaderId group
 * consecutive rows under their category. Rows and headers both refill a recycled view when the
 * list passes one in.
 */
package dallelor.chdfood.com.smartchandigarh.Contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import dallelor.chdfood.com.smartchandigarh.R;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Adapter for the e-Sampark centre list: rows show name and description, headers the category.
 * Same template as AckNumbersAdapter, over ContactNormal.
 */
public class SamparkAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Circle backgrounds for the initial icon, cycled through by row position.
     */
    private int[] drawables_ids = { R.drawable.bg_circular_blue,
            R.drawable.bg_circular_pink, R.drawable.bg_circular_mehroon,
            R.drawable.bg_circular_darker_blue, R.drawable.bg_circular_yellow,
            R.drawable.bg_circular_green, };
    /**
     * Held by reference in list order; the adapter never modifies it, and positions index it
     * directly.
     */
    private ArrayList<ContactNormal> contacts;
    private LayoutInflater inflater;

    public SamparkAdapter(Context context, ArrayList<ContactNormal> contacts) {
        inflater = LayoutInflater.from(context);
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public ContactNormal getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row to refill; otherwise every field below is
        // overwritten.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contact_single_lined, parent, false);
        }
        String name = getItem(position).getName();
        ((TextView) convertView.findViewById(R.id.text1)).setText(name);
        ((TextView) convertView.findViewById(R.id.text2)).setText(getItem(position).getDescription());
        TextView textIcon = (TextView) convertView.findViewById(R.id.text_icon);
        // An empty name gives a blank icon instead of failing in substring; a name such as
        // "sector" shows "S".
        textIcon.setText(name.isEmpty() ? "" : name.substring(0, 1).toUpperCase());
        // With six colours, position 7 picks index 7 % 6 = 1, the pink circle, so neighbouring
        // rows differ.
        textIcon.setBackgroundResource(drawables_ids[position % drawables_ids.length]);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contact_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text1)).setText(getItem(position).getCategory() + "");
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows of one category share a header, so contacts must already be grouped by category.
        return String.valueOf(getItem(position).getCategory()).hashCode();
    }
}
