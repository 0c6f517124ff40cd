/*
 * Builds a list of online services from a string resource. The resource is Base64-decoded into
 * UTF-8 JSON: an array of objects, each with a "category" name and a "service" array whose entries
 * carry "name", "type" and "url". The adapter makes one row per category and one tappable TextView
 * per service. Each view's tag is the service type joined directly to its address. The fragment's
 * onClick splits the tag to choose between opening a web fragment and downloading a file.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FragmentMyChdOnlineServices extends Fragment implements View.OnClickListener {
    public static final String TAG = "ONLINE_SERVICES";
    private ImageView[] imageViews;
    private View root;
    private LayoutInflater inflater;
    private HomeFragment.OnHomeFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     * @return A new instance of fragment FragmentMyChdOnlineServices.
     */
    public static FragmentMyChdOnlineServices newInstance() {
        FragmentMyChdOnlineServices fragment = new FragmentMyChdOnlineServices();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentMyChdOnlineServices() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetViews();
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(getString(R.string.online_services));
        mListener.setToColor(0xff4bbe59, GeneralUtils.darkenColor(0xff4bbe59,0.8f));
        mListener.fadeToColor();
    }

    private void resetViews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_my_chd_online_services, container, false);
        this.inflater = inflater;

        wireUpWidgets();

        return root;
    }

    ListView lvServices;
    private void wireUpWidgets() {
        lvServices = (ListView) root.findViewById(R.id.lv_services);

        // Any error while decoding or parsing is caught here and no adapter is set, so the list
        // stays empty.
        try {
            byte[] data = Base64.decode(getString(R.string.online_services_data), Base64.DEFAULT);
            String json = new String(data, "UTF-8");
            JSONArray dataJsonArr=new JSONArray(json);
            OnlineServicesBaseAdapter adapter = new OnlineServicesBaseAdapter(getActivity(),dataJsonArr);
            lvServices.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }catch(Exception  e){
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    ///////////////////////////////////////////////////////////////////////////////////////// BASE ADAPTER ///////////////////////////////////////////////////////
    public class OnlineServicesBaseAdapter extends BaseAdapter {
        private Context context = null;
        private List<String> fields = null;

        public OnlineServicesBaseAdapter(Context context,JSONArray arr){
            this.context = context;
            this.fields = new ArrayList<String>();
            // Elements that getJSONObject rejects are skipped, so getCount can be lower than the
            // array length.
            for(int i=0;i<arr.length();i++){
                try {
                    fields.add(arr.getJSONObject(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getCount() {
            return fields.size();
        }

        @Override
        public Object getItem(int position) {
            return fields.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            // A fresh row is inflated on every call instead of reusing the view passed in. Each
            // row therefore starts with an empty ll_online_services container, and service views
            // added below never pile up across scrolls.
            view = mInflater.inflate(R.layout.item_my_chd_online_services, null);

            TextView tvCategory=(TextView) view.findViewById(R.id.tv_category);
            LinearLayout llOnlineServices=(LinearLayout) view.findViewById(R.id.ll_online_services);
            try {
                // A missing "service", "category", "name", "type" or "url" key throws
                // JSONException. It is caught below, and the row is returned with whatever was
                // added before the error.
                JSONObject currentObj=new JSONObject(fields.get(position));
                JSONArray servicesArray=currentObj.getJSONArray("service");
                tvCategory.setText(currentObj.getString("category"));
                for(int i=0;i<servicesArray.length();i++){
                    String name=servicesArray.getJSONObject(i).getString("name");
                    String type=servicesArray.getJSONObject(i).getString("type");
                    String url=servicesArray.getJSONObject(i).getString("url");
                    tvCategory.setText(tvCategory.getText().toString());
                    TextView textView = new TextView(getActivity());
                    textView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView.setTextSize(17);
                    // 15 dp is converted to pixels with the screen density: at density 2.0 the
                    // padding is 30 px on each side.
                    int padding15dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                    textView.setPadding(padding15dp, padding15dp, padding15dp, padding15dp);
                    textView.setTextColor(Color.BLACK);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(name);
                    // Type and address are joined with no separator, for example the type text
                    // "url" followed directly by an address beginning with http. onClick depends
                    // on this layout.
                    textView.setTag(type + url);
                    textView.setOnClickListener(FragmentMyChdOnlineServices.this);
                    textView.setBackgroundColor(getResources().getColor(R.color.card_grey_color));
                    llOnlineServices.addView(textView);
                    // A 2-pixel transparent spacer goes between services but not after the last
                    // one, so three services get two spacers.
                    if(i<servicesArray.length()-1){
                        View v = new View(getActivity());
                        v.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 2));
                        v.setBackgroundColor(Color.TRANSPARENT);
                        llOnlineServices.addView(v);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return view;
        }

    }
    //////////////////////////////////////////////////////////////////////////////////////// END - BASE ADAPTER ///////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // The address is taken from the first "http" in the tag, so the type text must not contain
        // "http". If the tag has no "http" at all, indexOf returns -1 and substring throws.
        String url = v.getTag().toString().substring(v.getTag().toString().indexOf("http"));

        // Only tags whose type starts with "url" open in a web fragment; any other type is
        // downloaded.
        if(v.getTag().toString().startsWith("url")){
            mListener.openWebFragment(getString(R.string.online_services),
                    0xFF4BBE59,
                    url);
        }else{
            // Every download is saved as "teldir.pdf" unless its address contains
            // "contact-details.pdf".
            String fileName="teldir.pdf";
            if (url.contains("contact-details.pdf")) {
                fileName = "contact-details.pdf";
            }
            mListener.downLoadMedia(url, fileName);
        }
    }
}
