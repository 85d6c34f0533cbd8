/*
 * Lists videos from a remote endpoint and plays a tapped one in a dialog, posting its incremented
 * view count. onCreateView starts the list request with the fragment itself as the callback.
 * processFinish then parses the reply, binds it to the list and installs the click handler. A tap
 * updates the count, shows a dialog holding a VideoView and a MediaController, and starts playback
 * once the player is prepared. Closing the dialog detaches and reattaches the fragment, which
 * rebuilds its view and reloads the list.
 */
package com.ic.balidwipanews;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.amigold.fundapter.BindDictionary;
import com.amigold.fundapter.FunDapter;
import com.amigold.fundapter.extractors.StringExtractor;
import com.amigold.fundapter.interfaces.DynamicImageLoader;
import com.kosalgeek.android.json.JsonConverter;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own AsyncResponse for the list request, while each tap's view update uses a separate
 * anonymous callback.
 */
public class PariwisataVideoFragment extends Fragment implements AsyncResponse {
    /**
     * Assigned each time a dialog opens. onSaveInstanceState reads it only when it is set.
     */
    private VideoView videoView;
    private MediaController mediaController;
    /**
     * Start offset in milliseconds used by seekTo. Playback starts automatically only when it is
     * 0.
     */
    private int position = 0;
    private ListView lvBerita;
    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;
    /**
     * Holds the playable link of the most recently tapped video.
     */
    String temp;
    final String LOG = PariwisataVideoFragment.class.getSimpleName();

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_berita, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        // The fragment itself receives the reply in processFinish.
        PostResponseAsyncTask task1 = new PostResponseAsyncTask(getActivity(),PariwisataVideoFragment.this);

        // The category travels in the query string here, while the news fragment posts it as a
        // form value.
        task1.execute("https://portal.example/api/android/list_video_atnews.php?kategori=2");


        // Looked up after the request starts. processFinish uses it, so this assignment must
        // happen before the reply is handled.
        lvBerita = ( ListView ) view.findViewById(R.id.listBerita);

        return  view;
    }

    @Override
    public void processFinish(String s) {
        JsonConverter<Berita> converter = new JsonConverter<Berita>();
        // Replaces the shared list that the click handler indexes.
        beritaArrayList = converter.toArrayList(s, Berita.class);
        BindDictionary<Berita> dict = new BindDictionary<Berita>();
        dict.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.judul_video;
            }
        });
        dict.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.video_kategori;
            }
        });
        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.waktu_publish;
            }
        });
        dict.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                    return item.views + " kali dilihat";
            }
        });
        dict.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.gambar_video;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView ivPlaceHolder) {
                ImageLoader.getInstance().displayImage(url, ivPlaceHolder);
                ivPlaceHolder.setPadding(0, 0, 0, 0);
                ivPlaceHolder.setAdjustViewBounds(true);
            }
        });

        // Uses the video row layout, which must contain every id bound above.
        adapter = new FunDapter<Berita>(getActivity(), beritaArrayList, R.layout.layout_list_video, dict);
        lvBerita.setAdapter(adapter);
        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Berita berita = beritaArrayList.get(position);

                // For example, views "7" gives 8. A non-numeric views value throws
                // NumberFormatException before the dialog is shown.
                int ts_baru = Integer.parseInt("1") + Integer.parseInt(berita.views);
                Log.d("Plus", "" + ts_baru);
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("txtViews", "" + ts_baru);
                berita.views = "" + ts_baru;
                // The video id is sent as txtId, and the request goes to the video update
                // endpoint.
                postData.put("txtId", "" + berita.id_video);
                postData.put("mobile", "android");
                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        if (s.contains("success")) {
                            Log.d(LOG, "processFinish: berhasil");

                        } else {
                            Log.d(LOG, "processFinish: gagal");
                        }

                    }
                });
                task.execute("https://portal.example/api/android/update_video_views.php");
                final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setView(R.layout.layout_view_video)
                        .setTitle(berita.judul_video)
                        .create();
                dialog.show();
                // The dialog's custom views exist only after show(), so these lookups must come
                // after it or they return null.
                TextView tvKeluar = ( TextView ) dialog.findViewById(R.id.tvKeluar);
                videoView = (VideoView) dialog.findViewById(R.id.videoView);
                tvKeluar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Detaching and reattaching recreates this fragment's view, which runs
                        // onCreateView again and reloads the list.
                        getFragmentManager()  .beginTransaction().detach(PariwisataVideoFragment.this).attach(PariwisataVideoFragment.this).commit();
                    }
                });
                mediaController = new MediaController(getActivity());
                // Anchoring to the VideoView places the playback controls over it.
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                try {
                    // Spaces in the link are encoded before playback
                    if (berita.link_video.contains(" ")) {
                        temp = berita.link_video;
                        // Only spaces are encoded. For example, "a b.mp4" becomes "a%20b.mp4", and
                        // every other character is left unchanged.
                        temp = temp.replaceAll(" ", "%20");
                    } else {
                        temp = berita.link_video;
                    }
                    videoView.setVideoPath(temp);
                } catch (Exception e) {
                    // A failure while setting the path is logged, and the focus and listener setup
                    // below still run.
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }

                videoView.requestFocus();

                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        // The qualified name is needed to reach the field, because the click
                        // handler's parameter of the same name shadows it here.
                        videoView.seekTo(PariwisataVideoFragment.this.position);

                        // At any other offset the video seeks but waits for the user to start it
                        // from the controller.
                        if (PariwisataVideoFragment.this.position == 0) {
                            videoView.start();
                        }

                        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                            @Override
                            public void onVideoSizeChanged(MediaPlayer mp, int width,
                                                           int height) {
                                // Re-anchors the controller once the video's size is known, so it
                                // lines up with the resized view.
                                mediaController.setAnchorView(videoView);
                            }
                        });
                    }
                });
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Does nothing until a video dialog has been opened at least once.
        if (videoView != null) {
            // Stores the playback position under "CurrentPosition" and then pauses the video.
            savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());
            videoView.pause();
        }
    }


}
