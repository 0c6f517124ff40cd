/*
 * Builds one tutorial page whose text comes from the image_tutorial_texts array, picked by the
 * position stored in its arguments.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dallelor.chdfood.com.smartchandigarh.R;

/**
 * One page of the photo contest tutorial; the last page is empty, as the activity closes on it.
 */
public class FragmentImageTutorial extends Fragment {

    /**
     * The position sits in the arguments Bundle under the key position, so a recreated page keeps
     * it.
     */
    public static FragmentImageTutorial newInstance(int position) {
        FragmentImageTutorial fragment = new FragmentImageTutorial();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int position = getArguments().getInt("position");
        String[] texts = getResources().getStringArray(R.array.image_tutorial_texts);
        // Any position at or past the array length gets a bare empty View. For example, with three
        // texts, position 3 is such a page.
        if (position >= texts.length)
            return new View(getActivity());
        View root = inflater.inflate(R.layout.fragment_image_tutorial, container, false);
        ((TextView) root.findViewById(R.id.text)).setText(texts[position]);
        return root;
    }
}
