/*
 * Feeds a holiday list to a sticky-header list view, grouping rows by their month string and
 * supporting fast-scroll section jumps. The constructor scans the list once to record where each
 * run of equal months starts (sectionIndices) and the month label of each run (sectionCategories).
 * getSections, getPositionForSection and getSectionForPosition answer from those arrays. The list
 * must already be ordered so each month forms one contiguous run. After the caller changes the
 * list, it must call restore() or clear() to rebuild the arrays before the view redraws.
 */
package dallelor.chdfood.com.smartchandigarh.holiday;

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

public class HolidaysAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    /**
     * Background circles for the date badge, picked by row position.
     */
    private int[] drawables_ids = new int[] { R.drawable.bg_circular_blue, R.drawable.bg_circular_pink, R.drawable.bg_circular_mehroon,
            R.drawable.bg_circular_darker_blue, R.drawable.bg_circular_yellow, R.drawable.bg_circular_green };

    private LayoutInflater inflater;
    private ArrayList<Holiday> holidays;
    /**
     * Start position of each month run in ascending order; parallel to sectionCategories.
     */
    private int[] sectionIndices;
    private String[] sectionCategories;

    public HolidaysAdapter(Context context, ArrayList<Holiday> holidays) {
        inflater = LayoutInflater.from(context);
        this.holidays = holidays;
        sectionIndices = getSectionIndices();
        sectionCategories = getSectionCategories();
    }

    @Override
    public int getCount() {
        return holidays.size();
    }

    @Override
    public Holiday getItem(int position) {
        return holidays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_holiday,parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.text1);
            holder.type = (TextView)convertView. findViewById(R.id.text2);
            holder.day = (TextView) convertView.findViewById(R.id.text3);
            holder.textIcon = (TextView) convertView.findViewById(R.id.text_icon);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(getItem(position).name);
        holder.type.setText(getItem(position).type);
        holder.day.setText(getItem(position).day);
        // Rows typed "other" in any letter case hide the type label; type must be non-null here.
        if(getItem(position).type.toLowerCase().equals("other"))
            holder.type.setVisibility(View.GONE);
        else
            holder.type.setVisibility(View.VISIBLE);
        holder.textIcon.setText(""+getItem(position).date);
        // The index cycles through length - 1 entries: with six drawables, position 7 gives 7 % 5
        // = 2, the third colour.
        holder.textIcon.setBackgroundResource(drawables_ids[(position % (drawables_ids.length - 1))]);
        return convertView;
    }

    class ViewHolder{
        TextView name;
        TextView day;
        TextView type;
        TextView textIcon;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if(convertView==null){
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_holiday_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        }else{
            holder = (HeaderViewHolder) convertView.getTag();
        }
        String headerText = ""+getItem(position).month;
        holder.text.setText(headerText);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        String month = getItem(position).month;
        // The header id is the sum of the first three character codes, so month needs at least
        // three characters; "Jan" gives 74 + 97 + 110 = 281, and rows with equal ids share one
        // sticky header.
        return month.charAt(0)+ month.charAt(1)+month.charAt(2);
    }

    @Override
    public Object[] getSections() {
        return sectionCategories;
    }

    /**
     * Also empties the caller's list, because the adapter keeps that same list object; resetting
     * the section arrays makes index lookups return 0.
     */
    public void clear() {
        holidays.clear();
        sectionIndices = new int[0];
        sectionCategories = new String[0];
        notifyDataSetChanged();
    }

    /**
     * Recomputes the sections from the list's current contents; call it after refilling the list
     * that clear() emptied.
     */
    public void restore() {
        sectionIndices = getSectionIndices();
        sectionCategories = getSectionCategories();
        notifyDataSetChanged();
    }

    class HeaderViewHolder {
        TextView text;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // With no sections every jump goes to the top.
        if (sectionIndices.length == 0) {
            return 0;
        }

        // Out-of-range indices are clamped: with starts {0,4,9}, section 5 returns 9 and -1
        // returns 0.
        if (sectionIndex >= sectionIndices.length) {
            sectionIndex = sectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }

        return sectionIndices[sectionIndex];
    }

    private int[] getSectionIndices() {
        if (holidays.size() == 0) {
            return new int[0];
        }
        // Row 0 always opens a section, and each later row whose month differs from the current
        // run opens another; months Jan, Jan, Feb, Mar, Mar give {0,2,3}.
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        String lastCategory = holidays.get(0).month;
        sectionIndices.add(0);
        for (int i = 1; i < holidays.size(); i++) {
            if (!holidays.get(i).month.equals(lastCategory)) {
                lastCategory = holidays.get(i).month;
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Reads sectionIndices, so it must run after that array is built, as the constructor and
     * restore() both do.
     */
    private String[] getSectionCategories() {
        String[] mSectionCategories = new String[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            mSectionCategories[i] = holidays.get(sectionIndices[i]).month;
        }
        return mSectionCategories;
    }

    /**
     * Returns the last section whose start is at most position: with starts {0,2,3}, position 1
     * stops at i = 1 and returns 0, and position 4 falls through to 2. With no sections the result
     * is -1.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }
}
