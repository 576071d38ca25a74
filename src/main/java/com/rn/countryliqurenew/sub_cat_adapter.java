/*
 * Turns a list of sub_cats into rows of the sub_cat_item layout, showing each entry's name and
 * numeric id.
 */
package com.rn.countryliqurenew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class sub_cat_adapter extends ArrayAdapter<sub_cats> {

    private List<sub_cats> sub_catsList;
    private Context mCtx;

    public sub_cat_adapter(List<sub_cats> sub_catsList, Context mCtx) {
        super(mCtx, R.layout.sub_cat_item, sub_catsList);
        this.sub_catsList = sub_catsList;
        this.mCtx = mCtx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // Inflates a fresh row on every call and does not reuse convertView.
        View view = inflater.inflate(R.layout.sub_cat_item, null, true);

        TextView sub_cat_id = (TextView) view.findViewById(R.id.sub_cat_id);
        TextView sub_cat_name = (TextView) view.findViewById(R.id.sub_cat_name);



        sub_cats nmode = sub_catsList.get(position);

        sub_cat_name.setText(nmode.getName());
        // The "" prefix turns the int into text; setText(int) would treat it as a string resource
        // id instead.
        sub_cat_id.setText(""+nmode.getsub_cat_id());


        return view;
    }

}
