/*
 * Shows one video for an admin to edit: it plays the video, shows its thumbnail and editable
 * title, and offers rename, replace video, replace thumbnail and delete. onCreate reads the Video
 * and "kirim_link" extras, attaches a MediaController to the VideoView, and wires the buttons.
 * Rename and delete POST the video id to server scripts, and when the reply contains "success"
 * they start AdminVideoSudahActivity with the same link. The playback offset is kept across
 * recreation by onSaveInstanceState and onRestoreInstanceState through the position field, which
 * the prepared listener reads to seek and to decide whether to autoplay. Up, back and every
 * successful action start the list screen anew with getLink rather than just finishing.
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

public class AdminVideoSudahDetailActivity extends AppCompatActivity {

    final String LOG = AdminVideoSudahDetailActivity.class.getSimpleName();
    EditText tv_judul_video;
    Button btnUpdate, btnUpdateVideo, btnUpdateFoto, btnHapus;
    ImageView ivGambarThumb;
    /**
     * temp holds the playable path of the video, and tempJ the title text sent on update.
     */
    String temp, tempJ;

    SharedPreferences pref;
    String email;
    /**
     * Source link of the list screen, carried on every navigation back to it so it reloads the
     * same set of videos.
     */
    String getLink;

    private Video video;

    private MediaController mediaController;
    private VideoView videoView;
    /**
     * Playback offset in milliseconds to resume from; it is 0 on a fresh start and is set from
     * saved state in onRestoreInstanceState.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_video_sudah_detail);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //toolbar goback
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The up arrow starts the list screen with the same link instead of popping back through
        // the stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminVideoSudahDetailActivity.this, AdminVideoSudahActivity.class);
                intent.putExtra("kirim_link", getLink);
                startActivity(intent);
            }
        });

        //sharedpref
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        //dapat video
        video = (Video) getIntent().getSerializableExtra("video");

        //inisialisasi view
        videoView = findViewById(R.id.videoView);
        tv_judul_video = findViewById(R.id.tvJudulVideoDetail);
        btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdateVideo = findViewById(R.id.btnUpdateVideo);
        btnUpdateFoto = findViewById(R.id.btnUpdateFoto);
        btnHapus = findViewById(R.id.btnHapus);
        ivGambarThumb = findViewById(R.id.ivGambarThumb);

        //dapat link
        Bundle b = getIntent().getExtras();
        // Without extras, a toast shows and the list screen is started while getLink is still
        // null, and onCreate keeps running.
        if(b != null){
            getLink = (String) b.get("kirim_link");
        }else{
            Toast.makeText(getApplicationContext(), "GAGAL", Toast.LENGTH_LONG).show();

            Intent intent = new Intent(AdminVideoSudahDetailActivity.this, AdminVideoSudahActivity.class);
            intent.putExtra("kirim_link", getLink);
            startActivity(intent);
        }

        // Title and thumbnail are filled only when a "video" extra was present.
        if(video != null) {
            tv_judul_video.setText(video.judul_video);

            //thumbnail
            Picasso.with(getApplicationContext()).load(video.gambar_video).into(ivGambarThumb);
        }

        //mediacontroller
        if(mediaController == null) {
            // create an object of media controller class
            mediaController = new MediaController(AdminVideoSudahDetailActivity.this);
            // Anchoring to the VideoView places the playback controls over it.
            mediaController.setAnchorView(videoView);

            // set the media controller for video view
            videoView.setMediaController(mediaController);
        }

        // set the uri for the video view, encoding spaces
        try {
            // Spaces become %20 so the path works as a URI, e.g. "my clip.mp4" becomes
            // "my%20clip.mp4"; other characters are left as they are. Any exception in this block
            // is logged, and onCreate goes on.
            if (video.link_video.contains(" ")) {
                temp = video.link_video;
                temp = temp.replaceAll(" ", "%20");
            } else {
                temp = video.link_video;
            }

            videoView.setVideoPath(temp);
        } catch (Exception e) {

            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Resume from the saved position, autoplay only from the start
            @Override
            public void onPrepared(MediaPlayer mp) {
                // This runs once the video is prepared. It seeks to the stored offset and
                // autoplays only from the start; a restored offset of 42000 seeks to 42 s and
                // waits for the user to press play.
                videoView.seekTo(position);

                if (position == 0) {
                    videoView.start();
                }

                //re-anchor the media controller when the video size changes
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Re-anchoring after a size change keeps the controls aligned with the
                        // resized view.
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tv_judul_video.getText().toString().contains("'")){
                    tempJ = tv_judul_video.getText().toString();
                    tempJ = tempJ.replaceAll("'", "'");
                }else{
                    tempJ = tv_judul_video.getText().toString();
                }

                // The post body carries the title, the id as a string and the "mobile" flag.
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtJudul", tempJ);
                postData.put("txtIdVideo", video.id_video + "");
                postData.put("mobile", "android");

                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(AdminVideoSudahDetailActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        // Success is a substring match on the reply; any other reply shows the
                        // retry toast and keeps this screen open.
                        if (s.contains("success")) {
                            Toast.makeText(AdminVideoSudahDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();

                            // The list screen is restarted with the same link, so it fetches again
                            // and shows the new title.
                            Intent intent = new Intent(AdminVideoSudahDetailActivity.this, AdminVideoSudahActivity.class);
                            intent.putExtra("kirim_link", getLink);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AdminVideoSudahDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                taskRead.execute("https://news-portal.example/api/admin_update_video_judul.php");
            }
        });

        btnUpdateVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replacing the video file happens on its own screen, which gets the id as a
                // string plus the link for returning.
                Intent intent = new Intent(AdminVideoSudahDetailActivity.this, AdminVideoSudahDetailVideoActivity.class);
                intent.putExtra("KirimIdVideo", video.id_video + "");
                intent.putExtra("kirim_link", getLink);
                startActivity(intent);
            }
        });

        btnUpdateFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminVideoSudahDetailActivity.this, AdminVideoSudahDetailFotoActivity.class);
                intent.putExtra("KirimIdVideo", video.id_video + "");
                // Besides the id and link, the thumbnail screen gets a prompt string under
                // "KirimPesan".
                intent.putExtra("KirimPesan", "Silahkan upload Gambar Thumbnail Video");
                intent.putExtra("kirim_link", getLink);
                startActivity(intent);
            }
        });

        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion needs confirmation; only the "YA" button sends the request.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AdminVideoSudahDetailActivity.this);

                alertDialogBuilder.setMessage("Apakah anda yakin hapus Video ini ?");

                alertDialogBuilder.setPositiveButton("YA",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                HashMap<String, String> postData = new HashMap<>();
                                // The delete request sends only the id and the "mobile" flag.
                                postData.put("txtIdVideo", video.id_video + "");
                                postData.put("mobile", "android");

                                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(AdminVideoSudahDetailActivity.this, postData, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG, s);

                                        if (s.contains("success")) {
                                            Toast.makeText(AdminVideoSudahDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent(AdminVideoSudahDetailActivity.this, AdminVideoSudahActivity.class);
                                            intent.putExtra("kirim_link", getLink);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(AdminVideoSudahDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                taskRead.execute("https://news-portal.example/api/admin_hapus_video.php");
                            }
                        });

                // A null listener means "TIDAK" only dismisses the dialog.
                alertDialogBuilder.setNegativeButton("TIDAK", null);

                // show alert
                alertDialogBuilder.show();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Store current position.
        savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());
        videoView.pause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Get saved position.
        position = savedInstanceState.getInt("CurrentPosition");
        // Besides this seek, position is read again by the prepared listener, which seeks once
        // more and skips autoplay when the offset is nonzero.
        videoView.seekTo(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the list screen with the same link and consumes the key, so this activity is
        // not finished by it.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(AdminVideoSudahDetailActivity.this, AdminVideoSudahActivity.class);
            intent.putExtra("kirim_link", getLink);
            startActivity(intent);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
