package com.rn.countryliqurenew;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the upload state shared by the nested tasks below. Fields such as product_data, EntryDate
 * and success2 are written by one step and read by a later one, so their order of assignment
 * matters.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    ProgressDialog pDialog3;
    ProgressDialog pDialog17;
    /**
     * The PostDataTOServer tasks call service without creating it, so it must be assigned before
     * they run. getAll_purchase_items_upload_to_server_transfer does this before posting.
     */
    private HTTPURLConnection service ;
    String jsonResult4 = "";
    String jsonResult14 = "";
    String jsonResult16 = "";
    private JSONObject json2;
    /**
     * Starts at 0 and is only ever written on a successful parse. If a later response fails to
     * parse, it keeps the value an earlier upload left.
     */
    int success2=0;
    /**
     * Selects both the table_flag sent to the server and the frg_flag passed to home. An empty or
     * unrecognised value falls back to "purchase".
     */
    String str_globle_flag="";
    String unit2="";
    String unit="";
    String p_date="",EntryDate="",PartyNo="",StoreId="";
    int supplier_id=0;
    int prod_id=0;
    float bill_amt=0.0F;
    float free_qty=0.0F;
    float quanty=0.0F;
    float prate=0.0F;
    float qty2=0.0F;
    /**
     * Each entry is one row joined with "+#@". The whole list is sent through List.toString(), so
     * the server receives "[row1, row2]".
     */
    List product_data = new ArrayList<>();
    List product_data_op = new ArrayList<>();
    /**
     * Must be an Activity. The tasks cast it to finish the screen after a successful save and use
     * it to build dialogs.
     */
    Context context;
    /**
     * The server address is read from splash.ip_address once, when this helper is constructed. A
     * later change to ip_address is not picked up.
     */
    private String path11 =  "http://"+splash.ip_address+"/save_product_purchase2.php";
    private String path12 =  "http://"+splash.ip_address+"/save_product_raw.php";
    private String path13 =  "http://"+splash.ip_address+"/save_material_transfer_products.php";



    public class PostDataTOServer_purchase_products extends AsyncTask<Void, Void, Void> {
        String response="";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            String hotel_id=splash.loginPreferences.getString("hotel_id","");
            if (str_globle_flag.equals("production")) {
                // For production, the input and output lists travel in one field, separated by the
                // literal "2019Pro@#".
                postDataParams.put("product_data",product_data.toString()+"2019Pro@#"+product_data_op.toString());
            } else {
                postDataParams.put("product_data", product_data.toString());
            }
            postDataParams.put("hotel_id",hotel_id);
            postDataParams.put("EntryDate", EntryDate);
            postDataParams.put("StoreId", StoreId);
            postDataParams.put("PartyNo", PartyNo);
            postDataParams.put("purchase_id", PurchaseMaster.purchase_id);
            // Any flag value not listed here is sent as "purchase".
            if (str_globle_flag.equals("stock")) {
                postDataParams.put("table_flag", "stock");
            } else if (str_globle_flag.equals("consumption")) {
                postDataParams.put("table_flag", "consumption");
            } else if (str_globle_flag.equals("wastage")) {
                postDataParams.put("table_flag", "wastage");
            } else if (str_globle_flag.equals("transfer")) {
                postDataParams.put("table_flag", "transfer");
            } else if (str_globle_flag.equals("production")) {
                postDataParams.put("table_flag", "production");
            } else {
                postDataParams.put("table_flag", "purchase");
            }

            response = service.ServerData(path11, postDataParams);

            try {
                // The response is URL-decoded before parsing. A JSONException leaves success2
                // unchanged, so the toast shown depends on its previous value.
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json2.get("success"));
                success2= json2.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only success == 1 counts as saved. Any other value, or an unparsed reply that left
            // success2 at 0, shows "Unable to Connect" and stays on the screen.
            if(success2==1)
            {
                Toast.makeText(context,"Save Successfully",Toast.LENGTH_LONG).show();
                Intent intent=new Intent(context,home.class);
                if(str_globle_flag.equals("stock"))
                {
                    intent.putExtra("frg_flag","stock");

                }
                else if(str_globle_flag.equals("consumption")){
                    intent.putExtra("frg_flag","consumption");
                }
                else if(str_globle_flag.equals("wastage")){
                    intent.putExtra("frg_flag","wastage");
                }
                else if(str_globle_flag.equals("transfer")){
                    intent.putExtra("frg_flag","transfer");
                }
                else if(str_globle_flag.equals("production")){
                    intent.putExtra("frg_flag","production");
                }
                else{
                    intent.putExtra("frg_flag","purchase");
                }
                // Reset before leaving, so the next purchase screen does not reuse this
                // purchase_id.
                PurchaseMaster.purchase_id="0";
                context.startActivity(intent);
                ((Activity)context).finish();

            }
            else
            {
                Toast.makeText(context,"Unable to Connect",Toast.LENGTH_LONG).show();
            }



        }
    }

    public class PostDataTOServer_purchase_products_raw extends AsyncTask<Void, Void, Void> {
        String response="";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            String hotel_id=splash.loginPreferences.getString("hotel_id","");
            if (str_globle_flag.equals("production")) {
                postDataParams.put("product_data",product_data.toString()+"2019Pro@#"+product_data_op.toString());
            } else {
                postDataParams.put("product_data", product_data.toString());
            }
            postDataParams.put("hotel_id",hotel_id);
            postDataParams.put("EntryDate", EntryDate);
            postDataParams.put("StoreId", StoreId);
            postDataParams.put("PartyNo", PartyNo);
            // The recipe ids come from recipe_form rather than PurchaseMaster. On success this
            // task always opens the "recipe" fragment, whatever str_globle_flag is.
            postDataParams.put("RecepiId", recipe_form.RecepiId);
            postDataParams.put("MenuId", recipe_form.MenuId);
            if (str_globle_flag.equals("stock")) {
                postDataParams.put("table_flag", "stock");
            } else if (str_globle_flag.equals("consumption")) {
                postDataParams.put("table_flag", "consumption");
            } else if (str_globle_flag.equals("wastage")) {
                postDataParams.put("table_flag", "wastage");
            } else if (str_globle_flag.equals("transfer")) {
                postDataParams.put("table_flag", "transfer");
            } else if (str_globle_flag.equals("production")) {
                postDataParams.put("table_flag", "production");
            } else {
                postDataParams.put("table_flag", "purchase");
            }

            response = service.ServerData(path12, postDataParams);

            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json2.get("success"));
                success2= json2.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(success2==1)
            {
                Toast.makeText(context,"Save Successfully",Toast.LENGTH_LONG).show();
                Intent intent=new Intent(context,home.class);
                intent.putExtra("frg_flag","recipe");
                context.startActivity(intent);
                ((Activity)context).finish();

            }
            else
            {
                Toast.makeText(context,"Unable to Connect",Toast.LENGTH_LONG).show();
            }



        }
    }


    /**
     * The reply is stored in jsonResult4 rather than returned, so onPostExecute always receives
     * null. print_cancel_kot runs on the UI thread even when the request threw.
     */
    private class JsonReadTask_for_cancel extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // params comes from the execute() call: params[0] is the url.
        @Override
        protected String doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * readLine strips line breaks, so a multi-line reply comes back joined with no separator.
         * An IOException part way through returns whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            print_cancel_kot();

        }
    }




    private class JsonReadTask_for_outlet_List3 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable and is dismissed only in onPostExecute, after the list
            // has been drawn.
            pDialog17 = new ProgressDialog(context);
            pDialog17.setMessage("Please wait...");
            pDialog17.setCancelable(false);
            pDialog17.show();
        }

        // params comes from the execute() call: params[0] is the url.
        @Override
        protected String doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                // Same pattern as the cancel task: the reply goes to jsonResult14, and the list is
                // drawn whether or not the request succeeded.
                jsonResult14 = inputStreamToString(response.getEntity().getContent()).toString();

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
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list3();
            pDialog17.dismiss();
        }
    }



    private class JsonReadTask_for_outlet_List2 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // params comes from the execute() call: params[0] is the url.
        @Override
        protected String doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                // The reply goes to jsonResult16, and no progress dialog is shown for this load.
                jsonResult16 = inputStreamToString(response.getEntity().getContent()).toString();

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
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list2();
        }
    }



    public class PostDataTOServer_transfer_products extends AsyncTask<Void, Void, Void> {
        String response="";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            String hotel_id=splash.loginPreferences.getString("hotel_id","");
            postDataParams.put("product_data",product_data.toString());
            postDataParams.put("hotel_id",hotel_id);
            postDataParams.put("EntryDate", EntryDate);
            postDataParams.put("StoreId", StoreId);
            // A transfer always sends PartyNo "0" and table_flag "transfer". The PartyNo field and
            // str_globle_flag are not used here.
            postDataParams.put("PartyNo", "0");
            postDataParams.put("table_flag", "transfer");
            postDataParams.put("vo_id", material_transfer.purchase_id);
            postDataParams.put("from_storeid", material_transfer.from_storeid);
            postDataParams.put("to_storeid", material_transfer.to_storeid);

            response = service.ServerData(path13, postDataParams);

            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json2.get("success"));
                success2= json2.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(success2==1)
            {
                Toast.makeText(context,"Save Successfully",Toast.LENGTH_LONG).show();
                Intent intent=new Intent(context,home.class);
                intent.putExtra("frg_flag","transfer");
                context.startActivity(intent);
                ((Activity)context).finish();
            }
            else
            {
                Toast.makeText(context,"Unable to Connect",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Must run on the UI thread, because it clears table views and shows a dialog. It reads every
     * row of m_purchase_prod into product_data and posts them as a single transfer. The table rows
     * and the previous product_data are cleared first.
     */
    public void getAll_purchase_items_upload_to_server_transfer()
    {
        material_transfer.tbl_products.removeAllViews();
        product_data.clear();
        final String selectQuery = "SELECT  * FROM m_purchase_prod";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        pDialog3 = new ProgressDialog(context);
        pDialog3.setMessage("Please wait...");
        pDialog3.setCancelable(false);
        pDialog3.show();

        service = new HTTPURLConnection();
        // With an empty table, no request is sent and the dialog is dismissed at once.
        if (cursor.moveToFirst()) {
            do {
                p_date = material_transfer.purch_date.getText().toString().trim();
                material_transfer.refno.getText().toString().trim();
                prod_id = cursor.getInt(cursor.getColumnIndex("menu_id"));
                quanty = cursor.getFloat(cursor.getColumnIndex("menu_qty"));
                prate = cursor.getFloat(cursor.getColumnIndex("menu_rate"));
                bill_amt = cursor.getFloat(cursor.getColumnIndex("menu_amount"));

                float disc_per=cursor.getFloat(cursor.getColumnIndex("disc_per"));
                float disc_amount=cursor.getFloat(cursor.getColumnIndex("disc_amount"));
                float taxable_amount=cursor.getFloat(cursor.getColumnIndex("taxable_amount"));
                float igst_per=cursor.getFloat(cursor.getColumnIndex("igst_per"));
                float igst_amount=cursor.getFloat(cursor.getColumnIndex("igst_amount"));
                float cgst_per=cursor.getFloat(cursor.getColumnIndex("cgst_per"));
                float cgst_amount=cursor.getFloat(cursor.getColumnIndex("cgst_amount"));
                float sgst_per=cursor.getFloat(cursor.getColumnIndex("sgst_per"));
                float sgst_amount=cursor.getFloat(cursor.getColumnIndex("sgst_amount"));
                float other_amount=cursor.getFloat(cursor.getColumnIndex("other_amount"));
                float total_amount=cursor.getFloat(cursor.getColumnIndex("total_amount"));
                unit=cursor.getString(cursor.getColumnIndex("menu_unit"));
                String store_id=cursor.getString(cursor.getColumnIndex("store_id"));

                // Transfers carry no secondary quantity. free_qty, supplier_id and unit2 are not
                // set here, so they carry whatever the fields already hold.
                qty2=0;

                // Field order is the row format the server splits on "+#@", 22 fields in all.
                // Floats print through String.valueOf. For example, prod_id 5, qty 2 and rate 10
                // start the row as "5+#@2.0+#@0.0+#@10.0+#@".
                String temp_string = "";
                temp_string = temp_string
                        + String.valueOf(prod_id)+"+#@"
                        + String.valueOf(quanty)+"+#@"
                        + String.valueOf(free_qty)+"+#@"
                        + String.valueOf(prate)+"+#@"
                        + String.valueOf(bill_amt)+"+#@"
                        + EntryDate+"+#@"
                        + supplier_id+"+#@"
                        + store_id+"+#@"//StoreId
                        + unit+"+#@"
                        + qty2+"+#@"
                        + unit2+"+#@"

                        + disc_per+"+#@"
                        + disc_amount+"+#@"
                        + taxable_amount+"+#@"
                        + igst_per+"+#@"
                        + igst_amount+"+#@"
                        + cgst_per+"+#@"
                        + cgst_amount+"+#@"
                        + sgst_per+"+#@"
                        + sgst_amount+"+#@"
                        + other_amount+"+#@"
                        + total_amount;
                product_data.add(temp_string);
                // EntryDate is assigned after the row is built. The first row therefore carries
                // the EntryDate held before this call, and later rows carry purch_date.
                EntryDate = material_transfer.purch_date.getText().toString().trim();
                PartyNo = material_transfer.txt_supplier_id.getText().toString().trim();
                StoreId = "0";

            } while (cursor.moveToNext());

            // Posted once, after the loop, so all rows go in one request.
            new PostDataTOServer_transfer_products().execute();

        }

        // execute() returns immediately, so this dismisses the dialog before the upload finishes.
        // The task reports the outcome only through its toast.
        pDialog3.dismiss();

    }

}
