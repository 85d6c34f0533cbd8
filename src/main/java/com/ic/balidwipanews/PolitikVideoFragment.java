/*
 * Lists videos fetched from the server and plays a tapped one inside a dialog. onCreateView starts
 * an asynchronous request, and its JSON reply arrives in processFinish. There it is turned into
 * Berita objects, bound to list rows through FunDapter, and given a click handler. A click raises
 * that item's view count locally, posts the new count to the server, then opens a dialog whose
 * VideoView gets its controller and starts playing in the prepared callback. The videoView,
 * mediaController and temp fields are overwritten on each click, and onSaveInstanceState acts on
 * whichever VideoView was set last.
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

public class PolitikVideoFragment extends Fragment implements AsyncResponse {

    /**
     * Tag for the log lines written by the view-count update callback.
     */
    final String LOG = PolitikVideoFragment.class.getSimpleName();
    private VideoView videoView;
    private ListView lvBerita;
    private MediaController mediaController;
    /**
     * Offset passed to seekTo when a video is prepared; playback starts on its own only while this
     * is 0.
     */
    private int position = 0;
    private FunDapter<Berita> adapter;
    /**
     * Holds the same list object that is handed to the adapter, so a row index from the ListView
     * maps straight into it in the click handler.
     */
    private ArrayList<Berita> beritaArrayList;
    String temp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_berita, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The image loader must be initialised before the row binder calls displayImage; this runs
        // again each time the view is created.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));
        // The reply is delivered to this fragment's processFinish on the main thread, which can
        // only happen after onCreateView returns, so lvBerita below is already set by then.
        new PostResponseAsyncTask(getActivity(), this).execute("https://news-portal.example/android/list_video_atnews.php?kategori=5");
        lvBerita = view.findViewById(R.id.listBerita);
        return view;
    }

    @Override
    public void processFinish(String output) {
        // Each JSON object in the reply becomes one Berita, with fields matched by name.
        beritaArrayList = new JsonConverter<Berita>().toArrayList(output, Berita.class);
        BindDictionary<Berita> dic = new BindDictionary<>();
        dic.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.judul_video;
            }
        });
        dic.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.video_kategori;
            }
        });
        dic.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.waktu_publish;

            }
        });
        dic.addStringField(R.id.tvViews,new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                // views is kept as a string, so "12" shows as "12 kali dilihat".
                return berita.views+ " kali dilihat";
            }
        });

        dic.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita object, int position) {
                return object.gambar_video;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                // The image loads asynchonously into the row's ImageView; zero padding plus
                // adjustViewBounds let it fill the row while keeping its aspect ratio.
                ImageLoader.getInstance().displayImage(url, imageView);

                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });
        // Each row is inflated from layout_list_video and filled through the bindings in dic.
        adapter = new FunDapter<Berita>(getActivity(), beritaArrayList, R.layout.layout_list_video, dic);
        lvBerita.setAdapter(adapter);

        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Berita model = beritaArrayList.get(position);
                // views must be a decimal integer string, or parseInt throws out of the click
                // handler; for example "41" becomes 42.
                int tambah = Integer.parseInt(model.views) + Integer.parseInt("1");
                Log.d("Plus",""+tambah);
                HashMap<String, String> nilai = new HashMap<>();
                nilai.put("txtViews", tambah+ "");
                // The local model is updated at once, so the row shows the new count when redrawn.
                // The server reply is only logged, so a failed update leaves the local and server
                // counts different.
                model.views = tambah+ "";
                nilai.put("txtId", model.id_video+ "");
                nilai.put("mobile", "android");

                // Posts the new count, the video id and a platform marker as form fields.
                PostResponseAsyncTask simpan = new PostResponseAsyncTask(getActivity(), nilai, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // Success is decided by the substring "success" appearing anywhere in the
                        // reply.
                        if(output.contains("success")){
                            Log.d(LOG, "processFinish: berhasil");
                        }else{
                            Log.d(LOG, "processFinish: gagal");
                        }
                    }
                });
                simpan.execute("https://news-portal.example/android/update_video_views.php");

                // show() must run before findViewById, because the dialog installs its content
                // view only when shown; looked up earlier, both views would be null.
                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(R.layout.layout_view_video).setTitle(model.judul_video).create();
                dialog.show();
                TextView keluar = dialog.findViewById(R.id.tvKeluar);
                videoView = dialog.findViewById(R.id.videoView);
                keluar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Reload the fragment once the video dialog is closed
                        getFragmentManager().beginTransaction()
                                .detach(PolitikVideoFragment.this)
                                .attach(PolitikVideoFragment.this)
                                .commit();
                    }
                });
                mediaController = new MediaController(getActivity());
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                try {
                    // Spaces become %20 so the path works as a URL, for example "a b.mp4" becomes
                    // "a%20b.mp4"; no other characters are escaped.
                    if (model.link_video.contains(" ")) {
                        temp = model.link_video;
                        temp = temp.replaceAll(" ", "%20");
                    } else {
                        temp = model.link_video;
                    }
                    videoView.setVideoPath(temp);
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
                videoView.requestFocus();
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The seek runs before start, so playback begins at the saved offset.
                        videoView.seekTo(PolitikVideoFragment.this.position);
                        if (PolitikVideoFragment.this.position == 0) {
                            videoView.start();
                        }
                        // Re-anchors the controller whenever the video's dimensions change, so it
                        // stays aligned with the resized view.
                        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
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
        // videoView stays null until the first video is opened; the playback position in
        // milliseconds is stored under "CurrentPosition" and playback is paused.
        if (videoView != null) {
            savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());
            videoView.pause();
        }
    }
}
