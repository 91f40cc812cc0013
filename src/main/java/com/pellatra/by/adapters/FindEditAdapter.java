package com.pellatra.by.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellatra.by.dataClasses.CityFlag;

import java.util.List;

/**
 * City suggestions, each row the city with its country flag on the left.
 */
public class FindEditAdapter extends ArrayAdapter<CityFlag> {

    public FindEditAdapter(Context context, int resource, List<CityFlag> cities) {
        super(context, resource, cities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getCountryFlag(), 0, 0, 0);
        return view;
    }
}
