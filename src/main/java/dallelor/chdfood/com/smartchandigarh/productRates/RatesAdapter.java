/*
 * Feeds FoodItems into a sticky-header list with a fast-scroll section index. The list is expected
 * to be grouped by type, and each run of adjacent items with equal type forms one section.
 * getSectionIndices() computes the start position of each section and, as a side effect,
 * helpPosition, which holds the section number for every position. Header ids, header colours and
 * section lookups all read these arrays, which are rebuilt whenever the data changes.
 */
package dallelor.chdfood.com.smartchandigarh.productRates;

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

public class RatesAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Header backgrounds cycle through this palette by section number.
     */
    public static int[] colours = {0xFFF95050, 0xFF5FBED5, 0xFF4987BF, 0xFFEEC764, 0xFFBC3B3B};
    /**
     * Parallel palette with the same length as colours.
     */
    public static int[] coloursDarker = {0xFFCE4949, 0xFF51A2AF, 0xFF3E739B, 0xFFBC9C55, 0xFF993333};
    /**
     * Holds the section number for each item position, rebuilt by every call to
     * getSectionIndices().
     */
    public ArrayList<Integer> helpPosition;
    private LayoutInflater inflater;
    /**
     * Kept by reference, so clear() also empties the caller's list.
     */
    private ArrayList<FoodItem> rates;
    private int[] sectionIndices;
    private String[] sectionTitles;


    public RatesAdapter(Context context, ArrayList<FoodItem> rates) {
        inflater = LayoutInflater.from(context);
        this.rates = rates;

        // The order matters because getSectionTitles() reads the sectionIndices field set on the
        // line above.
        sectionIndices = getSectionIndices();
        sectionTitles = getSectionTitles();
    }

    @Override
    public int getCount() {
        return rates.size();
    }

    @Override
    public FoodItem getItem(int position) {
        return rates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        FoodItem rate = getItem(position);
        // A new row is inflated only when there is no recycled view; recycled views reuse the
        // holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_rate_detail, parent, false);
            holder.productName = (TextView) convertView.findViewById(R.id.rate_name);
            holder.rate = (TextView) convertView.findViewById(R.id.rate_rate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The subtype is appended unless it is null or "none": name "Tomato" with subtype "Hybrid"
        // shows "Tomato (Hybrid)".
        holder.productName.setText(rate.getName() +
                (rate.getSubType() == null || rate.getSubType().equals("none") ? "" : " (" + rate.getSubType() + ")"));
        // This renders, for example, price "40" and perQuantity "kg" as "Rs 40/kg".
        holder.rate.setText("Rs " + rate.getPrice() + "/" + rate.getPerQuantity());

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_rates_detail_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // The second header text is shown only on headers of section 0.
        if (helpPosition.get(position) == 0) {
            holder.text2.setVisibility(View.VISIBLE);
        } else {
            holder.text2.setVisibility(View.GONE);
        }

        // For example, section 6 uses colours[6 % 5], which is 0xFF5FBED5.
        holder.text.setBackgroundColor(colours[helpPosition.get(position) % colours.length]);

        holder.text.setText(getItem(position).getType());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Header ids are the section index, so each run of equal types gets its own header.
        return helpPosition.get(position);
    }

    @Override
    public Object[] getSections() {
        return sectionTitles;
    }

    /**
     * This empties the shared list; notifyDataSetChanged() then rebuilds the sections from the
     * empty list.
     */
    public void clear() {
        rates.clear();
        sectionIndices = new int[0];
        sectionTitles = new String[0];
        notifyDataSetChanged();
    }

    /**
     * Recomputes the section data from the current list without notifying observers.
     */
    public void restore() {
        sectionIndices = getSectionIndices();
        sectionTitles = getSectionTitles();
    }

    @Override
    public void notifyDataSetChanged() {
        sectionIndices = getSectionIndices();
        sectionTitles = getSectionTitles();
        super.notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int section) {
        // An out-of-range section is clamped: with 3 sections, a request for section 7 returns the
        // start of section 2.
        if (sectionIndices.length == 0) {
            return 0;
        }
        if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
    }

    /**
     * For types [Fruit, Fruit, Veg, Veg, Fruit] this returns [0, 2, 4] and sets helpPosition to
     * [0, 0, 1, 1, 2]; the second Fruit run becomes its own section because only adjacent changes
     * count.
     */
    private int[] getSectionIndices() {
        int[] sections;
        if (rates.size() == 0) {
            helpPosition = new ArrayList<>();
            return new int[0];
        }

        ArrayList<Integer> sectionIndices = new ArrayList<>();
        String lastType = rates.get(0).getType();

        int sectionCount = 0;
        sectionIndices.add(0);

        helpPosition = new ArrayList<>();
        helpPosition.add(sectionCount);

        for (int i = 1; i < rates.size(); i++) {
            // Every item after the first must have a non-null type, or equals throws.
            if (!rates.get(i).getType().equals(lastType)) {
                sectionCount++;
                lastType = rates.get(i).getType();
                sectionIndices.add(i);
            }

            helpPosition.add(sectionCount);
        }

        sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    private String[] getSectionTitles() {
        // Each title is the type of the item where its section starts.
        String[] sectionTitles = new String[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            sectionTitles[i] = rates.get(sectionIndices[i]).getType();
        }
        return sectionTitles;
    }

    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    class ViewHolder {
        TextView productName;
        TextView rate;
    }

    class HeaderViewHolder {
        TextView text;
        TextView text2;
    }
}
