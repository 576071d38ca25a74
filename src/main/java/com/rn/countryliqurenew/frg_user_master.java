/*
 * Loads the hotel's users from get_all_users each time the view is created and draws them as a
 * numbered table of display name and login name. onCreateView wires the back button, the new
 * button and the table, then starts the read. The AsyncTask stores the response text in
 * jsonResult5 on a background thread, and onPostExecute rebuilds the table on the UI thread. Back
 * replaces this screen in content_frame with a new frg_running_tables.
 */
package com.rn.countryliqurenew;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hotel's login users: New opens add_user, a row's modify icon opens modify_user with its user_id.
 */
public class frg_user_master extends Fragment
{

    ImageView btn_back;
    TextView txt_notfound;
    Button btn_new_user;
    TableLayout tbl_users;
    String jsonResult5="";
    /**
     * These are overwritten for each row while drawing, so after the loop they hold only the last
     * user's values.
     */
    String Userid="",UserName="",UName="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frg_user_master, container, false);

        btn_back = (ImageView) rootView.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Replacing rather than popping the back stack creates the running-tables screen
                // anew.
                transaction.replace(R.id.content_frame, new frg_running_tables());
                transaction.commit();
            }
        });
        btn_new_user = (Button)rootView. findViewById(R.id.btn_new_user);
        txt_notfound = (TextView)rootView.  findViewById(R.id.txt_notfound);
        tbl_users = (TableLayout)rootView. findViewById(R.id.tbl_users);

        // Clears anything the layout puts in the table, so it starts empty until the list arrives.
        tbl_users.removeAllViews();

        btn_new_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getContext(), add_user.class);
                startActivity(i);
            }
        });

        // The read runs once per view creation, and the task's onPostExecute draws the result.
        accessWebService_for_user_List();

        return rootView;
    }

    private void accessWebService_for_user_List() {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String webServiceUrl = "http://" + splash.ip_address + "/get_all_users.php?hotel_id=" + hotel_id ;

        JsonReadTask_for_user_List task = new JsonReadTask_for_user_List();
        task.execute(new String[]{webServiceUrl});
    }

    private class JsonReadTask_for_user_List extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {
                // On a network error only the stack trace is printed, and jsonResult5 keeps its
                // earlier value; on a first failed load that value is "", so the JSON parse fails.
                HttpResponse response = client.execute(httpPost);
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Concatenates lines with no separators; on a read error it returns whatever was read up
         * to that point.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result1) {

            // Drawing is skipped if the fragment was detached while the request ran, because
            // building the rows needs its context.
            if (getActivity() == null) return;
            ListDrawer_for_user_list();
        }
    }

    private void ListDrawer_for_user_list() {

        // Clearing the table before init() adds the header means a redraw never keeps an earlier
        // header or earlier rows.
        tbl_users.removeAllViews();

        init();

        tbl_users.setStretchAllColumns(true);

        try {

            JSONObject json_for_user_list = new JSONObject(jsonResult5);
            JSONArray jsonObject = json_for_user_list.optJSONArray("result");

            // A missing or empty result hides the whole table and shows the not-found text.
            if (jsonObject == null || jsonObject.length() == 0) {

                txt_notfound.setVisibility(View.VISIBLE);
                tbl_users.setVisibility(View.GONE);

            } else {

                txt_notfound.setVisibility(View.GONE);
                tbl_users.setVisibility(View.VISIBLE);

                int ch = 0;

                // The loop advances only through the ch++ at the end of its body.
                while (ch < jsonObject.length()) {

                    JSONObject jobj = jsonObject.getJSONObject(ch);
                    Userid = jobj.optString("Userid");
                    UserName = jobj.optString("UserName");
                    UName = jobj.optString("UName");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    tbrow.setId(ch);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    // Even indexes get row2, so the rows shown as 1, 3 and 5 are shaded and rows 2
                    // and 4 keep row_border.
                    if (tbrow.getId() % 2 == 0) {

                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView no = new TextView(getContext());
                    // The integer addition runs before the concatenation, so index 0 displays "1".
                    no.setText(ch + 1 + "");
                    no.setTextColor(Color.BLACK);
                    no.setGravity(Gravity.CENTER);
                    tbrow.addView(no);

                    // holds the user id for the row's action; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(Userid);

                    TextView name = new TextView(getContext());
                    // UName fills the Name column and UserName fills the User Name column, in the
                    // same order as the headers in init().
                    name.setText(UName);
                    name.setTextColor(Color.BLACK);
                    name.setGravity(Gravity.LEFT);
                    tbrow.addView(name);

                    TextView user_name = new TextView(getContext());
                    user_name.setText(UserName);
                    user_name.setTextColor(Color.BLACK);
                    user_name.setGravity(Gravity.LEFT);
                    tbrow.addView(user_name);

                    ImageView modify = new ImageView(getContext());
                    modify.setImageResource(R.drawable.modify);

                    modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent i = new Intent(getContext(), modify_user.class);
                            // The id is read from this row's own TextView because the Userid field
                            // holds the last row's id by the time the click fires.
                            i.putExtra("user_id", stoerid.getText().toString().trim());
                            startActivity(i);
                        }
                    });
                    tbrow.addView(modify);

                    tbl_users.addView(tbrow);

                    ch++;
                }

            }

        } catch (JSONException ex) {

            // A parse failure only prints the trace: the header row from init() stays, and
            // txt_notfound is left untouched.
            ex.printStackTrace();
        }
    }

    /**
     * Builds a bold header whose three labels, No. centred and the two names left-aligned, line up
     * with each data row's cells; the modify column has no heading.
     */
    private void init() {

        tbl_users.setBackgroundColor(Color.WHITE);

        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);

        TextView tv0 = new TextView(getContext());
        tv0.setText("No. ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);

        TextView tv1 = new TextView(getContext());
        tv1.setText("Name ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);

        TextView tv2 = new TextView(getContext());
        tv2.setText("User Name ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv2);

        tbl_users.addView(tbrow0);
    }

}
