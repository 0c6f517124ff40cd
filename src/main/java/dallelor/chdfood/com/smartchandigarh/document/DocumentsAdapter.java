/*
 * Feeds a sticky-header list of DocumentRequired items. Each row shows the certificate name, the
 * count of its required documents and a round icon with the name's upper-cased first letter, and
 * each header shows that same letter. The letter helper drives the icon, the header text and the
 * header id, so names starting with the same letter in either case share a header. The list is
 * held by reference, so changes to it need notifyDataSetChanged before the list shows them.
 */
package dallelor.chdfood.com.smartchandigarh.document;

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
 * Adapter for the certificates list: one row per certificate with the number of documents it
 * needs, headers by the certificate's first letter.
 */
public class DocumentsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Icon backgrounds, picked by position modulo six. For example, row 7 uses the pink circle.
     */
    private int[] drawables_ids = { R.drawable.bg_circular_blue,
            R.drawable.bg_circular_pink, R.drawable.bg_circular_mehroon,
            R.drawable.bg_circular_darker_blue, R.drawable.bg_circular_yellow,
            R.drawable.bg_circular_green, };
    private ArrayList<DocumentRequired> documents;
    private LayoutInflater inflater;

    public DocumentsAdapter(Context context, ArrayList<DocumentRequired> documents) {
        inflater = LayoutInflater.from(context);
        this.documents = documents;
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public DocumentRequired getItem(int position) {
        return documents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the certificate's first character in upper case, or an empty string for an empty
     * name. The cert field must not be null.
     */
    private String letter(int position) {
        String cert = getItem(position).cert;
        return cert.isEmpty() ? "" : cert.substring(0, 1).toUpperCase();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled views are reused as they are, but their text views are looked up again on
            // every call.
            convertView = inflater.inflate(R.layout.item_contact_single_lined, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text1)).setText(getItem(position).cert);
        ((TextView) convertView.findViewById(R.id.text2)).setText(getItem(position).docsRequired.size() + " documents");
        TextView textIcon = (TextView) convertView.findViewById(R.id.text_icon);
        textIcon.setText(letter(position));
        textIcon.setBackgroundResource(drawables_ids[position % drawables_ids.length]);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contact_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text1)).setText(letter(position));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The list starts a new header whenever adjacent rows have different ids, so items should
        // be ordered by certificate name to get one header per letter. For example, "A".hashCode()
        // is 65, and all empty names share id 0.
        return letter(position).hashCode();
    }
}
