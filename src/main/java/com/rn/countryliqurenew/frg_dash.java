/*
 * Shows the hotel's outlets in a three-column grid and opens the unsettled-bills screen when its
 * panel is tapped. onCreateView gives DashBoardAdapter an empty list and starts a background
 * fetch. The task shows a progress dialog the user cannot cancel and stores the response body in
 * jsonResult5. When it finishes, the dialog is closed, the body is parsed, and one outlet_block
 * per entry is appended to that same list, with the adapter notified after each append.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class frg_dash extends Fragment {

    RecyclerView RecyclerView_outlets;
    /**
     * Created empty in onCreateView and handed to DashBoardAdapter; outlet entries are appended
     * here only after the fetch completes.
     */
    private List<outlet_block> Block_List;
    private DashBoardAdapter block_adapter;
    TableLayout tbl_unsettled;
    LinearLayout lay_unsettled_bills,lay_unsettled_bills_open;
    ProgressDialog pDialog6;
    /**
     * Status is never assigned here, so every outlet_block receives "".
     */
    String Status = "", OutletName = "", OutletID = "", jsonResult5 = "",Bal_Amount="",Bill_Amount="",outlet_nm="";
    String Invoice_No="",Invoice_id="",jsonResult6="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frg_dash, container, false);

        RecyclerView_outlets = (RecyclerView) rootView.findViewById(R.id.RecyclerView_outlets);
        lay_unsettled_bills=(LinearLayout)rootView.findViewById(R.id.lay_unsettled_bills);
        lay_unsettled_bills_open=(LinearLayout)rootView.findViewById(R.id.lay_unsettled_bills_open);
        tbl_unsettled=(TableLayout)rootView.findViewById(R.id.tbl_unsettled);

        tbl_unsettled.removeAllViews();

        Block_List = new ArrayList<>();
        block_adapter = new DashBoardAdapter(getContext(), Block_List);
        // Lays the outlet blocks out three per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        RecyclerView_outlets.setLayoutManager(mLayoutManager);
        RecyclerView_outlets.setAdapter(block_adapter);

        lay_unsettled_bills_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(getContext(),Unsettled_bills.class);
                startActivity(i);

            }
        });

        accessWebService_for_outlet_List();

        return rootView;
    }

    public void accessWebService_for_outlet_List() {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        // menu_id is always 0, and hotel_id falls back to "" when it is not stored.
        String webServiceUrl = "http://" + splash.ip_address + "/get_all_outlets.php?"
                + "hotelid=" + hotel_id
                + "&menu_id=" + 0;

        JsonReadTask_for_outlet_List task = new JsonReadTask_for_outlet_List();
        task.execute(new String[]{webServiceUrl});
    }

    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {

                HttpResponse response = client.execute(httpPost);
                // On an exception jsonResult5 keeps its earlier value ("" at first), which the
                // parser then rejects with a JSONException that is caught silently.
                jsonResult5 = inputStreamToString(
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
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result1) {
            // Returns before any UI work when the fragment is detached, because getContext() would
            // be null.
            if (getActivity() == null) return;
            pDialog6.dismiss();
            ListDrwaer_for_outlet_list();
        }
    }


    /**
     * Expects {"result":[{"OutletID":..,"OutletName":..},...]} and appends in array order, so the
     * grid order matches the server's order.
     */
    public void ListDrwaer_for_outlet_list() {
        try {

            JSONObject json_ListDrwaer_for_outlet_list = new JSONObject(jsonResult5);
            JSONArray jsonObject = json_ListDrwaer_for_outlet_list.optJSONArray("result");
            if (jsonObject.length() == 0) {

                pDialog6.dismiss();
            } else {

                for (int ch = 0; ch < jsonObject.length(); ch++) {

                    JSONObject jobj = jsonObject.getJSONObject(ch);

                    OutletID = jobj.optString("OutletID");
                    OutletName = jobj.optString("OutletName");

                    // Each block gets the outlet's name, id, the empty Status and "" as its fourth
                    // value.
                    outlet_block block = new outlet_block(OutletName,OutletID, Status,"");

                    Block_List.add(block);
                    // Notifying inside the loop rebinds the grid once per outlet, so five outlets
                    // cause five full refreshes.
                    block_adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException ex) {

        }
    }


}
