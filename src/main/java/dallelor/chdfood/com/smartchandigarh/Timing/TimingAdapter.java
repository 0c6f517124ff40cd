/*
 * Supplies a list of Timing rows to a sticky-header list, where each row shows the name,
 * destination, code and time, and rows are grouped under headers by type. On construction, and
 * again on restore, the adapter scans the list for runs of consecutive equal type strings. It
 * stores where each run starts and what its type is, and the SectionIndexer methods answer from
 * those arrays. Header ids come instead from keywords in the type. The adapter keeps the caller's
 * own list, so clear empties it for the caller as well, and restore must be called after that list
 * is refilled.
 */
package dallelor.chdfood.com.smartchandigarh.Timing;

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

public class TimingAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Type string of each section, kept parallel to sectionIndices.
     */
    private String[] sectionTypes;
    /**
     * Ascending start position of each run of consecutive rows with equal type; empty when the
     * list is empty.
     */
    private int[] sectionIndices;
    private ArrayList<Timing> timings;
    private LayoutInflater inflater;

    public TimingAdapter(final Context context, final ArrayList<Timing> timings) {
        inflater = LayoutInflater.from(context);
        this.timings = timings;
        // The indices must be built first, because getSectionTypes reads them.
        sectionIndices = getSectionIndices();
        sectionTypes = getSectionTypes();
    }

    @Override
    public int getCount() {
        return timings.size();
    }

    @Override
    public Timing getItem(int position) {
        return timings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows before it are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Row views are inflated once and then recycled; the holder stored as the tag avoids
        // repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_flight, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.text1);
            holder.destination = (TextView) convertView.findViewById(R.id.text2);
            holder.timing = (TextView) convertView.findViewById(R.id.text3);
            holder.code = (TextView) convertView.findViewById(R.id.text_no);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(getItem(position).name);
        holder.destination.setText(getItem(position).destination);
        holder.code.setText(getItem(position).code);
        holder.timing.setText(getItem(position).time);

        // When the destination reads "none" it is hidden; otherwise it is made visible again,
        // because a recycled row may have been hidden for an earlier item.
        if (holder.destination.getText().equals("none"))
            holder.destination.setVisibility(View.GONE);
        else
            holder.destination.setVisibility(View.VISIBLE);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_contact_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header shows the type string of the row at this position.
        String headerText = "" + getItem(position).type;
        holder.text.setText(headerText);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Maps keywords in the lower-cased type to fixed ids: "Train Departure" gives 2 and "Bus"
        // gives 5. The type must be non-null. Rows whose type strings differ but contain the same
        // keywords share one header id, even though they form separate sections.
        String type = getItem(position).type.toLowerCase();
        if (type.contains("train") && type.contains("arrival"))
            return 1;
        else if (type.contains("train") && type.contains("departure"))
            return 2;
        else if (type.contains("airplane") && type.contains("arrival"))
            return 3;
        else if (type.contains("airplane") && type.contains("departure"))
            return 4;
        else
            return 5;
    }

    @Override
    public Object[] getSections() {
        return sectionTypes;
    }

    public void clear() {
        timings.clear();
        // Empty arrays keep the section lookups consistent with the emptied list.
        sectionIndices = new int[0];
        sectionTypes = new String[0];
        notifyDataSetChanged();
    }

    public void restore() {
        // Rebuilds the sections from whatever the shared list now holds, in the same order as the
        // constructor.
        sectionIndices = getSectionIndices();
        sectionTypes = getSectionTypes();
        notifyDataSetChanged();
    }

    class HeaderViewHolder {
        TextView text;
    }

    class ViewHolder {
        TextView name;
        TextView destination;
        TextView timing;
        TextView code;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndices.length == 0) {
            return 0;
        }

        // Out-of-range sections are clamped: with starts [0,3,7], section 5 gives 7 and section -1
        // gives 0.
        if (sectionIndex >= sectionIndices.length) {
            sectionIndex = sectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }

        return sectionIndices[sectionIndex];
    }

    /**
     * Walks the list once and records position 0 plus each position whose type differs from the
     * row before it. Types A,A,B,B,B,A give [0,2,5].
     */
    private int[] getSectionIndices() {
        int[] sectionIndices;
        if (timings.size() == 0) {
            sectionIndices = new int[0];
        } else {
            ArrayList<Integer> sectionIndicesList = new ArrayList<>();
            String lastType = timings.get(0).type;
            sectionIndicesList.add(0);

            for (int i = 1; i < timings.size(); i++) {
                if (!timings.get(i).type.equals(lastType)) {
                    lastType = timings.get(i).type;
                    sectionIndicesList.add(i);
                }
            }
            sectionIndices = new int[sectionIndicesList.size()];
            for (int i = 0; i < sectionIndicesList.size(); i++) {
                sectionIndices[i] = sectionIndicesList.get(i);
            }

        }
        return sectionIndices;
    }

    private String[] getSectionTypes() {
        String[] sectionTypes = new String[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            sectionTypes[i] = timings.get(sectionIndices[i]).type;
        }
        return sectionTypes;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section just before the first start that exceeds the position. With [0,3,7],
        // position 5 gives 1, position 0 gives 0 and position 9 gives 2; with no sections it gives
        // -1.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

}
