/*
 * Loads a list of records from the server with Retrofit and lets the user filter it through a
 * toolbar SearchView. The list arrives asynchronously and becomes the RecyclerView's adapter;
 * until then, typing does not filter anything. The search box is expanded as soon as the menu is
 * created, and the list is hidden whenever the query is empty or the search icon is clicked, then
 * shown again once text is entered.
 */
package com.rn.countryliqurenew;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class search_menu extends AppCompatActivity
{
    private DataAdapter mAdapter;
    private ArrayList<AndroidVersion> mArrayList;
    Toolbar toolbar;
    LinearLayout lay_search_content;
    RecyclerView mRecyclerView;
    /**
     * BASE_URL is static and is rebuilt from splash.ip_address on every load.
     */
    public static String BASE_URL = "";
    SearchView searchView;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_menu);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);

        lay_search_content = findViewById(R.id.lay_search_content);

        mRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);

        loadJSON();
    }

    private void loadJSON()
    {
        // hotel_id defaults to "0" here when the preference is missing.
        final String hotel_id = splash.loginPreferences.getString("hotel_id", "0");

        Map<String,String> param = new HashMap<>();
        param.put("hotel_id", hotel_id);

        // Retrofit requires the base URL to end with "/", which this string ensures.
        BASE_URL = "http://" + splash.ip_address + "/";

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<JSONResponse> call = requestInterface.getJSON(param);

        // enqueue runs the request off the main thread, and Retrofit delivers these callbacks on
        // the Android main thread, so views can be touched directly.
        call.enqueue(new Callback<JSONResponse>()
        {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response)
            {
                JSONResponse jsonResponse = response.body();
                // body() is null for a non-successful HTTP response or when the body cannot be
                // converted, so the adapter is left unset.
                if(jsonResponse == null)
                {
                    Toast.makeText(search_menu.this, "Unable to load data", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The array is copied into an ArrayList before being handed to the adapter.
                mArrayList = new ArrayList<>(Arrays.asList(jsonResponse.getResult()));
                mAdapter = new DataAdapter(search_menu.this, mArrayList);
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t)
            {
                Toast.makeText(search_menu.this, "Unable to load data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.search, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setMaxWidth(Integer.MAX_VALUE);

        EditText txtSearch = ((EditText) searchView.findViewById(R.id.search_src_text));
        txtSearch.setTextColor(Color.WHITE);

        ImageView searchViewIcon = (ImageView) searchView.findViewById(R.id.search_button);
        searchViewIcon.setColorFilter(Color.WHITE);

        ImageView closeButtonImage = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButtonImage.setColorFilter(Color.WHITE);

        // Clicking the icon expands the search box at once; search() runs afterward, so the
        // search-click listener that hides the list does not fire for this first expansion.
        searchViewIcon.performClick();

        search(searchView);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    // METHOD FOR SEARCH
    private void search(SearchView searchView)
    {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // An empty query hides the list, e.g. after the user deletes all typed text.
                if(newText.trim().equals(""))
                {
                    mRecyclerView.setVisibility(View.GONE);
                }
                else
                {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }

                // Filtering runs only once the data has arrived; text typed before then is not
                // reapplied when the adapter is created.
                if(mAdapter != null)
                {
                    mAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Each later click on the search icon hides the list until some text is typed.
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }
}
