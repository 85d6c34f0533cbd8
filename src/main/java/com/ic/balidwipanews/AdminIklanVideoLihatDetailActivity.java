/*
 * Lets an admin watch one video ad, rename it, delete it, or go on to replace its video file or
 * thumbnail. onCreate reads the Video passed under the "video" extra, fills the title field and
 * thumbnail, and prepares a VideoView with a MediaController. Rename and delete each POST the
 * video id with a mobile flag and, when the reply contains "success", start the list activity
 * again so it refetches from the server. The position field ties state saving to playback:
 * onSaveInstanceState stores the playback time, onRestoreInstanceState reads it back, and the
 * prepared listener seeks there and starts automatically only when it is zero. Toolbar navigation
 * and the back key both start the list activity anew.
 */
package com.ic.balidwipanews;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class AdminIklanVideoLihatDetailActivity extends AppCompatActivity {

    final String LOG = AdminIklanVideoLihatDetailActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * temp holds the playable link built in onCreate; tempJ holds the title sent by the update
     * button.
     */
    String email, temp, tempJ;
    EditText tv_judul_video;
    Button btnUpdate, btnHapus, btnUpdateFoto, btnUpdateVideo;
    ImageView ivGambarThumb;
    private Video video;
    private VideoView videoView;
    private MediaController mediaController;
    /**
     * Playback offset in milliseconds; 0 means a fresh start that plays automatically.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_iklan_video_lihat_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow starts a new list activity rather than finishing, so the list is fetched
        // again from the server.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent beranda = new Intent(AdminIklanVideoLihatDetailActivity.this, AdminIklanVideoLihatActivity.class);
                startActivity(beranda);
            }
        });

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");

        // Null if the screen was started without the "video" extra; the title and thumbnail are
        // then left empty.
        video = (Video) getIntent().getSerializableExtra("video");
        videoView = (VideoView) findViewById(R.id.videoView);
        tv_judul_video = (EditText) findViewById(R.id.tvJudulVideoDetail);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        btnUpdateVideo = (Button) findViewById(R.id.btnUpdateVideo);
        btnUpdateFoto = (Button) findViewById(R.id.btnUpdateFoto);
        btnHapus = (Button) findViewById(R.id.btnHapus);
        ivGambarThumb = (ImageView) findViewById(R.id.ivGambarThumb);

        if (video != null) {
            tv_judul_video.setText(video.judul_video);
            Picasso.with(getApplicationContext()).load(video.gambar_video)
                    .into(ivGambarThumb);
        }

        //Set the media controller buttons
        if (mediaController == null) {
            // The controller is anchored to the VideoView so its play, pause and seek controls
            // appear over the video.
            mediaController = new MediaController(AdminIklanVideoLihatDetailActivity.this);

            // Set the videoView that acts as the anchor for the MediaController.
            mediaController.setAnchorView(videoView);

            // Set MediaController for VideoView
            videoView.setMediaController(mediaController);
        }

        // Any exception while building or setting the path is logged, and the rest of the screen
        // is still set up without playback.
        try {
            // Spaces in the video link are URL-encoded
            if (video.link_video.contains(" ")){
                temp = video.link_video;
                temp = temp.replaceAll(" ","%20");
            }else {
                temp = video.link_video;
            }
            videoView.setVideoPath(temp);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            // Play the video from the saved position
            @Override
            public void onPrepared(MediaPlayer mp) {

                // On first open position is 0, so the video plays from the start. After a restore,
                // for example with 15000, it seeks to 15 s and stays paused until the user presses
                // play.
                videoView.seekTo(position);
                if (position == 0) {
                    videoView.start();
                }

                // When video Screen change size.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    // Re-anchors the controller after a size change so it stays aligned with the
                    // resized view.
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Re-Set the videoView that acts as the anchor for the MediaController
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_judul_video.getText().toString().contains("'")) {
                    tempJ = tv_judul_video.getText().toString();
                    tempJ = tempJ.replaceAll("'", "'");
                } else {
                    tempJ = tv_judul_video.getText().toString();
                }

                // The id is turned into text by string concatenation. The same three keys are
                // expected by the title update endpoint.
                HashMap<String,String> postData = new HashMap<String,String>();
                postData.put("txtJudul", tempJ);
                postData.put("txtIdVideo", ""+video.id_video);
                postData.put("mobile", "android");

                PostResponseAsyncTask updateAdminVideo =
                        new PostResponseAsyncTask(AdminIklanVideoLihatDetailActivity.this, postData,
                                new AsyncResponse() {
                                    @Override
                                    public void processFinish(String result){
                                        Log.d(LOG, result);

                                        // Success is a substring match, so any reply containing
                                        // "success" counts. Any other reply only shows a retry
                                        // toast and keeps the screen open.
                                        if(result.contains("success")){
                                            Toast.makeText(AdminIklanVideoLihatDetailActivity.this, "Berhasil",
                                                    Toast.LENGTH_SHORT).show();
                                            // Opens a fresh list so the renamed title is shown
                                            // after the server refetch.
                                            Intent iklanList = new Intent(AdminIklanVideoLihatDetailActivity.this, AdminIklanVideoLihatActivity.class);
                                            startActivity(iklanList);
                                        }else{Toast.makeText(AdminIklanVideoLihatDetailActivity.this, "Coba lagi Ada Kesalahan!",
                                                Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                updateAdminVideo.execute("https://portal.example/android/admin_update_video_judul.php");

            }
        });

        btnUpdateVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replacing the video file is handed to another activity, which gets the id as a
                // string under "KirimIdVideo".
                Intent uploadVideo = new Intent(AdminIklanVideoLihatDetailActivity.this, AdminIklanVideoLihatDetailVideoActivity.class);
                uploadVideo.putExtra("KirimIdVideo", ""+video.id_video);
                startActivity(uploadVideo);

            }
        });

        btnUpdateFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent uploadImage = new Intent(AdminIklanVideoLihatDetailActivity.this, AdminIklanVideoLihatDetailFotoActivity.class);
                uploadImage.putExtra("KirimIdVideo", ""+video.id_video);
                // Besides the id, the thumbnail screen receives the prompt text to show under
                // "KirimPesan".
                uploadImage.putExtra("KirimPesan", "Silahkan upload Gambar Thumbnail Video");
                startActivity(uploadImage);

            }
        });

        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Hapus Video

                AlertDialog.Builder builder = new AlertDialog.Builder(AdminIklanVideoLihatDetailActivity.this);
                // Deletion runs only from the positive button. The null negative listener just
                // dismisses the dialog.
                builder.setMessage("Apakah anda yakin hapus Video ini ?");
                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String,String> postData = new HashMap<String,String>();
                        // Only the id and the mobile flag are sent. The reply is judged by the
                        // same "success" substring rule as the rename.
                        postData.put("txtIdVideo", ""+video.id_video);
                        postData.put("mobile", "android");

                        PostResponseAsyncTask hapusIklanVideo =
                                new PostResponseAsyncTask(AdminIklanVideoLihatDetailActivity.this, postData,
                                        new AsyncResponse() {
                                            @Override
                                            public void processFinish(String result){
                                                Log.d(LOG, result);

                                                if(result.contains("success")){
                                                    Toast.makeText(AdminIklanVideoLihatDetailActivity.this, "Berhasil",
                                                            Toast.LENGTH_SHORT).show();
                                                    Intent iklanList = new Intent(AdminIklanVideoLihatDetailActivity.this,
                                                            AdminIklanVideoLihatActivity.class);
                                                    startActivity(iklanList);
                                                }else{Toast.makeText(AdminIklanVideoLihatDetailActivity.this, "Coba lagi Ada Kesalahan!",
                                                        Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                        hapusIklanVideo.execute("https://portal.example/android/admin_hapus_video.php");
                    }
                });
                builder.setNegativeButton("TIDAK", null);
                builder.show();
            }
        });
    }

    // When you change direction of phone, this method will be called.
    // It store the state of video (Current position)
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Runs on rotation and other state saves: it stores the current playback time under
        // "CurrentPosition" and then pauses the video.
        super.onSaveInstanceState(savedInstanceState);

        // Store current position.
        savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());
        videoView.pause();
    }

    // After rotating the phone. This method is called.
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        // getInt returns 0 when the key is absent, which makes the prepared listener start
        // playback automatically.
        super.onRestoreInstanceState(savedInstanceState);

        // Get saved position.
        position = savedInstanceState.getInt("CurrentPosition");
        // Seeks now, and onPrepared seeks again to the same position once the player is ready.
        videoView.seekTo(position);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts a new list activity and consumes the key instead of returning to whatever
        // screen was below.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent goMainActivity = new Intent(this, AdminIklanVideoLihatActivity.class);
            startActivity(goMainActivity);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
