/*
 * Backs a list of dishes in which each row binds one dishes item, keeps that dish's fields in
 * hidden TextViews, and turns taps into records written through DatabaseHelper. After each write,
 * the static menu_card.txt_qty label is refreshed from db.get_item_count(). A plain dish is added
 * by raising its quantity. A dish flagged for multiple servings opens a bottom sheet whose
 * servings and toppings two AsyncTasks fetch over HTTP and draw into tables. A dish flagged "aps"
 * opens a dialog for a custom rate, quantity and note. The sheet, the tasks and the insert paths
 * share state through instance fields (item_id, servingid, servingname, item_tot and the sheet's
 * views), so item_id must be set before a request is built.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class dish_adapter extends ArrayAdapter<dishes> implements View.OnClickListener
{

    static List<String> selected_dish = new ArrayList<>();

    private ArrayList<dishes> dataSet;
    Context mContext;

    /**
     * Caches the row's views so a recycled convertView skips findViewById. The txt_* views hold
     * the dish id, rate, print targets and the aps and multi-serving flags, and every listener
     * reads the dish's data back from them.
     */
    private static class ViewHolder {
        TextView txtName;
        TextView txt_dish_id,txt_rate,txt_dish_code,name_disp,txt_dish_aps;
        TextView txtVersion,txt_kitchen_print,txt_item_print,txt_multi_ser;
        ImageView info;
        Button decrease,increase;
        EditText et_qty;
        RelativeLayout lay_list_item;
    }

    /**
     * Passes data to ArrayAdapter, so getItem(position) reads from the same list kept in dataSet;
     * every row inflates R.layout.dish_item.
     */
    public dish_adapter(ArrayList<dishes> data, Context context) {
        super(context, R.layout.dish_item, data);
        this.dataSet = data;
        this.mContext=context;
    }

    @Override
    public void onClick(View v) {
        int position=(Integer) v.getTag();
        Object object= getItem(position);
        dishes dish = (dishes) object;

        switch (v.getId())
        {
        }
    }
    private int lastPosition = -1;
    /**
     * getView assigns a new helper here on every bind, so the field is non-null by the time any
     * row listener runs; open_servings and its save button use whichever instance was assigned
     * last.
     */
    private DatabaseHelper db;
    int minteger = 0;
    TextView displayInteger;
    /**
     * Running price shown on the sheet's save button. It starts as the dish rate, is replaced by
     * the chosen serving's rate, and gains or loses each checked topping's rate; for example,
     * serving 120 plus a topping of 30 gives 150.0.
     */
    float item_tot = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        dishes dish = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        View result;
        ViewHolder viewHolder;
        // Inflates and wires up only when there is no view to recycle; a recycled view brings its
        // ViewHolder back through the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.dish_item, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.name_disp= (TextView) convertView.findViewById(R.id.name_disp);
            viewHolder.txt_dish_id = (TextView) convertView.findViewById(R.id.txt_dish_id);
            viewHolder.txt_rate = (TextView) convertView.findViewById(R.id.txt_rate);
            viewHolder.txt_dish_code = (TextView) convertView.findViewById(R.id.txt_dish_code);
            viewHolder.txtVersion = (TextView) convertView.findViewById(R.id.version_number);
            viewHolder.info= (ImageView) convertView.findViewById(R.id.item_info);
            viewHolder.decrease=(Button) convertView.findViewById(R.id.decrease);
            viewHolder.increase=(Button) convertView.findViewById(R.id.increase);
            viewHolder.et_qty= (EditText) convertView.findViewById(R.id.et_qty);
            viewHolder.txt_dish_aps = (TextView) convertView.findViewById(R.id.txt_dish_aps);
            viewHolder.txt_kitchen_print=(TextView) convertView.findViewById(R.id.txt_kitchen_print);
            viewHolder.txt_item_print = (TextView) convertView.findViewById(R.id.txt_item_print);
            viewHolder.txt_multi_ser=(TextView) convertView.findViewById(R.id.txt_multi_ser);
            viewHolder.lay_list_item=(RelativeLayout) convertView.findViewById(R.id.lay_list_item);

            viewHolder.lay_list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });


            // A stored font_size of 0, including the default when the key is missing, keeps the
            // layout's own text size; any other value, such as "18", sets name_disp to 18sp. It is
            // applied only when a row is inflated, so a change reaches newly created rows only.
            float se_lg_fs= Float.parseFloat(splash.loginPreferences.getString("font_size", "0"));
            if(!(se_lg_fs==0))
            {
                viewHolder.name_disp.setTextSize(se_lg_fs);
            }


            result=convertView;

            // The tag carries the holder so the else branch can reuse it without looking the views
            // up again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        lastPosition = position;

        // The quantity box is read-only for the user; only the increase, decrease and dialog
        // handlers write to it.
        viewHolder.et_qty.setEnabled(false);
        // The Boolean tag marks that the watcher is already attached, so a recycled row does not
        // stack another watcher on each bind.
        if (viewHolder.et_qty.getTag() == null) {
        viewHolder.et_qty.setTag(Boolean.TRUE);
        viewHolder.et_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                // Turns an emptied box back into "0", which keeps Integer.parseInt in the increase
                // and decrease handlers from receiving an empty string. The setText call re-enters
                // this watcher once, with "0", which ends the recursion.
                if(viewHolder.et_qty.getText().toString().trim().equals("")) {

                    viewHolder.et_qty.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        }

        // Listeners are reassigned on every bind, replacing those of the dish this view showed
        // before. They read the row's values from the holder's TextViews, which are rebound
        // further down, so a recycled row acts on the dish it currently shows.
        viewHolder.increase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // An empty rate blocks every add path, including the servings sheet and the aps
                // dialog.
                if(viewHolder.txt_rate.getText().toString().trim().equals(""))
                {
                    Toast toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Menu Rate Not Found");
                    toast.show();

                }
                else
                {
                    // Multi-serving dishes bypass the quantity count: the sheet's save button
                    // later writes the dish with quantity 1 and the computed total as its rate.
                    if(viewHolder.txt_multi_ser.getText().toString().trim().equals("1"))
                    {
                        String item_name= viewHolder.txtName.getText().toString().trim();

                        // item_id must be set before open_servings, because the servings and
                        // toppings URLs built later read this field.
                        item_id=viewHolder.txt_dish_id.getText().toString().trim();
                        String dish_id=viewHolder.txt_dish_id.getText().toString().trim();
                        String dish_name=viewHolder.txtName.getText().toString().trim();
                        String dish_code=viewHolder.txt_dish_code.getText().toString().trim();
                        String rate=viewHolder.txt_rate.getText().toString().trim();
                        String qty=viewHolder.et_qty.getText().toString().trim();
                        String kitchen_scrn=viewHolder.txt_kitchen_print.getText().toString().trim();
                        String dish_item_print= viewHolder.txt_item_print.getText().toString().trim();
                        str_close_flag="";
                        open_servings(dish_id,dish_name,dish_code,rate,qty,"",kitchen_scrn,dish_item_print,viewHolder.lay_list_item,viewHolder.et_qty,viewHolder.txt_rate);
                    }
                    else
                    {
                        // Clears any serving left in the shared fields, so the aps or plain insert
                        // below is not tagged with it.
                        servingid="0";servingname="";
                        if(viewHolder.txt_dish_aps.getText().toString().trim().equals("1"))
                        {
                            String dish_id=viewHolder.txt_dish_id.getText().toString().trim();
                            String dish_name=viewHolder.txtName.getText().toString().trim();
                            String dish_code=viewHolder.txt_dish_code.getText().toString().trim();
                            String rate=viewHolder.txt_rate.getText().toString().trim();
                            String qty=viewHolder.et_qty.getText().toString().trim();

                            String kitchen_scrn=viewHolder.txt_kitchen_print.getText().toString().trim();
                            String dish_item_print= viewHolder.txt_item_print.getText().toString().trim();

                            alert_aps(dish_id,dish_name,dish_code,rate,qty,viewHolder.lay_list_item,viewHolder.et_qty,viewHolder.txt_rate,kitchen_scrn,dish_item_print);
                        }
                        else
                        {
                            db = new DatabaseHelper(getContext());
                            // Adds one unit; for example, "2" becomes "3", and that new total, not
                            // the increment, is passed to insertNote as qty.
                            int count = Integer.parseInt(viewHolder.et_qty.getText().toString().trim()) + 1;
                            viewHolder.et_qty.setText(Integer.toString(count));



                            String dish_id=viewHolder.txt_dish_id.getText().toString().trim();
                            String dish_name=viewHolder.txtName.getText().toString().trim();
                            String dish_code=viewHolder.txt_dish_code.getText().toString().trim();
                            String rate=viewHolder.txt_rate.getText().toString().trim();
                            String qty=viewHolder.et_qty.getText().toString().trim();
                            // "dish_note" holds a note only while alert_note adds its unit;
                            // it is cleared right after, so other plain inserts carry no
                            // note.
                            String note=splash.loginPreferences.getString("dish_note","");
                            String kitchen_scrn=viewHolder.txt_kitchen_print.getText().toString().trim();
                            String dish_item_print= viewHolder.txt_item_print.getText().toString().trim();

                            // Every argument is a string read from the row; dish_code is the
                            // trimmed parenthesised text from txt_dish_code, for example "(B12)".
                            db.insertNote(dish_id,dish_name,dish_code,rate,qty,note,kitchen_scrn,dish_item_print,servingid,servingname,"");

                            // Resets the shared serving fields after the write, so the next insert
                            // starts without a serving.
                            servingid="0";servingname="";

                            if(viewHolder.et_qty.getText().toString().trim().equals("0"))
                            {
                                viewHolder.lay_list_item.setBackgroundColor(Color.TRANSPARENT);
                            }
                            else
                            {
                                viewHolder.lay_list_item.setBackgroundColor(Color.parseColor("#71B3FF"));
                            }
                            // The label shows the database's item count rather than this row's
                            // quantity, so it reflects every dish written so far.
                            int qt=db.get_item_count();
                            menu_card.txt_qty.setText(""+qt);
                        }
                    }

                }


            }
        });


        // Tapping the row follows the same three branches as the increase button, except that
        // servingid and servingname are not reset before the aps or plain branch. The plain insert
        // therefore carries whatever the shared fields hold; every insert path sets them to "0"
        // and "" afterwards.
        viewHolder.lay_list_item.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(viewHolder.txt_rate.getText().toString().trim().equals(""))
                {
                    Toast toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Menu Rate Not Found");
                    toast.show();

                }
                else
                {
                    if(viewHolder.txt_multi_ser.getText().toString().trim().equals("1"))
                    {
                        String item_name= viewHolder.txtName.getText().toString().trim();

                        item_id=viewHolder.txt_dish_id.getText().toString().trim();
                        String dish_id=viewHolder.txt_dish_id.getText().toString().trim();
                        String dish_name=viewHolder.txtName.getText().toString().trim();
                        String dish_code=viewHolder.txt_dish_code.getText().toString().trim();
                        String rate=viewHolder.txt_rate.getText().toString().trim();
                        String qty=viewHolder.et_qty.getText().toString().trim();
                        String kitchen_scrn=viewHolder.txt_kitchen_print.getText().toString().trim();
                        String dish_item_print= viewHolder.txt_item_print.getText().toString().trim();
                        str_close_flag="";
                        open_servings(dish_id,dish_name,dish_code,rate,qty,"",kitchen_scrn,dish_item_print,viewHolder.lay_list_item,viewHolder.et_qty,viewHolder.txt_rate);
                    }
                    else if(viewHolder.txt_dish_aps.getText().toString().trim().equals("1"))
                    {
                        String dish_id=viewHolder.txt_dish_id.getText().toString().trim();
                        String dish_name=viewHolder.txtName.getText().toString().trim();
                        String dish_code=viewHolder.txt_dish_code.getText().toString().trim();
                        String rate=viewHolder.txt_rate.getText().toString().trim();
                        String qty=viewHolder.et_qty.getText().toString().trim();

                        String kitchen_scrn=viewHolder.txt_kitchen_print.getText().toString().trim();
                        String dish_item_print= viewHolder.txt_item_print.getText().toString().trim();
                        alert_aps(dish_id,dish_name,dish_code,rate,qty,viewHolder.lay_list_item,viewHolder.et_qty,viewHolder.txt_rate,kitchen_scrn,dish_item_print);
                    }
                    else
                    {
                        db = new DatabaseHelper(getContext());
                        int count = Integer.parseInt(viewHolder.et_qty.getText().toString().trim()) + 1;
                        viewHolder.et_qty.setText(Integer.toString(count));



                        String dish_id=viewHolder.txt_dish_id.getText().toString().trim();
                        String dish_name=viewHolder.txtName.getText().toString().trim();
                        String dish_code=viewHolder.txt_dish_code.getText().toString().trim();
                        String rate=viewHolder.txt_rate.getText().toString().trim();
                        String qty=viewHolder.et_qty.getText().toString().trim();
                        // alert_note depends on this read: it commits the note, calls performClick
                        // on this row, and the insert below picks the note up before the key is
                        // removed.
                        String note=splash.loginPreferences.getString("dish_note","");
                        String kitchen_scrn=viewHolder.txt_kitchen_print.getText().toString().trim();
                        String dish_item_print= viewHolder.txt_item_print.getText().toString().trim();

                        db.insertNote(dish_id,dish_name,dish_code,rate,qty,note,kitchen_scrn,dish_item_print,servingid,servingname,"");

                        servingid="0";servingname="";

                        if(viewHolder.et_qty.getText().toString().trim().equals("0"))
                        {
                            viewHolder.lay_list_item.setBackgroundColor(Color.TRANSPARENT);
                        }
                        else
                        {
                            viewHolder.lay_list_item.setBackgroundColor(Color.parseColor("#71B3FF"));
                        }
                        int qt=db.get_item_count();
                        menu_card.txt_qty.setText(""+qt);
                    }

                }

            }
        });

        // A long press that opens the note dialog is consumed, so the row's click handler does
        // not also run when the finger lifts. Other long presses are left unconsumed.
        viewHolder.lay_list_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Dishes flagged "aps" get no note dialog here; their aps dialog has its own note
                // field.
                if(!viewHolder.txt_dish_aps.getText().toString().trim().equals("1")) {

                    String dish_id=viewHolder.txt_dish_id.getText().toString().trim();
                    String dish_name=viewHolder.txtName.getText().toString().trim();
                    String dish_code=viewHolder.txt_dish_code.getText().toString().trim();
                    String rate=viewHolder.txt_rate.getText().toString().trim();
                    String qty=viewHolder.et_qty.getText().toString().trim();

                    alert_note(dish_id,dish_name,dish_code,rate,qty,viewHolder.lay_list_item);
                    return true;
                }
                return false;
            }
        });


        // Decrease ignores the rate and serving flags and works on the quantity alone.
        viewHolder.decrease.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                db = new DatabaseHelper(getContext());
                // Math.max clamps at zero, so a tap on "0" leaves "0" and still runs the delete
                // below. For example, "3" becomes "2" and updates the record, while "1" becomes
                // "0" and deletes it.
                int count = Math.max(0, Integer.parseInt(viewHolder.et_qty.getText().toString().trim()) - 1);
                viewHolder.et_qty.setText(Integer.toString(count));



                String dish_id=viewHolder.txt_dish_id.getText().toString().trim();
                String dish_name=viewHolder.txtName.getText().toString().trim();
                String dish_code=viewHolder.txt_dish_code.getText().toString().trim();
                String rate=viewHolder.txt_rate.getText().toString().trim();
                String qty=viewHolder.et_qty.getText().toString().trim();


                if(viewHolder.et_qty.getText().toString().trim().equals("0"))
                {
                    // At zero, the dish's record is removed by dish id rather than kept with
                    // quantity 0.
                    db.deleteNote_menu_card(dish_id);
                }
                else
                {
                    db.updateDish_menu_card(dish_id,dish_name,dish_code,rate,qty);
                }

                if(viewHolder.et_qty.getText().toString().trim().equals("0"))
                {
                    viewHolder.lay_list_item.setBackgroundColor(Color.TRANSPARENT);
                }
                else
                {
                    viewHolder.lay_list_item.setBackgroundColor(Color.parseColor("#71B3FF"));
                }

                int qt=db.get_item_count();
                menu_card.txt_qty.setText(""+qt);

            }
        });

        // The binding below refreshes the hidden TextViews that the listeners above read at click
        // time.
        viewHolder.txtName.setText(dish.getName());

        // The visible name gains the code only when one exists; for example, "Tea" with code "T1"
        // shows "Tea (T1)", and with no code it shows "Tea".
        if(!(dish.getdis_code().equals(""))) {
            viewHolder.name_disp.setText(dish.getName()+" ("+dish.getdis_code()+")");

        }
        else {
            viewHolder.name_disp.setText(dish.getName());
        }

        // The hidden code view always gets the parenthesised form, so with an empty code it holds
        // " ()".
        viewHolder.txt_dish_code.setText(" ("+dish.getdis_code()+")");
        viewHolder.txt_rate.setText(dish.getdish_rate());
        viewHolder.txt_dish_id.setText(dish.getdish_id());
        viewHolder.txt_dish_aps.setText(dish.getdish_aps());

        viewHolder.txt_kitchen_print.setText(dish.getdish_kitchen_screen());
        viewHolder.txt_item_print.setText(dish.getdish_item_print());
        viewHolder.txt_multi_ser.setText(dish.get_multi_set());

        // The quantity is read from the database on every bind, so a row shows the stored count
        // even after recycling or after a dialog has written to the table.
        db = new DatabaseHelper(getContext());
        String qty = db.getDish_qty(dish.getdish_id());


        // If the stored value comes back empty, the watcher above turns it into "0".
        viewHolder.et_qty.setText(qty);



        // A nonzero quantity marks the row with the highlight colour and zero clears it; the click
        // handlers apply the same rule after each write.
        if(viewHolder.et_qty.getText().toString().trim().equals("0"))
        {
            viewHolder.lay_list_item.setBackgroundColor(Color.TRANSPARENT);
        }
        else
        {
            viewHolder.lay_list_item.setBackgroundColor(Color.parseColor("#71B3FF"));
        }
        // Return the completed view to render on screen
        return result;
    }

    private void display(int number) {
        displayInteger.setText("" + number);
    }

    /**
     * Builds the servings bottom sheet for one dish. It clears the temporary topping table, seeds
     * item_tot with the dish rate (0 if the rate does not parse), and stores the sheet's
     * containers in fields for the async builders. It then starts the servings request before
     * showing the sheet. The note, print targets and row views are captured for the save button.
     */
    private void open_servings(String dish_id,String dish_name,String dish_code,String rate,String qty,String note,String kitchen_scrn,String dish_item_print,RelativeLayout lay_list_item,EditText et_qty,TextView txt_rate)
    {
        // Starts from an empty topping table, since toppings checked in the sheet are written
        // there as they are ticked.
        db.delete_all_menu_topping();

        item_tot=0;
        try
        {
            item_tot=Float.parseFloat(rate);
        }catch (Exception ex){item_tot=0;}

        BottomSheetDialog dialog = new BottomSheetDialog (mContext);

        dialog.setContentView(R.layout.customization_pop);

        dialog.setCanceledOnTouchOutside(true);


        TextView txt_close = (TextView)dialog.findViewById(R.id.txt_close);

        // These fields are how ListDrwaer_for_outlet_list3 and ListDrwaer_for_outlet_list2 reach
        // this sheet; opening another sheet repoints them.
        lay_grp=(LinearLayout) dialog.findViewById(R.id.lay_grp);
        TextView txt_menu_name=(TextView) dialog.findViewById(R.id.txt_menu_name);
        txt_menu_name.setText(dish_name);
        tbl_servings=(TableLayout) dialog.findViewById(R.id.tbl_servings);
        tbl_toppings=(TableLayout) dialog.findViewById(R.id.tbl_toppings);

        btn_save=(Button) dialog.findViewById(R.id.btn_save);

        txt_close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                str_close_flag="";
                dialog.dismiss();



            }
        });

        // Save always writes quantity 1 with item_tot as the rate and shows the same values in the
        // row; for example, a serving of 120 with one topping of 30 writes rate "150.0".
        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                lay_list_item.setBackgroundColor(Color.parseColor("#71B3FF"));
                db.insertNote(dish_id,dish_name,dish_code,""+item_tot,"1",note,kitchen_scrn,dish_item_print,servingid,servingname,"");
                et_qty.setText("1");

                txt_rate.setText(""+item_tot);

                int qt=db.get_item_count();
                menu_card.txt_qty.setText(""+qt);

                // Topping rows are cleared only after insertNote and the count refresh have run.
                db.delete_all_menu_topping();

                servingid="0";servingname="";
                dialog.dismiss();

            }
        });





        // Closing by any route (save, close or a touch outside) also clears the topping table, so
        // toppings from an abandoned sheet do not stay behind.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                db.delete_all_menu_topping();
            }
        });

        // The request uses item_id, which the caller set just before opening the sheet.
        accessWebService_for_ser();



        dialog.show();
    }

    LinearLayout lay_grp;
    Button btn_save;
    TableLayout tbl_servings;
    TableLayout tbl_toppings;

    /**
     * Fetches the servings list for the open sheet. A non-cancelable progress dialog stays up from
     * onPreExecute until onPostExecute has drawn the response. The body is passed through the
     * jsonResult14 field rather than the task's result, which is always null.
     */
    private class JsonReadTask_for_outlet_List3 extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog17 = new ProgressDialog(mContext);
            pDialog17.setMessage("Please wait...");
            pDialog17.setCancelable(false);
            pDialog17.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(post);
                // On a protocol or I/O failure, the field keeps the value reset by
                // accessWebService_for_ser, which is not JSON, so the draw step's parse throws and
                // its catch leaves the cleared table empty.
                jsonResult14 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Concatenates lines with their line breaks dropped, which JSON parsing tolerates; a read
         * error returns whatever was read up to that point.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, so drawing into the sheet's tables here is
            // allowed; the progress dialog is dismissed after drawing.
            ListDrwaer_for_outlet_list3();

            pDialog17.dismiss();
        }
    }




    /**
     * Holds the serving currently chosen in the sheet. servingname is the radio button's full text
     * with the rate included; both fields are reset to "0" and "" after each insert.
     */
    String servingname="";
    String servingid="";


    ProgressDialog pDialog17;
    String jsonResult16="";
    /**
     * The most recently started toppings request; finished tasks compare themselves against it
     * before drawing.
     */
    JsonReadTask_for_outlet_List2 toppings_task;

    String str_close_flag="";
    /**
     * Builds the servings URL from the stored hotel_id and outlet_id preferences, the server
     * address in splash.ip_address and the current item_id, then starts the request; the tables
     * are drawn when it completes.
     */
    public void accessWebService_for_ser() {
        // Cleared first, so a failed request cannot leave the previous dish's servings to be drawn
        // again.
        jsonResult14 = "";
        String sections_id=splash.loginPreferences.getString("outlet_id","");
        String com_id=splash.loginPreferences.getString("hotel_id","");

        String url = "http://" + splash.ip_address + "/get_servings_from_setion.php?hotelid="+com_id+"&section_id="+sections_id+"&item_id="+item_id;

        JsonReadTask_for_outlet_List3 task = new JsonReadTask_for_outlet_List3();
        task.execute(new String[]{url});

    }

    String item_id="";
    String jsonResult14="";
    /**
     * Draws the servings from jsonResult14: one table row per serving with its name and an
     * editable rate, plus one radio group with a button per serving, appended to lay_grp. Choosing
     * a serving resets item_tot to that serving's rate, so toppings added under the previous
     * serving stop counting, and it fetches that serving's toppings.
     */
    public void ListDrwaer_for_outlet_list3() {




        // Cleared before parsing, so a failed parse leaves the table empty rather than showing old
        // rows.
        tbl_servings.removeAllViews();
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult14);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // An empty result hides the servings table, and the sheet then saves at item_tot as
            // seeded from the dish rate.
            if(jsonMainNode.length()==0)
            {
                tbl_servings.setVisibility(View.GONE);

            }
            else
            {
                tbl_servings.setVisibility(View.VISIBLE);

                LayoutInflater ltwobtn = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // One radio group per response holds every serving's button, so only one serving
                // can be checked at a time.
                View viewtwobtn = ltwobtn.inflate(R.layout.radio_grp, null);

                final RadioGroup radio_group;
                radio_group = (RadioGroup) viewtwobtn.findViewById(R.id.radio_group);

                int i=0;
                for(i=0;i<jsonMainNode.length();i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    String ServingId = jsonChildNode.optString("ServingId");
                    String ServingName = jsonChildNode.optString("ServingName");
                    String Rate = jsonChildNode.optString("Rate");

                    TableRow row = new TableRow(mContext);
                    row.setPadding(15,15,0,15);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    TextView ServingId_ = new TextView(mContext);
                    ServingId_.setText(ServingId);


                    TableRow trtitle=new TableRow(mContext);
                    trtitle.setPadding(0, 10, 0, 10);
                    trtitle.setBackgroundResource(R.drawable.row_border);


                    TextView ServingName_ = new TextView(mContext);
                    ServingName_.setText(ServingName);
                    ServingName_.setTextColor(Color.BLACK);
                    ServingName_.setGravity(Gravity.LEFT);
                    row.addView(ServingName_);

                    // The rate box is editable, and its text is read when the serving's radio
                    // button is clicked, so an edited rate counts only after that button is
                    // clicked again.
                    final EditText txt_servingRate = new EditText(mContext);
                    txt_servingRate.setText(Rate);
                    txt_servingRate.setTextColor(Color.BLACK);
                    txt_servingRate.setGravity(Gravity.LEFT);
                    row.addView(txt_servingRate);


                    final RadioButton rb = new RadioButton(mContext);
                    // Each button needs a unique id for RadioGroup to track the checked one and
                    // uncheck the others.
                    rb.setId(View.generateViewId());


                    rb.setTextSize(17);
                    // The tag carries the serving id, and the visible text joins name and rate:
                    // "Half" at "120" reads "Half       Rs.120", and that whole text becomes
                    // servingname.
                    rb.setTag(ServingId);
                    rb.setText(ServingName + "       Rs." + Rate);
                    rb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    rb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(rb.isChecked())
                            {

                                // Selecting a serving replaces the total rather than adding to it.
                                // For example, rate "120" sets item_tot to 120.0 and the button to
                                // "Add Item (120.0)", while a rate that does not parse gives 0.0.
                                item_tot=0;
                                try
                                {
                                    item_tot=Float.parseFloat(txt_servingRate.getText().toString().trim());
                                }catch (Exception ex){item_tot=0;}
                                btn_save.setText("Add Item ("+item_tot+")");



                                servingname = rb.getText().toString().trim();
                                servingid = rb.getTag().toString().trim();


                                // Refetches toppings for the new servingid; the toppings table is
                                // cleared before the request.
                                get_toppings_from_serving();

                            }
                        }
                    });

                    radio_group.addView(rb);

                    // The first serving is selected by default
                    if (i == 0) {
                        // Repeats the click handler's work for the first entry, because setChecked
                        // does not fire the OnClickListener; the total, serving fields and
                        // toppings request are therefore set here directly.
                        item_tot=0;
                        try
                        {
                            item_tot=Float.parseFloat(txt_servingRate.getText().toString().trim());
                        }catch (Exception ex){item_tot=0;}
                        btn_save.setText("Add Item ("+item_tot+")");


                        rb.setChecked(true);
                        servingname = rb.getText().toString().trim();
                        servingid = rb.getTag().toString().trim();
                        get_toppings_from_serving();
                    }




                    tbl_servings.addView(row);

                }

                // The radio group is added once, after the loop has filled it with every button.
                lay_grp.addView(viewtwobtn);
            }



        } catch (JSONException e) {
        }
    }


    /**
     * Adds a bold "Serving" and "Rate" header row to tbl_servings on a white background. It needs
     * open_servings to have assigned tbl_servings, and ListDrwaer_for_outlet_list3 removes all
     * rows before drawing, so a header added earlier is cleared.
     */
    public void init() {



        tbl_servings.setBackgroundColor(Color.WHITE); //	sets the colour of background
        TableRow row = new TableRow(mContext);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);




        TextView txt_s = new TextView(mContext);
        txt_s.setText("  Serving ");
        txt_s.setGravity(Gravity.LEFT);
        txt_s.setTextColor(Color.parseColor("#000000"));
        txt_s.setTypeface(txt_s.getTypeface(), Typeface.BOLD);
        row.addView(txt_s);


        TextView txt_qty = new TextView(mContext);
        txt_qty.setText("Rate ");
        txt_qty.setGravity(Gravity.LEFT);
        txt_qty.setTextColor(Color.parseColor("#000000"));
        txt_qty.setTypeface(txt_qty.getTypeface(), Typeface.BOLD);
        row.addView(txt_qty);

        tbl_servings.addView(row);

    }


    /**
     * The dialogs are held in fields so the button listeners, created before each dialog, can
     * dismiss it once it is shown.
     */
    AlertDialog note_dialog;
    AlertDialog aps_dialog;
    /**
     * Asks for a note on a dish and, on OK, adds one unit with that note by replaying the row tap.
     * For a multi-serving dish, the replayed tap opens the servings sheet instead, whose save
     * passes an empty note, so the note is not stored for that dish.
     */
    private void alert_note(String dish_id,String dish_name,String dish_code,String rate,String qty,View lay_list_item) {

        LayoutInflater ltwobtn = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View viewtwobtn = ltwobtn.inflate(R.layout.note_pop, null);

        final TextView txt_note_item_name=(TextView) viewtwobtn.findViewById(R.id.txt_note_item_name);
        final EditText et_note = (EditText) viewtwobtn.findViewById(R.id.et_note);


        final Button btnOk = (Button) viewtwobtn.findViewById(R.id.btnok);
        final Button btnCancel = (Button) viewtwobtn.findViewById(R.id.btn_reg_cls);

        et_note.requestFocus();
        txt_note_item_name.setText(dish_name);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                note_dialog.dismiss();


            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (et_note.getText().toString().trim().equals("")) {

                    Toast.makeText(getContext(), "Please Enter Note",
                            Toast.LENGTH_SHORT).show();

                } else {


                    // Apostrophes are stripped before storing, so "no chef's salt" becomes "no
                    // chefs salt"; a note of only spaces is rejected above.
                    String newstring = et_note.getText().toString().trim().replaceAll("'", "");
                    // commit writes synchronously, so the click handler run by performClick finds
                    // the note in the preferences.
                    splash.loginPrefsEditor.putString("dish_note", newstring);
                    splash.loginPrefsEditor.commit();

                    // performClick runs the row's click listener synchronously, so the insert
                    // happens before the key is removed.
                    lay_list_item.performClick();
                    splash.loginPrefsEditor.remove("dish_note");
                    splash.loginPrefsEditor.commit();


                    note_dialog.dismiss();
                }
            }
        });



        final AlertDialog.Builder alert = new AlertDialog.Builder(
                mContext);
        alert.setView(viewtwobtn);
        alert.setCancelable(true);
        note_dialog = alert.create();
        note_dialog.setCanceledOnTouchOutside(true);
        // Keeps the keyboard open for the note field, which requested focus above.
        note_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        note_dialog.show();
    }





    /**
     * Takes a rate, quantity and note for a dish flagged "aps" and writes a single record with
     * them, with no serving. The rate is prefilled from the row and fully selected, so typing
     * replaces it.
     */
    private void alert_aps(String dish_id, String dish_name, String dish_code, String rate,String qty,RelativeLayout lay_list_item,EditText et_qty,TextView txt_rate,String kitchen_scrn,String dish_item_print) {

        LayoutInflater ltwobtn = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View viewtwobtn = ltwobtn.inflate(R.layout.aps_pop, null);

        final TextView txt_note_item_name=(TextView) viewtwobtn.findViewById(R.id.txt_note_item_name);
        final EditText et_rate = (EditText) viewtwobtn.findViewById(R.id.et_rate);
        final EditText et_note = (EditText) viewtwobtn.findViewById(R.id.et_note);


        final Button btnOk = (Button) viewtwobtn.findViewById(R.id.btn_apply);
        final Button btnCancel = (Button) viewtwobtn.findViewById(R.id.btn_reg_cls);

        final Spinner spn_quantity= (Spinner) viewtwobtn.findViewById(R.id.spn_quantity);

        txt_note_item_name.setText(dish_name);
        et_rate.setText(rate);
        et_rate.requestFocus();
        et_rate.selectAll();

        spn_quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,View view, int position, long id)
            {

            }

            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                aps_dialog.dismiss();


            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // A rate that does not parse counts as 0, so "abc" and "0" are both refused with a
                // toast.
                float item_rate=0;
                try {
                    item_rate=Float.parseFloat(et_rate.getText().toString().trim());
                }catch (Exception ex){}

                if(item_rate==0)
                {
                    Toast.makeText(getContext(), "Please Enter Proper Rate",
                            Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The quantity comes from the spinner's selected item and replaces the row's
                    // count rather than adding to it.
                    String qty = spn_quantity.getSelectedItem().toString().trim();
                    et_qty.setText(qty);
                    txt_rate.setText(et_rate.getText().toString().trim());

                    db = new DatabaseHelper(getContext());

                    lay_list_item.setBackgroundColor(Color.parseColor("#71B3FF"));

                    String rate_=txt_rate.getText().toString().trim();
                    String qty_=spn_quantity.getSelectedItem().toString().trim();
                    String note= et_note.getText().toString().trim();


                    // Serving id and name are passed empty here, unlike the plain path, which
                    // passes the shared fields.
                    db.insertNote(dish_id,dish_name,dish_code,rate_,qty_,note,kitchen_scrn,dish_item_print,"","","");

                    servingid="0";servingname="";

                    int qt=db.get_item_count();
                    menu_card.txt_qty.setText(""+qt);
                }






                // Dismissal runs after both branches, so an invalid rate also closes the dialog
                // after the toast, with nothing written.
                aps_dialog.dismiss();
            }
        });



        final AlertDialog.Builder alert = new AlertDialog.Builder(
                mContext);
        alert.setView(viewtwobtn);
        alert.setCancelable(true);
        aps_dialog = alert.create();
        aps_dialog.setCanceledOnTouchOutside(true);
        aps_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        aps_dialog.show();
    }


    /**
     * Clears the toppings table and requests the toppings for the current servingid and item_id;
     * ListDrwaer_for_outlet_list2 draws the response if this is still the latest request.
     */
    public void get_toppings_from_serving() {
        jsonResult16 = "";
        tbl_toppings.removeAllViews();
        String sections_id=splash.loginPreferences.getString("outlet_id","");
        String com_id=splash.loginPreferences.getString("hotel_id","");

        // Adds serving_id to the same parameters as the servings request, so servingid must
        // already hold the chosen serving.
        String url = "http://" + splash.ip_address + "/get_toppings_from_serving.php?hotelid="+com_id+"&section_id="+sections_id+"&serving_id="+servingid+"&item_id="+item_id;

        JsonReadTask_for_outlet_List2 task = new JsonReadTask_for_outlet_List2();
        // Recording the task lets onPostExecute recognise responses from requests that a later
        // call has replaced.
        toppings_task = task;
        task.execute(new String[]{url});

    }


    /**
     * Uses the same request pattern as the servings task but shows no progress dialog; the body is
     * passed through jsonResult16.
     */
    private class JsonReadTask_for_outlet_List2 extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(post);
                jsonResult16 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only the most recently started task draws, so switching servings quickly does not
            // append an earlier request's toppings to the table.
            if (this == toppings_task) {
                ListDrwaer_for_outlet_list2();
            }


        }
    }



    /**
     * Appends one row per topping with its name, rate and a checkbox. Checking writes the topping
     * through insert_menu_toppings under the current item_id and serving and adds its rate to
     * item_tot; unchecking deletes it by topping id and subtracts the rate. The table is not
     * cleared here, since get_toppings_from_serving clears it before each request.
     */
    public void ListDrwaer_for_outlet_list2() {




        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult16);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // An empty list hides the toppings table.
            if(jsonMainNode.length()==0)
            {
                tbl_toppings.setVisibility(View.GONE);

            }
            else
            {
                tbl_toppings.setVisibility(View.VISIBLE);

                int i=0;
                for(i=0;i<jsonMainNode.length();i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    final String ToppingId = jsonChildNode.optString("ToppingId");
                    final String ToppingName = jsonChildNode.optString("ToppingName");
                    final String Rate = jsonChildNode.optString("Rate");

                    TableRow row = new TableRow(mContext);
                    row.setPadding(15,15,0,15);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    final TextView ToppingId_ = new TextView(mContext);
                    ToppingId_.setText(ToppingId);



                    TableRow trtitle=new TableRow(mContext);
                    trtitle.setPadding(0, 10, 0, 10);
                    trtitle.setBackgroundResource(R.drawable.row_border);


                    TextView Toppingvall = new TextView(mContext);
                    Toppingvall.setText("  Topping ");
                    Toppingvall.setGravity(Gravity.LEFT);
                    Toppingvall.setTextColor(Color.parseColor("#000000"));
                    Toppingvall.setTypeface(Toppingvall.getTypeface(), Typeface.BOLD);
                    trtitle.addView(Toppingvall);

                    TextView Ratevall = new TextView(mContext);
                    Ratevall.setText("Rate ");
                    Ratevall.setGravity(Gravity.LEFT);
                    Ratevall.setTextColor(Color.parseColor("#000000"));
                    Ratevall.setTypeface(Ratevall.getTypeface(), Typeface.BOLD);
                    trtitle.addView(Ratevall);


                    TextView ToppingName_ = new TextView(mContext);
                    ToppingName_.setText(ToppingName);
                    ToppingName_.setTextColor(Color.BLACK);
                    ToppingName_.setGravity(Gravity.LEFT);
                    row.addView(ToppingName_);

                    final TextView txt_toppingRate = new TextView(mContext);
                    txt_toppingRate.setText(Rate);
                    txt_toppingRate.setTextColor(Color.BLACK);
                    txt_toppingRate.setGravity(Gravity.LEFT);
                    row.addView(txt_toppingRate);


                    final CheckBox chk_add= new CheckBox(mContext);
                    chk_add.setGravity(Gravity.LEFT);


                    chk_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(chk_add.isChecked()) {


                                float item_rate=0;
                                try {
                                    item_rate=Float.parseFloat(txt_toppingRate.getText().toString().trim());
                                }catch (Exception ex){}

                                // A zero or unparsable rate is refused and the box is unchecked;
                                // setChecked does not fire this click listener, so nothing is
                                // subtracted later for that topping.
                                if(item_rate==0)
                                {
                                    Toast.makeText(mContext, "Please Enter Proper Rate",
                                            Toast.LENGTH_SHORT).show();

                                    chk_add.setChecked(false);
                                }
                                else
                                {

                                    DatabaseHelper topping_db = new DatabaseHelper(mContext);

                                    String topping_id=ToppingId_.getText().toString().trim();
                                    String topping_name=ToppingName_.getText().toString().trim();
                                    String topping_price=txt_toppingRate.getText().toString().trim();

                                    // Uses the shared item_id, servingid and servingname as they
                                    // stand at the moment of the click.
                                    topping_db.insert_menu_toppings(item_id,topping_id,topping_price,servingid,servingname,topping_name);

                                    // For example, 120.0 with a topping rate of 30 becomes 150.0,
                                    // shown as "Add Item (150.0)".
                                    item_tot+=item_rate;
                                    btn_save.setText("Add Item ("+item_tot+")");


                                }


                            }
                            else
                            {

                                // Removes the topping by its id alone, then subtracts its rate,
                                // taking 150.0 back to 120.0 in the example above.
                                new DatabaseHelper(mContext).delete_menu_topping_cart(ToppingId_.getText().toString().trim());


                                float item_rate=0;
                                try {
                                    item_rate=Float.parseFloat(txt_toppingRate.getText().toString().trim());
                                }catch (Exception ex){}


                                item_tot-=item_rate;
                                btn_save.setText("Add Item ("+item_tot+")");

                            }

                        }
                    });

                    row.addView(chk_add);

                    TextView Toppingname_ = new TextView(mContext);
                    Toppingname_.setText("   ");
                    Toppingname_.setTextColor(Color.BLACK);
                    Toppingname_.setGravity(Gravity.LEFT);

                    row.addView(Toppingname_);




                    tbl_toppings.addView(row);

                }



            }



        } catch (JSONException e) {
        }
    }


    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }



}
