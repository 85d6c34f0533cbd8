/*
 * Shows a portrait list of videos fetched from the server and plays a tapped one inside a dialog.
 * onCreateView inflates the list and starts a request with no post data, and its reply comes back
 * to processFinish. processFinish parses the JSON into Berita items, binds them to rows and
 * installs the click handler. A tap posts the item's view count plus one, opens a dialog holding a
 * VideoView with a MediaController, and loads the link. Closing the dialog detaches and reattaches
 * the fragment, so onCreateView runs again and fetches the list afresh; onSaveInstanceState pauses
 * any opened video.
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

/**
 * Implements AsyncResponse itself, so the list request started in onCreateView delivers its reply
 * to processFinish on this fragment.
 */
public class GayaHidupVideoFragment extends Fragment implements AsyncResponse {

    final String LOG = GayaHidupVideoFragment.class.getSimpleName();

    private ListView lvBerita;
    private FunDapter<Berita> adapter;
    private ArrayList<Berita> beritaArrayList;
    /**
     * VideoView of the most recently opened dialog; it stays null until the first tap, which
     * onSaveInstanceState relies on.
     */
    private VideoView videoView;
    private MediaController mediaController;
    /**
     * Playback path of the last tapped item, with spaces already encoded.
     */
    String temp;

    public GayaHidupVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_berita, container, false);
        // Locks the whole host activity to portrait each time this view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The shared image loader must be set up before processFinish asks it to display
        // thumbnails.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), this);
        task.execute("https://portal.example/android/list_video_atnews.php?kategori=10");

        // Assigning lvBerita after execute still works because the reply reaches processFinish on
        // the main thread only after this method has returned.
        lvBerita = (ListView) v.findViewById(R.id.listBerita);

        return v;
    }

    /**
     * Offset in milliseconds used by seekTo once a video is prepared; at 0 the video also starts
     * playing by itself.
     */
    private int position = 0;
    @Override
    public void processFinish(String result) {
        JsonConverter<Berita> converter = new JsonConverter<>();

        // Each reply replaces the whole list, and the click handler reads this same list by row
        // position.
        beritaArrayList = converter.toArrayList(result, Berita.class);

        // Maps each row view id to the Berita field it shows; the adapter calls these extractors
        // for every row it binds.
        BindDictionary<Berita> dictionary = new BindDictionary<>();

        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.judul_video;
            }
        });

        dictionary.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.video_kategori;
            }
        });

        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.waktu_publish;
            }
        });

        dictionary.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                // A views value of "12" shows as "12 kali dilihat".
                return item.views + " kali dilihat";
            }
        });

        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.gambar_video;
                    }
                },
                new DynamicImageLoader() {
                    @Override
                    public void loadImage(String url, ImageView img) {
                        ImageLoader.getInstance().displayImage(url, img);
                        img.setPadding(0, 0, 0, 0);
                        img.setAdjustViewBounds(true);
                    }
                });

        // Rows use layout_list_video, so every view id bound in the dictionary has to exist in
        // that layout.
        adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_video, dictionary);

        lvBerita.setAdapter(adapter);
        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Berita item = beritaArrayList.get(position);
                // Adds one to the stored count, so "41" becomes 42; a views string that is not a
                // number throws NumberFormatException here.
                int views = Integer.parseInt("1") + Integer.parseInt(item.views);
                Log.d("Plus", "" + views);

                HashMap postData = new HashMap();
                postData.put("txtViews", "" + views);
                // The local item takes the new count at once, without waiting for the server, so
                // the row shows it the next time it is bound.
                item.views = "" + views;
                postData.put("txtId", "" + item.id_video);
                postData.put("mobile", "android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // The outcome is only logged; a failed update leaves the raised local
                        // count in place.
                        if (s.contains("success")) {
                            Log.d(LOG, "processFinish: berhasil");
                        } else {
                            Log.d(LOG, "processFinish: gagal");
                        }

                    }
                });
                task.execute("https://portal.example/android/update_video_views.php");

                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setView(R.layout.layout_view_video)
                        .setTitle(item.judul_video)
                        .create();
                // findViewById is called only after show, once the dialog has built its content
                // from the layout passed to setView.
                dialog.show();

                final TextView keluar = (TextView) dialog.findViewById(R.id.tvKeluar);
                videoView = (VideoView) dialog.findViewById(R.id.videoView);
                keluar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Detaching and reattaching rebuilds this fragment's view, so onCreateView
                        // runs again and refetches the list with the current counts.
                        getFragmentManager().beginTransaction().detach(GayaHidupVideoFragment.this).attach(GayaHidupVideoFragment.this).commit();
                    }
                });

                // A new controller is created on each click, for the new dialog's VideoView.
                mediaController = new MediaController(getActivity());
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);

                try {

                    // Only spaces are percent-encoded: "my clip.mp4" becomes "my%20clip.mp4", and
                    // other characters pass through unchanged.
                    if(item.link_video.contains(" ")){
                        temp = item.link_video;
                        temp = temp.replaceAll(" ", "%20");
                    }else{
                        temp = item.link_video;
                    }

                    videoView.setVideoPath(temp);


                } catch (Exception e) {
                    // A failure here is only logged and the dialog stays open without a video; a
                    // null link_video also ends up here, because contains throws inside the try.
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }

                videoView.requestFocus();
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Seeks before playing; with a nonzero offset the video waits for the user
                        // to press play on the controller.
                        videoView.seekTo(GayaHidupVideoFragment.this.position);
                        if (GayaHidupVideoFragment.this.position == 0) {
                            videoView.start();
                        }
                        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                // Re-anchors the controller once the video's real size is known,
                                // so it is laid out against the resized VideoView.
                                mediaController.setAnchorView(videoView);
                            }
                        });
                    }
                });


            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // No video has been opened yet
        if (videoView == null) {
            return;
        }
        // Saves the playback offset under CurrentPosition, then pauses so the video does not keep
        // playing while the fragment is stopped.
        outState.putInt("CurrentPosition", videoView.getCurrentPosition());
        videoView.pause();
    }
}
