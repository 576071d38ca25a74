/*
 * Shows a list of menus in two-line rows and narrows it by a case-insensitive substring match on
 * the name. The full list stays in mArrayList, and getFilter builds mFilteredList, which
 * onBindViewHolder and getItemCount read. Tapping a row starts update_menu with that menu's id and
 * name.
 */
package com.rn.countryliqurenew;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The menus of search_menu, filtered by the typed text; a row opens update_menu.
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> implements Filterable {
    private Context context;
    private ArrayList<AndroidVersion> mArrayList;
    /**
     * Rows actually shown. It starts as the same list object as mArrayList and is replaced by a
     * new list after each filter pass, so the full list is never trimmed.
     */
    private ArrayList<AndroidVersion> mFilteredList;

    public DataAdapter(Context context, ArrayList<AndroidVersion> arrayList) {
        this.context = context;
        mArrayList = arrayList;
        mFilteredList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the filtered list, not the full one. The click handler captures
        // this menu, so a tap sends the row's own id even after filtering.
        final AndroidVersion menu = mFilteredList.get(position);
        holder.txt_name.setText(menu.getName());
        holder.txt_status.setText(menu.getMenuStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, update_menu.class);
                i.putExtra("menu_id", menu.getMenuid());
                i.putExtra("menu_name", menu.getName());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Trimmed and lower-cased, so the query "  Rum " matches a menu named "Dark rum";
                // an empty query keeps every menu.
                String text = charSequence.toString().trim().toLowerCase();
                ArrayList<AndroidVersion> filtered = new ArrayList<>();
                // Always scans the full list, so widening the query after narrowing it brings rows
                // back.
                for (AndroidVersion menu : mArrayList) {
                    if (text.isEmpty() || menu.getName().toLowerCase().contains(text)) {
                        filtered.add(menu);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Filter calls this on the UI thread after performFiltering. Swapping the
                // reference and then redrawing keeps getItemCount and onBindViewHolder in step.
                mFilteredList = (ArrayList<AndroidVersion>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name, txt_status;

        public ViewHolder(View view) {
            super(view);
            // text1 and text2 are the two TextViews of the platform's simple_list_item_2 layout
            // inflated in onCreateViewHolder.
            txt_name = (TextView) view.findViewById(android.R.id.text1);
            txt_status = (TextView) view.findViewById(android.R.id.text2);
        }
    }
}
