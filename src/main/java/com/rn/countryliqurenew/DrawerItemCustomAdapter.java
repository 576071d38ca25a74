package com.rn.countryliqurenew;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Adapter of the home drawer's list, whose rows use list_view_item_row.
 */
public class DrawerItemCustomAdapter extends ArrayAdapter<DataModel> {

    public DrawerItemCustomAdapter(Context context, int layoutResourceId, DataModel[] data) {
        super(context, layoutResourceId, data);
    }
}
