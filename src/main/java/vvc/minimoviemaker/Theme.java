/*
 * Shows a grid of themes from a remote list, and each tile opens its link through a VIEW intent.
 * The names, links and image URLs live in three index-aligned static lists in AppData, so a later
 * visit reuses them without a new request. When the lists are empty, fetchThemes calls ApiClient
 * on a new thread, parses the JSON into the lists and then calls populateGrid. Without a network
 * connection only a toast appears and the grid stays empty.
 */
package vvc.minimoviemaker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vvc.minimoviemaker.adapter.MoreAppsAdapter;
import vvc.minimoviemaker.util.ApiClient;
import vvc.minimoviemaker.util.AppData;

public class Theme extends AppCompatActivity {

    ImageView backButton;
    private GridView moreAppsGrid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_theme);

        moreAppsGrid = (GridView)findViewById(R.id.grid_More_Apps);

        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (isNetworkAvailable()) {
            // Only imageUrls is checked; the three lists are filled together, so their sizes
            // match.
            if(AppData.imageUrls.size()>0) {

                populateGrid();
            } else{

                fetchThemes();
            }
        } else {
            Toast.makeText(this,"No Internet Connection.",Toast.LENGTH_SHORT).show();
        }
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    private void populateGrid() {
        final MoreAppsAdapter adapter = new MoreAppsAdapter(this, AppData.themeLinks, AppData.imageUrls, AppData.themeNames);
            // setAdapter is posted to the UI thread because populateGrid can also be reached from
            // the fetch callback, which may not run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    moreAppsGrid.setAdapter(adapter);
                }
            });

        moreAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Create the intent object which needs to be sent to redirect to Google Play Store
                Uri store = Uri.parse(AppData.themeLinks.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, store);
                try {
                    // Now try to start a new Activity from the intent object
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can open the link, so show feedback instead of crashing
                    Toast.makeText(Theme.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void fetchThemes() {
        // Clears the cache first, so a failed or empty response leaves no stale tiles for later
        // visits.
        AppData.imageUrls.clear();
        AppData.themeNames.clear();
        AppData.themeLinks.clear();

        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.request("", "theme_splash/155/1", false, new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(int code, String result) {
                        System.out.println("Response-"+result);
                        System.out.println("Code-"+code);
                        try {
                            // Cleared again just before filling, so the lists hold only this
                            // response's entries.
                            AppData.themeLinks.clear();
                            AppData.themeNames.clear();
                            AppData.imageUrls.clear();
                            // Expects an object with a "data" array whose items each carry
                            // theme_name, theme_link and image.
                            JSONObject jObj = new JSONObject(result);
                            JSONArray jArray = jObj.getJSONArray("data");
                            System.out.println("jArray APP--"+jArray);
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject theme = jArray.getJSONObject(i);
                                final String appName = theme.getString("theme_name");
                                final String appLink = theme.getString("theme_link");
                                final String imageUrl = theme.getString("image");
                                System.out.println("photo_url -" + appName);
                                System.out.println("photo_url -" + appLink);
                                System.out.println("photo_url -" + imageUrl);
                                // All three strings are read before anything is added, so an item
                                // missing a key throws first and the lists stay aligned. For
                                // example, if the third item lacks image, the lists keep two
                                // entries each and populateGrid is skipped; this visit shows
                                // nothing, but the next one shows those two.
                                AppData.imageUrls.add(imageUrl);
                                AppData.themeNames.add(appName);
                                AppData.themeLinks.add(appLink);
                            }
                            populateGrid();

                        } catch (JSONException e) {
                            // Parsing errors are only logged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {


                    }
                });
            }
        }).start();
    }
}
