/*
 * Shows a list of videos fetched from the server URL that arrives in the "kirim_link" intent
 * extra, and opens a chosen video in the detail screen. onCreate reads the session email and the
 * URL, sets up the shared image loader, and starts a PostResponseAsyncTask. That task calls
 * processFinish with the response text, which becomes a list of Video objects bound to the
 * ListView through a FunDapter. The same URL is passed on to the detail screen so it can reopen
 * this list.
 */
package com.ic.balidwipanews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.amigold.fundapter.BindDictionary;
import com.amigold.fundapter.FunDapter;
import com.amigold.fundapter.extractors.StringExtractor;
import com.amigold.fundapter.interfaces.DynamicImageLoader;
import com.kosalgeek.android.json.JsonConverter;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AdminVideoBelumActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = "KelolaVideo";
    /**
     * getLink holds the list URL from the intent; it is kept so it can be forwarded to the detail
     * screen on each item click.
     */
    String email, getLink;
    /**
     * Filled only in processFinish; the click listener indexes into it by row position, which
     * lines up because the adapter is built from this same list.
     */
    private ArrayList<Video> videoList;
    private ListView lv_video;
    SharedPreferences pref;
    private FunDapter<Video> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_video_belum);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The session preferences file is named by R.string.session; a missing email reads as "".
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        Bundle data = getIntent().getExtras();
        // Without extras the else branch shows a toast and starts MenuActivity; with extras
        // getLink is the URL requested below.
        if (data != null) {
            getLink = (String) data.get("kirim_link");

        } else {
            Toast.makeText(getApplicationContext(), "GAGAL", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(AdminVideoBelumActivity.this, MenuActivity.class);
            startActivity(intent);
        }

        // The global ImageLoader singleton must be initialised before any row asks it to display
        // an image in processFinish.
        ImageLoader.getInstance().init(UILConfig.config(AdminVideoBelumActivity.this));

        lv_video = findViewById(R.id.lvVideo);

        // This activity is both the context and the AsyncResponse, so the response string comes
        // back through processFinish; no post data is given.
        PostResponseAsyncTask getVideo = new PostResponseAsyncTask(AdminVideoBelumActivity.this, AdminVideoBelumActivity.this);
        getVideo.execute(getLink);
    }

    @Override
    public void processFinish(String s) {
        JsonConverter<Video> converter = new JsonConverter<>();
        // Parses the response as a JSON array, one Video per element.
        videoList = converter.toArrayList(s, Video.class);

        // Maps row view ids to Video fields; FunDapter applies these extractors to each row.
        BindDictionary<Video> dictionary = new BindDictionary<>();

        dictionary.addStringField(R.id.tvJudulVideo, new StringExtractor<Video>() {
            @Override
            public String getStringValue(Video item, int position) {
                return item.judul_video;
            }
        });

        dictionary.addStringField(R.id.tvKategori, new StringExtractor<Video>() {
            @Override
            public String getStringValue(Video item, int position) {
                return item.video_kategori;
            }
        });

        // The extractor supplies the thumbnail URL and the loader displays it through ImageLoader,
        // then removes padding and lets the view keep the image's aspect ratio.
        dictionary.addDynamicImageField(R.id.ivFotoVideo,
                new StringExtractor<Video>() {
                    @Override
                    public String getStringValue(Video c, int position) {
                        return c.gambar_video; /* The url to load the image into the ImageView */
                    }
                },
                new DynamicImageLoader() {
                    @Override
                    public void loadImage(String url, ImageView iv) {
                        ImageLoader.getInstance().displayImage(url, iv);
                        iv.setPadding(0, 0, 0, 0);
                        iv.setAdjustViewBounds(true);
                        return;
                    }
                });

        // The adapter is rebuilt every time a response arrives, using the layout_list_video_admin
        // row layout.
        adapter = new FunDapter<>(this, videoList, R.layout.layout_list_video_admin, dictionary);
        lv_video.setAdapter(adapter);

        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Video video = videoList.get(position);

                Intent intent = new Intent(AdminVideoBelumActivity.this, AdminVideoBelumDetailActivity.class);
                // The detail screen reads this back with getSerializableExtra, so the Video
                // travels as a serialized copy.
                intent.putExtra("video", video);
                intent.putExtra("kirim_link", getLink);
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns to the admin menu.
            Intent intent = new Intent(AdminVideoBelumActivity.this, AdminActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
