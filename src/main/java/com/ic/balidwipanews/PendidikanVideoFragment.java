/*
 * Shows a list of videos for the category value "4" and plays a tapped video in a dialog. The
 * fragment is its own AsyncResponse: onCreateView starts the list request, and processFinish
 * parses the reply, binds rows and installs the click listener. A click posts an incremented view
 * count, opens an AlertDialog holding a VideoView, and plays the video's link. Closing the dialog
 * detaches and re-attaches the fragment, which runs onCreateView again and reloads the list.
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
 * Implements AsyncResponse itself, so the list reply arrives in this class's processFinish rather
 * than in an anonymous handler.
 */
public class PendidikanVideoFragment extends Fragment implements AsyncResponse {

    final String LOG = PendidikanVideoFragment.class.getSimpleName();

    private ListView lvBerita;
    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;
    private VideoView videoView;
    private MediaController mediaController;
    /**
     * Holds the video path after spaces are encoded. It is written on each click before
     * setVideoPath reads it.
     */
    String temp;
    /**
     * Playback offset in milliseconds passed to seekTo. At 0 playback also starts automatically
     * once the player is prepared.
     */
    private int position = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_berita, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        // This constructor sends no form data. The category travels in the URL's query string
        // instead.
        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), this);
        task.execute("https://news-portal.example/api/list_video_atnews.php?kategori=4");

        lvBerita = (ListView) rootView.findViewById(R.id.listBerita);

        return rootView;
    }

    @Override
    public void processFinish(String s) {
        // Parses the reply into Berita objects. Video rows use the video fields of the same class:
        // judul_video, video_kategori, gambar_video and id_video.
        beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);
        BindDictionary<Berita> dict = new BindDictionary<Berita>();
        dict.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.judul_video;
            }
        });

        dict.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.video_kategori;
            }
        });

        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.waktu_publish;
            }
        });

        dict.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.views + " kali dilihat";
            }
        });

        dict.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.gambar_video;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url, imageView);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });
        // layout_list_video supplies the same view ids as the news row layout, so the same binding
        // style works.
        adapter = new FunDapter<Berita>(getActivity(), beritaArrayList, R.layout.layout_list_video, dict);
        lvBerita.setAdapter(adapter);
        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // final so the dialog and player callbacks created below can read the tapped item.
                final Berita berita = beritaArrayList.get(i);
                // Example: views "7" becomes 8, which is sent as txtViews and stored back into
                // berita.views. A non-numeric value throws NumberFormatException before the dialog
                // opens.
                int update = Integer.parseInt("1") + Integer.parseInt(berita.views);
                android.util.Log.d("Plus", update + "");
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtViews", update + "");
                berita.views = update + "";
                // Video updates send id_video as txtId and go to the video view-count endpoint
                // rather than the news one.
                postData.put("txtId", berita.id_video + "");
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
                task.execute("https://news-portal.example/api/update_video_views.php");

                final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setView(R.layout.layout_view_video)
                        .setTitle(berita.judul_video)
                        .create();
                // show() comes before the lookups below because AlertDialog creates its content
                // view only when first shown. Before that, findViewById returns null.
                dialog.show();

               TextView tvKeluar = (TextView) dialog.findViewById(R.id.tvKeluar);

                videoView = (VideoView) dialog.findViewById(R.id.videoView);

                tvKeluar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        // Detaching and re-attaching destroys and rebuilds this fragment's view,
                        // so onCreateView runs again and fetches a fresh list with the updated
                        // counts.
                        getFragmentManager().beginTransaction()
                                .detach(PendidikanVideoFragment.this)
                                .attach(PendidikanVideoFragment.this)
                                .commit();
                    }
                });

                // Create a media controller for each new VideoView
                mediaController = new MediaController(getActivity());
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                try {
                    // Only spaces are percent-encoded: "a b.mp4" becomes "a%20b.mp4". Other
                    // characters are passed unchanged.
                    if (berita.link_video.contains(" ")) {
                        temp = berita.link_video;
                        temp = temp.replaceAll(" ", "%20");
                    } else {
                        temp = berita.link_video;
                    }

                    videoView.setVideoPath(temp);

                } catch (Exception e) {
                    // Any exception from preparing the path is logged, and the dialog stays open
                    // without a playable video.
                    android.util.Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
                videoView.requestFocus();
                // The listener is set after setVideoPath, and playback begins only once
                // preparation finishes.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    //Play the Video as soon as Mediaplayer is prepared.
                    public void onPrepared(MediaPlayer mp) {
                        videoView.seekTo(position);
                        if (position == 0) {
                            videoView.start();
                        }
                        // Re-anchor the controller whenever the video size changes

                        mp.setOnVideoSizeChangedListener(

                                new MediaPlayer.OnVideoSizeChangedListener() {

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
        // The superclass call runs first, and then the current playback position is added to the
        // same bundle.
        super.onSaveInstanceState(savedInstanceState);
        // Store current position.
        if (videoView != null) {
            // Saved under "CurrentPosition" in milliseconds. The video is then paused so it does
            // not keep playing while state is saved.
            savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());
            videoView.pause();
        }
    }
}
