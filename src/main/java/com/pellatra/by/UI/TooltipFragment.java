/*
 * Inflates one of three tooltip page layouts, chosen by the page number passed in the fragment's
 * arguments.
 */
package com.pellatra.by.UI;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellatra.by.R;

public class TooltipFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments must be set before the view is created. Page 1 gives tooltip_2 and page 2
        // gives tooltip_3; 0, a missing key or any other value gives tooltip_1.
        int page = getArguments().getInt("P_N", 0);
        View v;
        switch (page) {
            case 1:
                v = inflater.inflate(R.layout.tooltip_2, container, false);
            break;
            case 2:
                v = inflater.inflate(R.layout.tooltip_3, container, false);
                break;
            default: v = inflater.inflate(R.layout.tooltip_1, container, false);
        }

        return v;
    }
}
