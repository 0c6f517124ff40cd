/*
 * Shows route search results as list rows. Each row has a heading saying whether the trip is
 * direct or needs a change, then the route title or both titles joined by a dash, then a sentence
 * saying where to board and where to get off. Each RouteResult's numberOfRoutesInResult picks the
 * text, and rows are reused through a tagged holder.
 */
package dallelor.chdfood.com.smartchandigarh.ctunew.ctu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;

public class CtuResultAdapter extends ArrayAdapter<RouteResult> {

    RouteUtility utility;

    public CtuResultAdapter(Context context, List<RouteResult> items) {
        super(context, R.layout.item_ctu_result, items);
        // Building the RouteUtility here runs its loading on the thread that constructs this
        // adapter.
        utility = new RouteUtility(context);
    }

    private static class ViewHolder {
        TextView title;
        TextView subTitle;
        TextView des;
        View detail;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item
        RouteResult item = getItem(position);
        ViewHolder viewHolder;

        // create new view
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_ctu_result, parent, false);

            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.subTitle = (TextView) convertView.findViewById(R.id.subTitle);
            viewHolder.des = (TextView) convertView.findViewById(R.id.des);
            viewHolder.detail = convertView.findViewById(R.id.detail);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(item.numberOfRoutesInResult == 1 ? R.string.direct_route : R.string.indirect_route);
        viewHolder.subTitle.setText(item.numberOfRoutesInResult == 1 ? item.routeA.title : item.routeA.title + " - " + item.routeB.title);
        // Cleared first so that a recycled row never keeps an earlier result's sentence when the
        // count matches neither branch.
        viewHolder.des.setText("");

        // The stop indices come from Route.createStraightResult and index routeA's stops list, so
        // a result that boards at index 2 and leaves at 5 names stops 2 and 5.
        if (item.numberOfRoutesInResult == 1) {
            viewHolder.des.setText("Catch the bus from " + item.routeA.stops.get(item.fromStopIndexRouteA).title
                    + " and get down at " + item.routeA.stops.get(item.toStopIndexRouteA).title + "\nYour destination will be there");
        }
        if (item.numberOfRoutesInResult == 2) {
            viewHolder.des.setText("Catch " + item.routeA.title + " bus from " + item.routeA.stops.get(item.fromStopIndexRouteA).title + " and get down at " + item.routeA.stops.get(item.toStopIndexRouteA)
                    + "\nFrom there catch " + item.routeB.title + " and get down at " + item.routeB.stops.get(item.toStopIndexRouteB) + "\nYour destination will be there");

        }

        return convertView;
    }
}
