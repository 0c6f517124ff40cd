package dallelor.chdfood.com.smartchandigarh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import dallelor.chdfood.com.smartchandigarh.Contact.Contact;

/**
 * This is to build an adapter for ListView containing contact names which are having sticky headers
 *
 */
public class AckNumbersAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Circle backgrounds for the letter icons, picked by list position in getView.
     */
    private int[] drawables_ids = { R.drawable.bg_circular_blue,
            R.drawable.bg_circular_pink, R.drawable.bg_circular_mehroon,
            R.drawable.bg_circular_darker_blue, R.drawable.bg_circular_yellow,
            R.drawable.bg_circular_green, };
    /**
     * Start position of each section in contacts, ascending; the first entry is always 0 when the
     * list is non-empty.
     */
    private int[] sectionIndices;
    /**
     * Category name of each section, parallel to sectionIndices and returned from getSections.
     */
    private String[] sectionCategories;
    private ArrayList<Contact> contacts;
    private LayoutInflater inflater;

    /**
     * Method will be called to initialize the adapter with contacts and context
     *
     * @param context
     * @param contacts
     */
    public AckNumbersAdapter(Context context,
                             ArrayList<Contact> contacts) {
        inflater = LayoutInflater.from(context);
        this.contacts = contacts;
        // Order matters: getSectionCategories reads sectionIndices, so the indices must be
        // computed first.
        sectionIndices = getSectionIndices();
        sectionCategories = getSectionCategories();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    /**
     * getView() of list view which will be shown on screen.
     * Use holder pattern here as all fields are important.
     *
     * @param position
     * @param convertView
     * @param parent
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated only when no recycled row is given; recycled rows reuse the holder stored
            // in their tag.
            convertView = inflater.inflate(R.layout.item_contact_single_lined, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.text1);
            holder.designation = (TextView) convertView.findViewById(R.id.text2);
            holder.textIcon = (TextView) convertView.findViewById(R.id.text_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(getItem(position).getName());

        holder.designation.setText(getItem(position).getDesignation());

        // Assumes getLetter() returns non-null, since toUpperCase is called on it directly.
        holder.textIcon.setText(getItem(position).getLetter().toUpperCase() + "");
        // Index cycles over all entries: with 6 drawables position 7 gives index 1.
        holder.textIcon.setBackgroundResource(drawables_ids[position
                % drawables_ids.length]);

        return convertView;
    }

    /**
     * getHeaderView() to get set headers for sticky headers. Use holder patterns.
     *
     * @param position
     * @param convertView
     * @param parent
     */
    @Override
    public View getHeaderView(int position, View convertView,
                              ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();

            convertView = inflater.inflate(R.layout.item_contact_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // set header text as the category name
        CharSequence headerChar = getItem(position).getCategoryName();
        // Appending "" turns the category name into a String, so a null name shows as "null".
        holder.text.setText(headerChar + "");

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows sharing a section id share one sticky header, so contacts must already be grouped
        // by section id.
        return contacts.get(position).getSectionId();
    }

    /**
     * View Holders
     */
    class HeaderViewHolder {
        TextView text;
    }

    class ViewHolder {
        TextView name;
        TextView designation;
        TextView textIcon;
    }

    /**
     * Used for Section Indexer
     */
    @Override
    public Object[] getSections() {
        // Empty after clear() until restore() is called.
        return sectionCategories;
    }

    /**
     * Clears all contacts in adapter
     */
    public void clear() {
        contacts.clear();
        sectionIndices = new int[0];
        sectionCategories = new String[0];
        notifyDataSetChanged();
    }

    /**
     * Recomputes the sections from the current contacts and refreshes the list
     */
    public void restore() {
        sectionIndices = getSectionIndices();
        sectionCategories = getSectionCategories();
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // With no sections every request maps to the top of the list.
        if (sectionIndices.length == 0) {
            return 0;
        }

        // Out-of-range section indices are clamped to the first or last section instead of
        // throwing.
        if (sectionIndex >= sectionIndices.length) {
            sectionIndex = sectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }

        return sectionIndices[sectionIndex];
    }

    /**
     * To get the start positions of the sections
     *
     * @return int[]
     */
    private int[] getSectionIndices() {
        int[] sectionIndices;
        // An empty list has no sections.
        if (contacts.size() == 0)
            return new int[0];

        ArrayList<Integer> sectionIndicesList = new ArrayList<Integer>();
        int lastSectionId = contacts.get(0).getSectionId();
        sectionIndicesList.add(0);
        for (int i = 1; i < contacts.size(); i++) {
            if (lastSectionId != contacts.get(i).getSectionId()) {
                lastSectionId = contacts.get(i).getSectionId();
                sectionIndicesList.add(i);
            }
        }
        sectionIndices = new int[sectionIndicesList.size()];
        for (int i = 0; i < sectionIndicesList.size(); i++) {
            sectionIndices[i] = sectionIndicesList.get(i);
        }
        return sectionIndices;
    }

    /**
     * Takes each section's category from its first contact.
     */
    private String[] getSectionCategories() {
        String[] sections = new String[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            sections[i] = contacts.get(sectionIndices[i]).getCategoryName();
        }
        return sections;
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
}
