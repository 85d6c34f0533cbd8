/*
 * Shows the admin a list of video ads fetched from the server and opens a detail screen for the
 * tapped one. onCreate reads the session email, sets up the image loader and list view, then
 * starts a POST task with this activity as the callback. processFinish receives the JSON text,
 * turns it into Video objects, binds title, category and thumbnail to each row, and wires up row
 * taps. The videoList field is shared between processFinish and the click listener, so rows can be
 * tapped only after the response has been parsed. The back key opens AdminActivity instead of
 * finishing this screen.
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

public class AdminIklanVideoLihatActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Log tag, used here to print the session email.
     */
    final String LOG = "KelolaVideo";
    SharedPreferences pref;
    String email;
    private ArrayList<Video> videoList;
    private FunDapter<Video> adapter;
    private ListView lv_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_iklan_video_lihat);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Session preferences file named by R.string.session; a missing email is read as an empty
        // string.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        //Config Universal Image Loader
        ImageLoader.getInstance().init(UILConfig.config(this));


        //Fetch daftar video
        lv_video = (ListView) findViewById(R.id.lvVideo);
        // This activity is both the context and the AsyncResponse, so the server reply arrives in
        // processFinish.
        PostResponseAsyncTask getListAdminVideo =
                new PostResponseAsyncTask
                        (AdminIklanVideoLihatActivity.this, AdminIklanVideoLihatActivity.this);
        getListAdminVideo.execute("https://portal.example/android/admin_list_iklan_video.php");
    }

    @Override
    public void processFinish(String output) {
        JsonConverter<Video> converter = new JsonConverter<Video>();
        // Parses the whole response text into a list of Video; the list and the adapter below are
        // rebuilt on every response.
        videoList = converter.toArrayList(output, Video.class);

        BindDictionary<Video> dictionary = new BindDictionary<Video>();
        dictionary.addStringField(R.id.tvJudulVideo, new StringExtractor<Video>() {
            @Override
            public String getStringValue(Video video, int position) {
                return video.judul_video;
            }
        });
        dictionary.addStringField(R.id.tvKategori, new StringExtractor<Video>() {
            @Override
            public String getStringValue(Video video, int position) {
                return video.video_kategori;
            }
        });

        //Universal Image Loader
        dictionary.addDynamicImageField(R.id.ivFotoVideo, new StringExtractor<Video>() {
            @Override
            public String getStringValue(Video video, int position) {
                return video.gambar_video;
            }
        }, new DynamicImageLoader() {
            // Each thumbnail URL is loaded through the Universal Image Loader set up in onCreate.
            // Padding is cleared and bounds are adjusted so the image fills the row at its own
            // aspect ratio.
            @Override
            public void loadImage(String s, ImageView imageView) {
                ImageLoader.getInstance().displayImage(s, imageView);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        // The adapter inflates layout_list_video_admin for each row and fills it from the
        // dictionary bindings.
        adapter = new FunDapter<Video>(this, videoList, R.layout.layout_list_video_admin, dictionary);
        lv_video.setAdapter(adapter);
        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter was given this same list, so the clicked position indexes the
                // matching Video.
                Video video = videoList.get(position);
                Intent modifVideo = new Intent(AdminIklanVideoLihatActivity.this, AdminIklanVideoLihatDetailActivity.class);
                // The Video is sent as a Serializable extra under "video", which the detail screen
                // reads back with getSerializableExtra.
                modifVideo.putExtra("video",  video);
                startActivity(modifVideo);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts a new AdminActivity, and returning true consumes the key, so this activity
        // is not finished by it.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent goMainActivity = new Intent(this,AdminActivity.class);
            startActivity(goMainActivity);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
