/*
 * Binds each dishes item to a dish_item row showing its name, code in parentheses, rate and id.
 * The quantity comes from DatabaseHelper by dish id and sits in a disabled field. Inflated rows
 * keep a ViewHolder in their tag, so recycled rows skip the view lookups. The increase and
 * decrease buttons are hidden when a row is inflated.
 */
package com.rn.countryliqurenew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class dishes_in_view_adapter extends ArrayAdapter<dishes> implements View.OnClickListener{

    /**
     * The same list handed to the superclass, which reads it directly rather than a copy.
     */
    private ArrayList<dishes> dataSet;
    Context mContext;
    // View lookup cache
    private static class ViewHolder {
        TextView txt_dish_id;
        TextView txtName;
        TextView txt_dish_code;
        TextView txtVersion;
        TextView txt_rate;ImageView info;Button increase;Button decrease;
        EditText et_qty;
        RelativeLayout lay_list_item;
    }

    private DatabaseHelper  db;
    int minteger=0;
    TextView displayInteger;
    /**
     * Static, so these values are shared by every adapter instance.
     */
    static List<String> selected_dish = new ArrayList<String>();
    static float stat_sub_tot =0;
    public dishes_in_view_adapter(ArrayList<dishes> data, Context context) {
        super(context, R.layout.dish_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {

        // Expects the clicked view's tag to be an Integer position.
        int position=(Integer) v.getTag();
        Object object= getItem(position);
        dishes dataModel=(dishes)object;

        v.getId();
    }
    private int lastPosition = -1;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        dishes dataModel = getItem(position);
        ViewHolder viewHolder; // view lookup cache stored in tag
        final View result;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.dish_item, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.txt_dish_id = (TextView) convertView.findViewById(R.id.txt_dish_id);
            viewHolder.txt_rate = (TextView) convertView.findViewById(R.id.txt_rate);
            viewHolder.txt_dish_code = (TextView) convertView.findViewById(R.id.txt_dish_code);
            viewHolder.txtVersion = (TextView) convertView.findViewById(R.id.version_number);
            viewHolder.info = (ImageView) convertView.findViewById(R.id.item_info);
            viewHolder.decrease = (Button) convertView.findViewById(R.id.decrease);
            // The buttons are hidden only at inflation; nothing here shows them again, so recycled
            // rows keep them hidden.
            viewHolder.decrease.setVisibility(View.GONE);
            viewHolder.increase = (Button) convertView.findViewById(R.id.increase);
            viewHolder.increase.setVisibility(View.GONE);
            viewHolder.et_qty = (EditText) convertView.findViewById(R.id.et_qty);
            viewHolder.lay_list_item = (RelativeLayout) convertView.findViewById(R.id.lay_list_item);
            result = convertView;
            convertView.setTag(viewHolder);
            // Setting a listener makes the layout clickable, so taps on it are consumed here with
            // no action.
            viewHolder.lay_list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        lastPosition = position;

        // The quantity is display-only; it is disabled on every bind, including recycled rows.
        viewHolder.et_qty.setEnabled(false);
        viewHolder.txtName.setText(dataModel.getName());
        viewHolder.txt_dish_code.setText(" ("+dataModel.getdis_code()+")");
        viewHolder.txt_rate.setText(dataModel.getdish_rate());
        viewHolder.txt_dish_id.setText(dataModel.getdish_id());
        // A helper is created on each bind and the quantity re-read, so rows show the stored
        // quantity at the time they are drawn.
        db = new DatabaseHelper(getContext());
        viewHolder.et_qty.setText(db.getDish_qty(dataModel.getdish_id()));
        // Return the completed view to render on screen
        return convertView;
    }

    private void display(int number) {
        displayInteger.setText(""+number);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

}
