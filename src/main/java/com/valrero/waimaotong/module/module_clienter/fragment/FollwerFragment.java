/*
 * A minimal fragment that inflates the shared follow-up layout and parses its tag argument as an
 * integer position; it loads no data.
 */
package com.valrero.waimaotong.module.module_clienter.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrero.waimaotong.R;

@SuppressLint("NewApi")
public class FollwerFragment extends Fragment {

    private static final String ARG_POSITION = "tag";
    private String tag;
    private final String TAG = FollwerFragment.class.getSimpleName();

    private int mPostion = 0;


    /**
     * Stores both tag and filmId in the arguments, but onCreate reads back only the tag.
     */
    public static Fragment newInstance(String tag, String filmId) {
        FollwerFragment f = new FollwerFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, tag);
        b.putString("filmId", filmId);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            tag = getArguments().getString(ARG_POSITION);
            // A null or non-numeric tag throws, the exception is caught, and mPostion stays at its
            // default of 0.
            mPostion = Integer.parseInt(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is returned as inflated, with no views bound.
        View view = inflater.inflate(R.layout.fragment_follwing, container, false);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

    }


}
