/*
 * Shows the list of outlets in a RecyclerView. Each item shows the outlet name, its id and a
 * status text, and status "1" gets a grey background while any other status gets white. Tapping an
 * item saves that outlet's id and name in the shared login preferences, opens menu_card marked as
 * coming from home, and finishes the hosting screen. The context passed in must be an Activity,
 * because the click handler casts it to finish it.
 */
package com.rn.countryliqurenew;

import android.app.Activity;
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

public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.MyViewHolder> {

    private List<outlet_block> BlockList;
    private Context context;

    public DashBoardAdapter(Context context,List<outlet_block> BlockList) {
        this.context = context;
        this.BlockList = BlockList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView outlet_name, txt_outlet_status, outlet_id;
        RelativeLayout lay_outlet;

        public MyViewHolder(View view) {
            super(view);
            outlet_name = (TextView) view.findViewById(R.id.outlet_name);
            lay_outlet = (RelativeLayout) view.findViewById(R.id.lay_outlet);
            txt_outlet_status = (TextView) view.findViewById(R.id.txt_outlet_status);
            outlet_id = (TextView) view.findViewById(R.id.outlet_id);
            // The click reads the id and name back from the bound text views, so it always uses
            // whatever outlet this holder currently shows.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String str_outlet_id = outlet_id.getText().toString().trim();
                    String str_outlet_name = outlet_name.getText().toString().trim();

                    splash.loginPrefsEditor.putString("outlet_id", str_outlet_id);
                    splash.loginPrefsEditor.putString("outlet_name", str_outlet_name);
                    // commit writes synchronously, so the preferences are saved before the next
                    // screen starts and reads them.
                    splash.loginPrefsEditor.commit();
                    String str = splash.loginPreferences.getString("outlet_id", "");

                    // Starts the menu screen and then closes the current Activity; back_flag
                    // "home" is passed to it.
                    Intent i = new Intent(context, menu_card.class);
                    i.putExtra("back_flag", "home");
                    context.startActivity(i);
                    ((Activity) context).finish();
                }

            });
        }

        @Override
        public void onClick(View v) {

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
        outlet_block outlet_n = BlockList.get(position);
        holder.outlet_name.setText(outlet_n.getOutletName());
        holder.outlet_id.setText(outlet_n.getOutlet_id());
        holder.txt_outlet_status.setText(outlet_n.getOutlet_status());
        // Only an exact "1", after trimming, selects the grey background; any other status,
        // including empty, gives white.
        if (holder.txt_outlet_status.getText().toString().trim().equals("1")) {
            holder.lay_outlet.setBackgroundColor(Color.parseColor("#DDDDDD"));
        } else {
            holder.lay_outlet.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public int getItemCount() {
        return BlockList.size();
    }
}
