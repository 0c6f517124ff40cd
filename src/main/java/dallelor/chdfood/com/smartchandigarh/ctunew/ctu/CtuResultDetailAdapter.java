/*
 * Lists the stops of a chosen result under sticky headers, one header per parent route, and
 * supports fast scroll through SectionIndexer. Sections are runs of consecutive items that share a
 * parentRouteId. getSectionIndices records the first position of each run, and
 * getSectionCategories reads each run's parentRouteTitle from those positions, so the indices must
 * be computed first. The item list is held, not copied, so clear() empties the caller's list and
 * restore() must run after that list is refilled.
 */
package dallelor.chdfood.com.smartchandigarh.ctunew.ctu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.commonmodal.ResultDetailWrapper;

public class CtuResultDetailAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private LayoutInflater inflater;
    private ArrayList<ResultDetailWrapper> items;

    /**
     * The first position of each run of equal parentRouteId, in ascending order and starting at 0
     * when the list is non-empty.
     */
    private int[] sectionIndices;
    private String[] sectionCategories;

    public CtuResultDetailAdapter(Context context, ArrayList<ResultDetailWrapper> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        sectionIndices = getSectionIndices();
        sectionCategories = getSectionCategories();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ResultDetailWrapper getItem(int position) {
        return items.get(position);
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
            convertView = inflater.inflate(R.layout.item_ctu_detail_text, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(getItem(position).stop.title);
        // Highlighted (green) stops get the solid colour and all others a faint translucent one.
        holder.text.setBackgroundColor(getItem(position).green ? 0xFF27CCC0 : 0x11000000);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_ctu_detail_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(getItem(position).parentRouteTitle);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Headers group by parentRouteId, so one route's items must be contiguous; a header is
        // drawn wherever the id changes between neighbours.
        return getItem(position).parentRouteId;
    }

    class ViewHolder {
        TextView text;
    }

    @Override
    public Object[] getSections() {
        return sectionCategories;
    }

    public void clear() {
        items.clear();
        sectionIndices = new int[0];
        sectionCategories = new String[0];
        notifyDataSetChanged();
    }

    public void restore() {
        sectionIndices = getSectionIndices();
        sectionCategories = getSectionCategories();
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // No sections means the list is empty, so position 0 is returned instead of indexing an
        // empty array.
        if (sectionIndices.length == 0) {
            return 0;
        }

        // Section indices out of range are clamped to the first or last section.
        if (sectionIndex >= sectionIndices.length) {
            sectionIndex = sectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }

        return sectionIndices[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section that starts after the position and returns the one before it.
        // With indices [0, 4, 9], position 5 stops at i = 2 and yields 1, and position 12 runs
        // past the end and yields 2.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    private int[] getSectionIndices() {
        if (items.size() == 0) {
            return new int[0];
        }

        ArrayList<Integer> sectionIndices = new ArrayList<>();
        // A new section starts whenever parentRouteId differs from the previous item's. Ids
        // [3,3,7,7,3] give indices [0,2,4], so a repeated id counts as a new section.
        int lastCategory = items.get(0).parentRouteId;
        sectionIndices.add(0);
        for (int i = 1; i < items.size(); i++) {
            if (lastCategory != items.get(i).parentRouteId) {
                lastCategory = items.get(i).parentRouteId;
                sectionIndices.add(i);
            }
        }

        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }

        return sections;
    }

    private String[] getSectionCategories() {
        String[] categories = new String[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            categories[i] = items.get(sectionIndices[i]).parentRouteTitle;
        }
        return categories;

    }
}
