/*
 * Edits one menu item's ordering details. It fetches the item named by the menu_id extra from the
 * server and fills the form. On save it posts the fields and then uploads a newly cropped image if
 * one was chosen. The two AsyncTasks pass their results through activity fields (jsonResult8,
 * success) rather than return values, so each onPostExecute reads what its doInBackground wrote.
 * Picking an image takes two activity results in turn, the chooser and then the cropper, and only
 * the cropper's result sets mediaPath. A completed save reopens home on its menu details and
 * closes this screen.
 */
package com.rn.countryliqurenew;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/* The ordering details of one item (frg_menu_modify's row): menu type, description, recommended, top selling,
 * discount and image. */
public class update_menu extends AppCompatActivity {
    TextView txt_menu_name;
    EditText et_menu_type, et_description;
    CheckBox chk_recommended, chk_top_selling, chk_discount;
    ImageView img_menu;
    Button btn_select_img, btn_menu_save, btn_reg_cls;
    ProgressDialog pDialog2, pDialog3;
    /**
     * rc_menu_id comes from the launching intent and is used both to fetch and to save. mediaPath
     * stays empty until a crop succeeds, and an empty mediaPath is what makes saving skip the
     * upload.
     */
    String rc_menu_id = "", jsonResult8 = "", mediaPath = "", img_url = "";
    String user_id = "", menu_type = "", description = "", recommended = "", top_selling = "", discount = "";
    /**
     * Written by the save task's background step and read on the main thread in onPostExecute;
     * only 1 counts as saved.
     */
    int success = 0;
    private HTTPURLConnection service;
    private String path10 = "http://" + splash.ip_address + "/update_menu_details.php";
    /**
     * Kept in a field because Picasso holds only a weak reference to a Target. A local Target
     * could be garbage-collected before the bitmap arrives, and the image would then never show.
     */
    private Target img_target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_menu);
        rc_menu_id = getIntent().getStringExtra("menu_id");

        txt_menu_name = (TextView) findViewById(R.id.txt_menu_name);
        et_menu_type = (EditText) findViewById(R.id.et_menu_type);
        et_description = (EditText) findViewById(R.id.et_description);
        chk_recommended = (CheckBox) findViewById(R.id.chk_recommended);
        chk_top_selling = (CheckBox) findViewById(R.id.chk_top_selling);
        chk_discount = (CheckBox) findViewById(R.id.chk_discount);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        btn_select_img = (Button) findViewById(R.id.btn_select_img);
        btn_menu_save = (Button) findViewById(R.id.btn_menu_save);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        txt_menu_name.setText(getIntent().getStringExtra("menu_name"));

        btn_select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropImage.startPickImageActivity(update_menu.this);
            }
        });
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_menu_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every value is copied into fields here on the main thread, because the save
                // task's doInBackground reads these fields and not the views.
                user_id = splash.loginPreferences.getString("login_id", "");
                menu_type = et_menu_type.getText().toString().trim();
                description = et_description.getText().toString().trim();
                recommended = chk_recommended.isChecked() ? "Yes" : "No";
                top_selling = chk_top_selling.isChecked() ? "Yes" : "No";
                discount = chk_discount.isChecked() ? "Yes" : "No";
                service = new HTTPURLConnection();
                new PostDataTOServer_save_menu().execute();
            }
        });

        // Fetches the current details as soon as the screen is created. Until they arrive, the
        // form shows only the name passed in the intent.
        new JsonReadTask_for_menu_details().execute("http://" + splash.ip_address + "/get_menu_details.php?menu_id=" + rc_menu_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser's result is passed straight on to the cropper. The cropper's result comes
        // back into this same method under the crop request code.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            CropImage.activity(CropImage.getPickImageResultUri(this, data)).setMultiTouchEnabled(true).start(this);
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = result.getUri();
                img_menu.setImageURI(uri);
                // The file path is kept instead of the URI because the upload builds a File from
                // it.
                mediaPath = FilePath.getPath(getApplicationContext(), uri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private class JsonReadTask_for_menu_details extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(update_menu.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            // The URL, query string included, is sent as a POST with no body. The reply text goes
            // into jsonResult8 and null is returned, so a network error leaves jsonResult8
            // unchanged (empty on the first load).
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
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
            // Lines are joined with no separator, which a JSON reply does not need. A read error
            // partway through keeps whatever was read so far.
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
        protected void onPostExecute(String result) {
            pDialog2.dismiss();
            ListDrwaer_for_menu_details();
        }
    }

    public void ListDrwaer_for_menu_details() {
        try {
            // An empty or non-JSON reply throws JSONException here and lands in the catch below.
            // The catch disables saving, so details that never loaded cannot be posted back.
            JSONArray jsonMainNode = new JSONObject(jsonResult8).optJSONArray("result");
            // Each row writes into the same views, so if there are several rows the last one wins.
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                txt_menu_name.setText(jsonChildNode.optString("MenuName"));
                et_menu_type.setText(jsonChildNode.optString("MenuType"));
                et_description.setText(jsonChildNode.optString("Description"));
                chk_recommended.setChecked(jsonChildNode.optString("Recommended").equals("Yes"));
                chk_top_selling.setChecked(jsonChildNode.optString("TopSellig").equals("Yes"));
                chk_discount.setChecked(jsonChildNode.optString("Discount").equals("Yes"));
                img_url = jsonChildNode.optString("img_url");
            }
            // optString returns the text "null" for a JSON null, so that value is treated like an
            // empty URL and no image load starts.
            if (!img_url.trim().equals("") && !img_url.equals("null")) {
                img_target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // A failed load leaves whatever image was already shown, such as a freshly
                        // cropped one.
                        img_menu.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                Picasso.get().load(img_url).into(img_target);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            btn_menu_save.setEnabled(false);
            Toast.makeText(getApplicationContext(), "Unable to connect", Toast.LENGTH_LONG).show();
        }
    }

    /* back to home's menu details for ordering */
    public void go_back() {
        // Finishing after the start keeps this form off the back stack beneath home.
        Intent go_menu = new Intent(getApplicationContext(), home.class);
        go_menu.putExtra("frg_flag", "menu_details");
        startActivity(go_menu);
        finish();
    }

    private void uploadMultipleFiles(String menu_id) {
        File file1 = new File(mediaPath);
        // The chosen file is sent as form part file1, with the menu id as a plain-text part beside
        // it. The text details have already been saved by the time this runs.
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("*/*"), file1);
        MultipartBody.Part file_fileToUpload = MultipartBody.Part.createFormData("file1", file1.getName(), requestBody1);
        RequestBody simole_path = RequestBody.create(MediaType.parse("text/plain"), menu_id);
        ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);
        getResponse.uploadMulFile(file_fileToUpload, simole_path).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // On an HTTP error the user stays on the form. The text details are already
                // stored, so only the image is missing.
                if (!response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "Image Upload Failed", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                go_back();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Image Upload Failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    public class PostDataTOServer_save_menu extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(update_menu.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Reset on every run so that an earlier successful save cannot make a failed one look
            // saved.
            success = 0;
            postDataParams = new HashMap<String, String>();
            postDataParams.put("user_id", user_id);
            postDataParams.put("menu_id", rc_menu_id);
            postDataParams.put("menu_type", menu_type);
            postDataParams.put("description", description);
            postDataParams.put("recommended", recommended);
            postDataParams.put("top_selling", top_selling);
            postDataParams.put("discount", discount);
            response = service.ServerData(path10, postDataParams);
            try {
                // The reply is URL-decoded before it is parsed. A reply that is not JSON, or that
                // lacks an integer success, leaves success at 0, which onPostExecute reports as
                // Unable to connect.
                JSONObject json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                success = json.getInt("success");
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
            if (pDialog3.isShowing()) {
                pDialog3.dismiss();
            }
            // A failed save stops here. A save with no new image finishes at once. Otherwise the
            // upload runs, and its own callback decides whether to leave the screen.
            if (success != 1) {
                Toast.makeText(getApplicationContext(), "Unable to connect", Toast.LENGTH_LONG).show();
            } else if (mediaPath == null || mediaPath.equals("")) {
                Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                go_back();
            } else {
                uploadMultipleFiles(rc_menu_id);
            }
        }
    }
}
