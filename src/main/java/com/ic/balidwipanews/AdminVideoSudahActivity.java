/*
 * Lists videos fetched from a link passed in the intent, and opens a detail screen for the one
 * tapped. onCreate reads the session email and the "kirim_link" extra, initialises the universal
 * image loader, then runs a PostResponseAsyncTask on that link with this activity as its callback.
 * processFinish parses the JSON reply into videoList, binds title, category and thumbnail to each
 * row through a FunDapter, and sets the row click handler. The adapter and the click handler share
 * videoList, so a row position is also a list index. The back key starts AdminActivity and
 * consumes the event.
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

public class AdminVideoSudahActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = "KelolaVideo";

    SharedPreferences pref;
    String email;
    /**
     * URL the video list is loaded from, received as "kirim_link"; it is handed on to the detail
     * screen so that screen can reopen this list with the same source.
     */
    String getLink;

    private ListView lv_video;
    private ArrayList<Video> videoList;
    private FunDapter<Video> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_video_sudah);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //sharedpref
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        //dapat link
        Bundle b = getIntent().getExtras();
        // With no extras, getLink stays null, a failure toast shows and MenuActivity is started,
        // but onCreate still continues to the load below.
        if(b != null){
            getLink = (String) b.get("kirim_link");
        }else{
            Toast.makeText(getApplicationContext(), "GAGAL", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, MenuActivity.class);
            startActivity(intent);
        }

        //inisialisasi image
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(UILConfig.config(this));

        //inisialisasi view
        lv_video = findViewById(R.id.lvVideo);

        // Passing this activity as the AsyncResponse routes the reply to processFinish, which
        // needs lv_video already found and the image loader already initialised, so both steps
        // come before execute.
        PostResponseAsyncTask taskLoadVideo = new PostResponseAsyncTask(AdminVideoSudahActivity.this, AdminVideoSudahActivity.this);
        taskLoadVideo.execute(getLink);
    }

    @Override
    public void processFinish(String s) {
        // The reply is parsed as a JSON array of Video objects, one list row per element.
        videoList = new JsonConverter<Video>().toArrayList(s, Video.class);

        // The dictionary maps each row view id to the Video field it shows, and FunDapter applies
        // it to every row it binds.
        BindDictionary<Video> dict = new BindDictionary<>();
        dict.addStringField(R.id.tvJudulVideo, new StringExtractor<Video>() {
            @Override
            public String getStringValue(Video video, int position) {
                return video.judul_video;
            }
        });

        dict.addStringField(R.id.tvKategori, new StringExtractor<Video>() {
            @Override
            public String getStringValue(Video video, int position) {
                return video.video_kategori;
            }
        });

        // The thumbnail URL comes from gambar_video and is loaded asynchronously by the universal
        // image loader set up in onCreate.
        dict.addDynamicImageField(R.id.ivFotoVideo, new StringExtractor<Video>() {
            @Override
            public String getStringValue(Video video, int position) {
                return video.gambar_video;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
                // Clearing padding and adjusting bounds lets the image fill the row while keeping
                // its aspect ratio.
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        // The adapter is built over videoList itself, which is what lets the click handler index
        // it by row position.
        adapter = new FunDapter<>(AdminVideoSudahActivity.this, videoList, R.layout.layout_list_video_admin, dict);
        lv_video.setAdapter(adapter);

        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the third row gives position 2, so videoList.get(2) is opened.
                Video v = videoList.get(position);

                Intent intent = new Intent(AdminVideoSudahActivity.this, AdminVideoSudahDetailActivity.class);
                // The detail screen reads this back with getSerializableExtra, so Video travels as
                // a Serializable.
                intent.putExtra("video", v);
                intent.putExtra("kirim_link", getLink);

                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true skips the default back handling, so this activity is not finished by the
        // key; all other keys go to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(AdminVideoSudahActivity.this, AdminActivity.class);
            startActivity(intent);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
