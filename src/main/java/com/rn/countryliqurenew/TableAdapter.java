/*
 * Binds each outlet_block in the list to one outlet_block tile. The tile shows the table's name
 * and id, plus either its running time, the word "Running", or nothing. Running tables get an
 * orange background and free ones white. A tap saves the table's id and name in splash's shared
 * login preferences, then starts previous_kot or menu_card, which read the current table from
 * there. The adapter keeps the list reference it was given, and getItemCount reads its size on
 * every call.
 */
package com.rn.countryliqurenew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One tile per table of the board. Tapping a tile makes that table current and opens previous_kot
 * for a running table or menu_card for a free one.
 */
public class TableAdapter extends RecyclerView.Adapter<TableAdapter.MyViewHolder> {

    /**
     * Assigned as given, not copied, so the adapter always shows the caller's current list
     * contents.
     */
    private List<outlet_block> BlockList;
    private Context context;

    public TableAdapter(Context context, List<outlet_block> BlockList) {
        this.context = context;
        this.BlockList = BlockList;
    }

    /**
     * Holds the four views of one tile, looked up once when the view is inflated so each bind
     * skips the layout search.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView outlet_name, txt_outlet_status, outlet_id;
        RelativeLayout lay_outlet;

        public MyViewHolder(View view) {
            super(view);
            outlet_name = (TextView) view.findViewById(R.id.outlet_name);
            lay_outlet = (RelativeLayout) view.findViewById(R.id.lay_outlet);
            txt_outlet_status = (TextView) view.findViewById(R.id.txt_outlet_status);
            outlet_id = (TextView) view.findViewById(R.id.outlet_id);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.outlet_block, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final outlet_block table = BlockList.get(position);
        // Only status "1" counts as running; any other value, including an empty one, is treated
        // as a free table.
        final boolean running = table.getOutlet_status().equals("1");
        holder.outlet_name.setText(table.getOutletName());
        holder.outlet_id.setText(table.getOutlet_id());
        // The running time shows only where the outlet's table-time setting is on.
        if (running && frg_running_tables.table_turn_time.equals("1")) {
            holder.txt_outlet_status.setText(table.getOutlet_time());
        } else {
            // Setting the text on every branch, even to "", clears text left over when a recycled
            // tile held another table.
            holder.txt_outlet_status.setText(running ? "Running" : "");
        }
        // Both cases set a colour, so a reused tile never keeps the previous table's orange.
        holder.lay_outlet.setBackgroundColor(Color.parseColor(running ? "#FFB74D" : "#FFFFFF"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splash.loginPrefsEditor.putString("table_id", table.getOutlet_id());
                splash.loginPrefsEditor.putString("table_name", table.getOutletName());
                // commit writes at once, so the new table id and name are stored before the next
                // activity starts and reads them.
                splash.loginPrefsEditor.commit();
                Intent i;
                if (running) {
                    i = new Intent(context, previous_kot.class);
                } else {
                    i = new Intent(context, menu_card.class);
                    // Only menu_card gets the "home" back_flag; previous_kot is started with no
                    // extras.
                    i.putExtra("back_flag", "home");
                }
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return BlockList.size();
    }
}
