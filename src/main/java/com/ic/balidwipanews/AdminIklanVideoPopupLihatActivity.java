/*
 * Shows the admin list of popup video ads. onCreate reads the session email, initializes the
 * shared ImageLoader and sends a request to the server, and the reply arrives in processFinish
 * because the activity is its own AsyncResponse. processFinish turns the JSON reply into Video
 * objects and binds each one's title, category and thumbnail to a row through FunDapter. Tapping a
 * row passes that Video to the detail screen, and Back opens the admin screen.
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

public class AdminIklanVideoPopupLihatActivity extends AppCompatActivity implements AsyncResponse {
    private ListView lv_video;
    SharedPreferences pref;
    String email;
    /**
     * videoList is replaced on every server reply and is the list that row clicks index into, so
     * positions match the adapter's rows.
     */
    private FunDapter<Video> adapter; private ArrayList<Video> videoList;
    final String LOG = "KelolaVideo";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_iklan_video_popup_lihat);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        // The ImageLoader singleton has to be initialized before displayImage is called in the row
        // image loader, so this runs before the request is sent.
        ImageLoader.getInstance().init(UILConfig.config(AdminIklanVideoPopupLihatActivity.this));
        lv_video = (ListView) findViewById(R.id.lvVideo);
        // Sends no form data; the reply goes to processFinish below.
        new PostResponseAsyncTask(this, this)
                .execute("https://portal.example/android/admin_list_iklan_video_popup.php");

    }

    @Override
    public void processFinish(String output) {
        // The reply must be a JSON array whose keys match Video's fields for JsonConverter to fill
        // them.
        videoList = new JsonConverter<Video>().toArrayList(output, Video.class);

        BindDictionary<Video> dictionary=new BindDictionary<>();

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

        // The extractor supplies the thumbnail URL and the loader fetches it into the row's
        // ImageView; clearing the padding and enabling adjustViewBounds lets the image fill the
        // view at its own aspect ratio.
        dictionary.addDynamicImageField(R.id.ivFotoVideo, new StringExtractor<Video>() {
            @Override
            public String getStringValue(Video item, int position) {
                return item.gambar_video;
            }
         }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView img) {
                ImageLoader.getInstance().displayImage(url,img);
                img.setPadding(0,0,0,0);
                img.setAdjustViewBounds(true);
            }
        });
        //Class,data,layout Adapter
        adapter = new FunDapter<Video>(this, videoList, R.layout.layout_list_video_admin, dictionary);
        //set data pada layout
        lv_video.setAdapter(adapter);
        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built on this same list, so the clicked position indexes
                // videoList directly.
                Video video = videoList.get(position);
                Intent intent = new Intent(AdminIklanVideoPopupLihatActivity.this,AdminIklanVideoPopupLihatDetailActivity.class);
                // Passed as a Serializable extra, which the detail screen reads back with
                // getSerializableExtra.
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode)
        {
            // Returning true consumes Back, so this activity is not finished by the key; other
            // keys get the default handling.
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(this, AdminActivity.class));
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
