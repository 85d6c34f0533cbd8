/*
 * Shows one popup video ad, received as a serializable Video extra, and lets the admin play it,
 * edit its title, duration and wait time, switch it between active and inactive, and open screens
 * that replace the video file or the thumbnail. onCreate fills the fields from the Video, sets up
 * a VideoView with a MediaController, and wires each button either to a confirmation dialog and
 * POST or to another screen, all keyed by the ad's id_iklan_popup. A reply containing "success"
 * from any of the three POST requests opens the list screen again, whose onCreate reloads the
 * data. The playback offset survives recreation through onSaveInstanceState and
 * onRestoreInstanceState, which set the position field that onPrepared reads.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class AdminIklanVideoPopupLihatDetailActivity extends AppCompatActivity {
    final String LOG = AdminIklanVideoPopupLihatDetailActivity.class.getSimpleName();
    EditText tv_judul_video,tvDurasiDetail,tvMasatungguDetail,tvStatus;
    SharedPreferences pref;
    /**
     * tempJ holds the title to be posted; temp holds the playable path after spaces in the link
     * are encoded.
     */
    String email,tempJ,temp;
    ImageView ivGambarThumb;
    private Video video;
    private VideoView videoView;
    private MediaController mediaController;
    private TextInputLayout il_DurasiDetail, il_MasatungguDetail;
    Button btnUpdate,btnUpdateVideo,btnUpdateFoto,btnAktif,btnTidakAktif;
    /**
     * Playback offset in milliseconds, set from saved state; 0 means a fresh start, which
     * autoplays once the player is prepared.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_iklan_video_popup_lihat_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow opens the list screen as a new activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdminIklanVideoPopupLihatDetailActivity.this, AdminIklanVideoPopupLihatActivity.class);
                startActivity(i);
            }
        });

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        // Null when the extra is missing; the else branch below handles that case.
        video = (Video) getIntent().getSerializableExtra("video");

        videoView = (VideoView) findViewById(R.id.videoView);
        il_MasatungguDetail = (TextInputLayout) findViewById(R.id.input_layout_MasatungguDetail);
        il_DurasiDetail = (TextInputLayout) findViewById(R.id.input_layout_DurasiDetail);

        tv_judul_video = (EditText) findViewById(R.id.tvJudulVideoDetail);
        tvDurasiDetail = (EditText) findViewById(R.id.tvDurasiDetail);
        tvStatus = (EditText) findViewById(R.id.tvStatus);
        tvMasatungguDetail = (EditText) findViewById(R.id.tvMasatungguDetail);

        btnAktif = (Button) findViewById(R.id.btnAktif);
        btnTidakAktif = (Button) findViewById(R.id.btnTidakAktif);

        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        btnUpdateVideo = (Button) findViewById(R.id.btnUpdateVideo);
        btnUpdateFoto = (Button) findViewById(R.id.btnUpdateFoto);

        ivGambarThumb =(ImageView) findViewById(R.id.ivGambarThumb);


        if (video != null){
            tv_judul_video.setText(video.judul_video);
            // Concatenating with an empty string turns each value into text for the EditText.
            tvDurasiDetail.setText(""+ video.durasi);
            tvMasatungguDetail.setText(""+ video.masa_tunggu);
            tvStatus.setText(""+ video.status_video);
            Picasso.with(getApplicationContext()).load(video.gambar_video).into(ivGambarThumb);
            // A status of "aktif" shows only the deactivate button and any other value shows only
            // the activate button, so one of the two is visible at a time.
            if(video.status_video.equals("aktif")){
                btnAktif.setVisibility(View.GONE);
                btnTidakAktif.setVisibility(View.VISIBLE);
            }else {
                btnAktif.setVisibility(View.VISIBLE);
                btnTidakAktif.setVisibility(View.GONE);
            }
        }else {
            // Without a Video there is nothing to show, so the list screen is opened with a toast.
            Intent in = new Intent(this,AdminIklanVideoPopupLihatActivity.class);
            Toast.makeText(this, "Gagal Lihat Detail...", Toast.LENGTH_SHORT).show();
            startActivity(in);
        }


        // Anchoring the controller to the VideoView places the playback controls over the video.
        if(mediaController == null) {
            mediaController = new MediaController(AdminIklanVideoPopupLihatDetailActivity.this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
        }

        try{
            // encode spaces so the link can be used as a video path
            if(video.link_video.contains(" ")){
                temp = video.link_video;
                // For example "my clip.mp4" becomes "my%20clip.mp4".
                temp = temp.replaceAll(" ","%20");

            }else{
                temp = video.link_video;
            }
            videoView.setVideoPath(temp);
        }catch (Exception e){
            // Any failure while setting the path is logged here, so the screen still opens without
            // playback.
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        // Focus on the VideoView lets it receive key input for the media controls.
        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Seeking first restores a saved offset; autostart only happens when position is
                // 0, so a restored video waits for the user to press play.
                videoView.seekTo(position);
                if(position == 0) {
                    videoView.start();

                }

                // Re-anchoring on a size change keeps the controls placed over the resized view.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });

        // Activation asks for confirmation, then posts the ad id to the step2 endpoint; the
        // "TIDAK" button has a null listener and only dismisses the dialog.
        btnAktif.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(AdminIklanVideoPopupLihatDetailActivity.this);
                builder.setMessage("Apakah Anda yakin Aktifkan Video ini ?");
                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Every request in this file sends "mobile" as "android" alongside its
                        // fields.
                        HashMap postData = new HashMap();
                        postData.put("txtIdVideo", "" + video.id_iklan_popup);
                        postData.put("mobile", "android");

                        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminIklanVideoPopupLihatDetailActivity.this, postData, new AsyncResponse() {

                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);

                                // Success is a substring test on the raw reply, so any body
                                // containing "success" counts and anything else shows the retry
                                // toast.
                                if (s.contains("success")) {
                                    Toast.makeText(AdminIklanVideoPopupLihatDetailActivity.this, "Berhasil...", Toast.LENGTH_SHORT).show();

                                    Intent in = new Intent(AdminIklanVideoPopupLihatDetailActivity.this, AdminIklanVideoPopupLihatActivity.class);
                                    startActivity(in);
                                } else {

                                    Toast.makeText(AdminIklanVideoPopupLihatDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();

                                }
                            }

                            ;
                        });
                        task.execute("https://portal.example/android/admin_aktif_video_step2.php");


                    }
                });
                builder.setNegativeButton("TIDAK", null);
                builder.show();

            }
        });


        // Deactivation sends the same fields as activation, but to the step1 endpoint.
        btnTidakAktif.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(AdminIklanVideoPopupLihatDetailActivity.this);
                builder.setMessage("Apakah Anda yakin Tidak Aktifkan Video ini ?");
                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        HashMap postData = new HashMap();
                        postData.put("txtIdVideo",""+ video.id_iklan_popup );
                        postData.put("mobile", "android");
                        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminIklanVideoPopupLihatDetailActivity.this, postData, new AsyncResponse() {

                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);

                                if (s.contains("success")) {
                                    Toast.makeText(AdminIklanVideoPopupLihatDetailActivity.this, "Berhasil...", Toast.LENGTH_SHORT).show();

                                    Intent in = new Intent(AdminIklanVideoPopupLihatDetailActivity.this, AdminIklanVideoPopupLihatActivity.class);
                                    startActivity(in);
                                } else {

                                    Toast.makeText(AdminIklanVideoPopupLihatDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();

                                };
                            }
                        });
                        task.execute("https://portal.example/android/admin_aktif_video_step1.php");

                    }
                });
                builder.setNegativeButton("TIDAK", null);
                builder.show();

            }
        });


        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Duration is checked before wait time, and each failure returns before any
                // request is built. For example, duration 10 with wait time 15 stops here with the
                // duration error.
                if(!validateDurasi()){
                    return;
                }
                if(!validateMasaTunggu()){
                    return;
                }
                if (tv_judul_video.getText().toString().contains("'")) {
                    tempJ = tv_judul_video.getText().toString();

                    tempJ = tempJ.replaceAll("'", "\'");
                } else {
                    tempJ = tv_judul_video.getText().toString();
                }
                // Duration and wait time are sent as typed, without the trimming the validators
                // apply before parsing.
                HashMap postData = new HashMap();
                postData.put("txtJudul", tempJ);
                postData.put("txtDurasi", ""+ tvDurasiDetail.getText().toString());
                postData.put("txtMasaTunggu",""+ tvMasatungguDetail.getText().toString());
                postData.put("txtIdVideo", ""+ video.id_iklan_popup);
                postData.put("mobile", "android");

                AsyncResponse asyncTaskResponse = new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        Log.d(LOG, s);
                        if (s.contains("success")) {
                            Toast.makeText(AdminIklanVideoPopupLihatDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            Intent in = new Intent(AdminIklanVideoPopupLihatDetailActivity.this, AdminIklanVideoPopupLihatActivity.class);
                            startActivity(in);
                        } else {

                            Toast.makeText(AdminIklanVideoPopupLihatDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }

                    }

                };
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminIklanVideoPopupLihatDetailActivity.this, postData, asyncTaskResponse);
                task.execute("https://portal.example/android/admin_update_iklan_video_popup.php");
            }
        });

        // The video-replace screen receives the ad id as a string extra.
        btnUpdateVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in =new Intent(AdminIklanVideoPopupLihatDetailActivity.this,AdminIklanVideoPopupLihatDetailVideoActivity.class);
                in.putExtra("KirimIdVideo",""+ video.id_iklan_popup);
                startActivity(in);
            }
        });

        // The thumbnail screen receives the ad id and the prompt text it should show.
        btnUpdateFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in =new Intent(AdminIklanVideoPopupLihatDetailActivity.this,AdminIklanVideoPopupLihatDetailFotoActivity.class);
                in.putExtra("KirimIdVideo",""+ video.id_iklan_popup);
                in.putExtra("KirimPesan","Silahkan upload Gambar Thumbnail Video");
                startActivity(in);
            }
        });

    }
    /**
     * Fails when the duration is empty, or when a wait time is also entered and the duration is
     * smaller than it; otherwise it clears the error. For example, duration 5 with wait time 5
     * passes because equal values are allowed.
     */
    private boolean validateDurasi() {

        String origMasaTunggu = tvMasatungguDetail.getText().toString().trim();
        String origDurasi = tvDurasiDetail.getText().toString().trim();
        if (origDurasi.isEmpty()) {
            il_DurasiDetail.setError("Durasi Video Tayang Kosong");
            requestFocus(tvDurasiDetail);
            return false;
        } else if(!origMasaTunggu.isEmpty() && Integer.parseInt(origDurasi) < Integer.parseInt(origMasaTunggu)) {
            il_DurasiDetail.setError("Waktu Durasi Video Tayang tidak boleh kecil dari Masa Tunggu Iklan");
            requestFocus(tvDurasiDetail);
            return false;
        } else {
            il_DurasiDetail.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * It is called only after validateDurasi has passed, so the duration is non-empty when it is
     * parsed here. Fails when the wait time is empty or larger than the duration; for example,
     * wait time 31 with duration 30 fails, and 30 passes.
     */
    private boolean validateMasaTunggu() {

        String origMasaTunggu = tvMasatungguDetail.getText().toString().trim();
        String origDurasi = tvDurasiDetail.getText().toString().trim();
        if (origMasaTunggu.isEmpty()) {
            il_MasatungguDetail.setError("Masa Tunggu Iklan Kosong");
            requestFocus(tvMasatungguDetail);
            return false;
        } else if(Integer.parseInt(origMasaTunggu) > Integer.parseInt(origDurasi)) {
            il_MasatungguDetail.setError("Waktu Masa Tunggu Iklan tidak boleh besar dari Durasi Video Tayang");
            requestFocus(tvMasatungguDetail);
            return false;
        } else {
            il_MasatungguDetail.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * The keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the current offset in milliseconds under "CurrentPosition" and pauses before the
        // activity is torn down.
        savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());
        videoView.pause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The seek applies if the player is already prepared, and the stored position is also used
        // by onPrepared; a saved offset of 0 still autostarts there.
        position = savedInstanceState.getInt("CurrentPosition");
        videoView.seekTo(position);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode)
        {
            // Back opens the list screen as a new activity and consumes the key; other keys get
            // the default handling.
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(this, AdminIklanVideoPopupLihatActivity.class));
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
