/*
 * Supplies one row per extra charge to a list: each row shows the charge's id, name and value,
 * plus a delete icon. The delete handler reads the id and value back from the row's own text views
 * and removes the charge through DatabaseHelper. It then reopens view_bill with get_local_data set
 * and finishes the screen that hosts the list, so the bill is rebuilt from local data.
 */
package com.rn.countryliqurenew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The extra charges of view_bill; deleting one takes its amount off view_bill's total.
 */
public class extra_ch_adapter_view extends ArrayAdapter<extra_char> {
    private List<extra_char> sub_catsList;
    private Context mCtx;

    DatabaseHelper db;

    public extra_ch_adapter_view(List<extra_char> sub_catsList, Context mCtx) {
        super(mCtx, R.layout.extra_ch_item, sub_catsList);
        this.sub_catsList = sub_catsList;
        this.mCtx = mCtx;
    }


    @Override
    public View getView(int position,  View convertView,  ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // A fresh row is inflated on every call, so convertView is never reused.
        View listViewItem = inflater.inflate(R.layout.extra_ch_item, null, true);

        final TextView txt_ch_id = (TextView) listViewItem.findViewById(R.id.txt_ch_id);
        final TextView txt_ch_name = (TextView) listViewItem.findViewById(R.id.txt_ch_name);
        final TextView txt_ch_val = (TextView) listViewItem.findViewById(R.id.txt_ch_val);
        ImageView img_txt_del = (ImageView) listViewItem.findViewById(R.id.img_txt_del);

        img_txt_del.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                db = new DatabaseHelper(mCtx);
                // The id and value are read from the displayed text when the icon is tapped, so
                // they are the ones getView wrote below for this position.
                db.delete_extra_charge_view(txt_ch_id.getText().toString().trim(),
                        txt_ch_val.getText().toString().trim());

                Intent in = new Intent(getContext(), view_bill.class);
                in.putExtra("get_local_data", "yes");
                // Starting an activity from a context that may not be an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(in);
                ((Activity)parent.getContext()).finish();
            }
        });

        extra_char g = sub_catsList.get(position);

        // Concatenating with an empty string turns the int id into text; passing the int itself
        // would make setText look it up as a string resource.
        txt_ch_id.setText(""+g.getch_id());
        txt_ch_name.setText(g.getName());
        txt_ch_val.setText(g.getch_val());

        return listViewItem;
    }

}
