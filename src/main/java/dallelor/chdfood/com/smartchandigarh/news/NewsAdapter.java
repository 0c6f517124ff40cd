/*
 * Feeds a sticky-header list from a list of News. Each row inflates the news detail layout and
 * shows the title and description. Each header shows the type on a colour taken in turn from
 * colours. Header ids come from the type string, so neighbouring items of the same type share one
 * header. The colour index is worked out by counting type changes up to the position, which
 * matches the sections only when the list arrives ordered by type, as NewsHelper's query returns
 * it.
 */
package dallelor.chdfood.com.smartchandigarh.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import dallelor.chdfood.com.smartchandigarh.R;

/**
 * Adapter for a news list whose items must already be grouped by type; each run of equal types
 * forms one section with a sticky header.
 */
public class NewsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Colours are picked by section index modulo five; coloursDarker holds a matching darker shade
     * at each index.
     */
    public static int[] colours = {0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFF8E24AA, 0xFFFB8C00};
    public static int[] coloursDarker = {0xFF1565C0, 0xFFC62828, 0xFF2E7D32, 0xFF6A1B9A, 0xFFEF6C00};
    private LayoutInflater inflater;
    private ArrayList<News> news;

    public NewsAdapter(Context context, ArrayList<News> news) {
        inflater = LayoutInflater.from(context);
        this.news = news;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public News getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is reused as it is; only its two texts are reset below, so every
            // field a row shows must be set on each call.
            convertView = inflater.inflate(R.layout.item_news_detail, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.news_title)).setText(getItem(position).getTitle());
        ((TextView) convertView.findViewById(R.id.news_des)).setText(getItem(position).getDes());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_detail_header, parent, false);
        }
        // The section index is the number of type changes before this position.
        int section = 0;
        // Example with types A,A,B,B,C: at position 4, i=2 (B after A) and i=4 (C after B) each
        // add one, so section is 2 and the header gets colours[2].
        for (int i = 1; i <= position; i++) {
            if (!getItem(i).getType().equals(getItem(i - 1).getType())) {
                section++;
            }
        }
        // The modulo wraps after five sections, so the sixth section reuses the first colour.
        convertView.setBackgroundColor(colours[section % colours.length]);
        ((TextView) convertView).setText(getItem(position).getType());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Equal type strings give equal ids, which is what makes the sticky list keep their rows
        // under a single header.
        return getItem(position).getType().hashCode();
    }
}
