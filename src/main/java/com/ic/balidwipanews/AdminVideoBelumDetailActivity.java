/*
 * Shows one video picked from the unverified list. It plays the video, puts the title in an
 * editable field, shows the thumbnail, and offers admin actions on it. onCreate reads the Video
 * extra and the list URL, starts getData to look up the signed-in user's role, then wires the
 * buttons. Verify, update-title and delete each POST the video id to a server endpoint; a reply
 * containing "success" reopens the list with the same URL. The two other update buttons open
 * upload screens instead. The playback position survives instance-state restore through the
 * position field, which onPrepared reads. Back and toolbar navigation start the list activity
 * rather than finishing.
 */
package com.ic.balidwipanews;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminVideoBelumDetailActivity extends AppCompatActivity {

    final String LOG = AdminVideoBelumDetailActivity.class.getSimpleName();
    private VideoView videoView;
    private MediaController mediaController;
    private ProgressDialog progressDialog;
    /**
     * Playback position in milliseconds; 0 means a fresh start, which makes onPrepared autoplay,
     * and onRestoreInstanceState overwrites it with the saved value.
     */
    private int position = 0;
    private Video video;
    /**
     * btnVerifikasi visibility is decided later by showJSON, once the asynchronous user lookup
     * returns.
     */
    Button btnVerifikasi, btnUpdate, btnUpdateVideo, btnUpdateFoto, btnHapus;
    EditText tv_judul_video;
    ImageView ivGambarThumb;
    private ProgressDialog loading;
    SharedPreferences pref;
    /**
     * temp holds the playable video path, tempJ the title sent on update, and hak_akses and nama
     * are filled from the user lookup.
     */
    String getLink, email, temp, tempJ, hak_akses, nama;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_video_belum_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // getLink is read when the click happens, so the intent carries whatever the field holds
        // at that moment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminVideoBelumDetailActivity.this, AdminVideoBelumActivity.class);
                intent.putExtra("kirim_link", getLink);
                startActivity(intent);
            }
        });

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        // The Video object that AdminVideoBelumActivity put into the intent when an item was
        // clicked.
        video = (Video) getIntent().getSerializableExtra("video");

        videoView = (VideoView) findViewById(R.id.videoView);
        tv_judul_video = (EditText) findViewById(R.id.tvJudulVideoDetail);
        btnVerifikasi = (Button) findViewById(R.id.btnVerifikasi);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        btnUpdateVideo = (Button) findViewById(R.id.btnUpdateVideo);
        btnUpdateFoto = (Button) findViewById(R.id.btnUpdateFoto);
        btnHapus = (Button) findViewById(R.id.btnHapus);

        ivGambarThumb = (ImageView) findViewById(R.id.ivGambarThumb);

        // The request is asynchronous, so the lines below run before the role is known.
        getData();

        Bundle data = getIntent().getExtras();
        if (data != null) {
            getLink = (String) data.get("kirim_link");

        } else {
            Toast.makeText(getApplicationContext(), "GAGAL", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(AdminVideoBelumDetailActivity.this, AdminVideoBelumActivity.class);
            intent.putExtra("kirim_link", getLink);
            startActivity(intent);
        }

        if (video != null) {
            tv_judul_video.setText(video.judul_video);
            Picasso.with(getApplicationContext())
                    .load(video.gambar_video)
                    .into(ivGambarThumb);
        }

        // A fresh instance has no controller, so one is created, anchored to the video view and
        // attached to it.
        if (mediaController == null) {
            mediaController = new MediaController(AdminVideoBelumDetailActivity.this);

            mediaController.setAnchorView(videoView);

            videoView.setMediaController(mediaController);
        }

        try {
            // Spaces become %20 so the path parses as a URL, e.g. "a b.mp4" becomes "a%20b.mp4";
            // no other character is escaped.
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

            // Seek to the saved position; start playing only from the beginning
            public void onPrepared(MediaPlayer mp) {
                // After a restore, e.g. position 15000, playback seeks to 15 s and waits for the
                // user to press play; at 0 it starts on its own.
                videoView.seekTo(position);
                if (position == 0) {
                    videoView.start();
                }

                // When video Screen change size.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                        // Re-Set the videoView that acts as the anchor for the MediaController
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });

        btnVerifikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Form fields for the verify endpoint; the numeric id becomes a string through
                // concatenation with "".
                HashMap<String, String> postData = new HashMap<>();

                postData.put("txtEmail", email);
                postData.put("txtIdVideo", video.id_video + "");
                postData.put("mobile", "android");

                PostResponseAsyncTask verVideo = new PostResponseAsyncTask(AdminVideoBelumDetailActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        // A plain substring test, so any reply text containing "success" counts as
                        // success.
                        if (s.contains("success")) {
                            Toast.makeText(AdminVideoBelumDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AdminVideoBelumDetailActivity.this, AdminVideoBelumActivity.class);
                            intent.putExtra("kirim_link", getLink);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AdminVideoBelumDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                verVideo.execute("https://newsportal.example/api/admin_update_video_verifikasi.php");
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The title is read from the edit field at click time, so it includes the user's
                // edits.
                if (tv_judul_video.getText().toString().contains("\'")) {
                    tempJ = tv_judul_video.getText().toString();
                    tempJ = tempJ.replaceAll("\'", "\'");
                } else {
                    tempJ = tv_judul_video.getText().toString();
                }

                HashMap<String, String> postData = new HashMap<>();

                postData.put("txtJudul", tempJ);
                // The title update sends the new title and the id, but not the email.
                postData.put("txtIdVideo", video.id_video + "");
                postData.put("mobile", "android");

                PostResponseAsyncTask verVideo = new PostResponseAsyncTask(AdminVideoBelumDetailActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        if (s.contains("success")) {
                            Toast.makeText(AdminVideoBelumDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AdminVideoBelumDetailActivity.this, AdminVideoBelumActivity.class);
                            intent.putExtra("kirim_link", getLink);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AdminVideoBelumDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                verVideo.execute("https://newsportal.example/api/admin_update_video_judul.php");
            }
        });

        btnUpdateVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is passed as a string under "KirimIdVideo", together with the list URL so
                // the upload screen can lead back to the list.
                Intent intent = new Intent(AdminVideoBelumDetailActivity.this, AdminVideoBelumDetailVideoActivity.class);
                intent.putExtra("KirimIdVideo", video.id_video + "");
                intent.putExtra("kirim_link", getLink);
                startActivity(intent);
            }
        });

        btnUpdateFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thumbnail upload screen also gets a prompt message to show.
                Intent intent = new Intent(AdminVideoBelumDetailActivity.this, AdminVideoBelumDetailFotoActivity.class);
                intent.putExtra("KirimIdVideo", video.id_video + "");
                intent.putExtra("KirimPesan", "Silahkan upload Gambar Thumbnail Video");
                intent.putExtra("kirim_link", getLink);
                startActivity(intent);
            }
        });

        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes through a confirmation dialog; the negative button has no
                // listener, so it only closes the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AdminVideoBelumDetailActivity.this);

                alertDialogBuilder.setMessage("Apakah anda yakin hapus Video ini ?");

                alertDialogBuilder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> postData = new HashMap<>();

                        // The delete request carries only the id and the mobile marker.
                        postData.put("txtIdVideo", video.id_video + "");
                        postData.put("mobile", "android");

                        PostResponseAsyncTask verVideo = new PostResponseAsyncTask(AdminVideoBelumDetailActivity.this, postData, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);

                                if (s.contains("success")) {
                                    Toast.makeText(AdminVideoBelumDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(AdminVideoBelumDetailActivity.this, AdminVideoBelumActivity.class);
                                    intent.putExtra("kirim_link", getLink);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AdminVideoBelumDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        verVideo.execute("https://newsportal.example/api/admin_hapus_video.php");
                    }
                });

                alertDialogBuilder.setNegativeButton("TIDAK", null);

                alertDialogBuilder.show();
            }
        });
    }

    // When you change direction of phone, this method will be called.
    // It store the state of video (Current position)
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The "CurrentPosition" key written here is read back in onRestoreInstanceState, and
        // playback is paused once the position is recorded.
        super.onSaveInstanceState(savedInstanceState);

        // Store current position.
        savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());
        videoView.pause();
    }


    // After rotating the phone. This method is called.
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Get saved position.
        position = savedInstanceState.getInt("CurrentPosition");
        // Seeking here and again in onPrepared, which uses the same position field, puts playback
        // at the saved point once the player is ready.
        videoView.seekTo(position);
    }

    private void getData() {
        // The two false arguments make the dialog determinate and not cancelable, so it stays
        // until a response listener dismisses it.
        loading = ProgressDialog.show(AdminVideoBelumDetailActivity.this, "Mohon tunggu", "......", false, false);
        String url = "https://newsportal.example/api/cekuser.php?email=" + Uri.encode(email);
        // The URL-only StringRequest constructor sends a GET request.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error showJSON is never called, so btnVerifikasi keeps the
                // visibility set in the layout.
                loading.dismiss();
                Toast.makeText(AdminVideoBelumDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        JSONObject jsonObject = null;
        // Both fields reset to "" first, so a malformed reply falls through to the else branch and
        // hides the verify button.
        hak_akses = "";
        nama = "";

        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first user record in "result" is used.
            JSONObject userData = result.getJSONObject(0);
            hak_akses = userData.getString("hak_akses");
            nama = userData.getString("nama");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(LOG, "showJSON: " + hak_akses);

        // Only editors may verify videos
        if (hak_akses.equals("Redaksi")) {
            btnVerifikasi.setVisibility(View.VISIBLE);
        } else {
            btnVerifikasi.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming the back key means this activity is not finished; a new list instance is
        // started with the same URL.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns to the unverified video list.
            Intent intent = new Intent(AdminVideoBelumDetailActivity.this, AdminVideoBelumActivity.class);
            intent.putExtra("kirim_link", getLink);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
