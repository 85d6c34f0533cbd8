/*
 * Lists videos from a remote endpoint and plays the tapped one inside a dialog. onCreateView
 * starts the list request, and its reply arrives in processFinish. That method parses the JSON
 * into Berita objects, binds them to the ListView through a FunDapter and installs the item click
 * handler. A tap posts an incremented view count, opens a dialog holding a VideoView and starts
 * playback there. Closing the dialog detaches and reattaches the fragment so its view is built
 * again. The fields videoView, mediaController and temp are reassigned on each tap and shared with
 * the dialog callbacks and onSaveInstanceState.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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

public class EkonomiVideoFragment extends Fragment implements AsyncResponse {
    /**
     * Log tag, the class's simple name, used by the view-count reply callback.
     */
    final String LOG = EkonomiVideoFragment.class.getSimpleName();
    /**
     * Bundle key under which onSaveInstanceState stores the playback position in milliseconds.
     */
    private static final String CURRENT_POSITION = "CurrentPosition";
    /**
     * Offset handed to seekTo once a video is prepared; when it is 0, playback also starts on its
     * own.
     */
    private int position = 0;

    private ListView lvBerita;

    private VideoView videoView;
    private MediaController mediaController;
    private FunDapter<Berita> adapter;
    private ArrayList<Berita> beritaArrayList;

    /**
     * Path of the most recently tapped video, after any spaces have been encoded.
     */
    String temp;

    public EkonomiVideoFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_berita, container, false);
        // Locks the host activity to portrait for as long as this request stays in place.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Sets up the shared image loader before the adapter asks it for any row image.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));
        // Posts to the list endpoint with category 3 in the query string; the reply comes back
        // through this fragment's processFinish, which needs lvBerita to be assigned by then.
        new PostResponseAsyncTask(getActivity(), this).execute("https://news.example/android/list_video_atnews.php?kategori=3");

        lvBerita = (ListView) view.findViewById(R.id.listBerita);

        return view;
    }

    @Override
    public void processFinish(String output) {
        JsonConverter<Berita> converter = new JsonConverter<>();
        // The parsed list replaces any earlier one and is the list the click handler below indexes
        // into.
        beritaArrayList = converter.toArrayList(output, Berita.class);
        BindDictionary<Berita> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.judul_video;
            }
        });

        dictionary.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.video_kategori;
            }
        });
        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.waktu_publish;
            }
        });
        dictionary.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                // views is kept as a string, so "12" is shown as "12 kali dilihat".
                return berita.views + " kali dilihat";
            }
        });

        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.gambar_video;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url, imageView);
                // Zero padding plus adjustViewBounds lets the loaded image keep its aspect ratio
                // inside the row.
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });


        // Each row is inflated from layout_list_video and filled from the dictionary above, in
        // list order.
        adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_video, dictionary);
        lvBerita.setAdapter(adapter);

        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as the list index; no header view shifts it.
                final Berita berita = beritaArrayList.get(position);
                // Worked example: views "41" gives plus 42. If views is null or not a decimal
                // integer, parseInt throws NumberFormatException before any request or dialog.
                int plus = Integer.parseInt("1") + Integer.parseInt(berita.views);
                Log.d("Plus", String.valueOf(plus));
                HashMap postData2 = new HashMap();
                postData2.put("txtViews", String.valueOf(plus));
                // The local copy is updated at once, so a second tap sends 43 even if the first
                // post has not been answered.
                berita.views = String.valueOf(plus);
                postData2.put("txtId", String.valueOf(berita.id_video));
                postData2.put("mobile", "android");
                PostResponseAsyncTask task2 = new PostResponseAsyncTask(getActivity(), postData2, new AsyncResponse() {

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
                // The count update is posted without waiting; its reply is only logged.
                task2.execute("https://news.example/android/update_video_views.php");



                // The dialog is shown first so its layout gets inflated; findViewById on the
                // dialog finds tvKeluar and videoView only after that.
                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(R.layout.layout_view_video).setTitle(berita.judul_video).create();
                dialog.show();
                TextView tvKeluar = (TextView) dialog.findViewById(R.id.tvKeluar);
                videoView = (VideoView) dialog.findViewById(R.id.videoView);
                tvKeluar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        // Detaching and reattaching destroys and recreates this fragment's view,
                        // so onCreateView runs again and the list is requested anew.
                        fragmentTransaction.detach(EkonomiVideoFragment.this).attach(EkonomiVideoFragment.this).commit();
                    }
                });

                // Each tapped video creates a controller and attaches it to its new VideoView.
                mediaController = new MediaController(getActivity());
                // Set the videoView that acts as the anchor for the MediaController.
                mediaController.setAnchorView(videoView);
                // Set MediaController for VideoView
                videoView.setMediaController(mediaController);

                try {
                    // Spaces are encoded as %20, so "a b.mp4" becomes "a%20b.mp4"; other
                    // characters pass through unchanged.
                    if (berita.link_video.contains(" ")) {
                        temp = berita.link_video;
                        temp = temp.replaceAll(" ", "%20");
                    }else{

                        temp = berita.link_video;
                    }
                    videoView.setVideoPath(temp);
                } catch (Exception e) {

                    // A failure is only logged, and the dialog stays open without playback.
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
                videoView.requestFocus();
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The video seeks to the stored offset first; it starts only when that
                        // offset is 0.
                        videoView.seekTo(EkonomiVideoFragment.this.position);
                        if (EkonomiVideoFragment.this.position == 0) {
                            videoView.start();
                        }
                        mp.setOnVideoSizeChangedListener(new
                                MediaPlayer.OnVideoSizeChangedListener() {
                                    @Override
                                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                        // Re-anchoring after a size change makes the controller
                                        // follow the resized view.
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
        // videoView stays null until the first tap, so before then there is nothing to save or
        // pause.
        if (videoView == null) {
            return;
        }
        // Berir Integer: konstanta CurrentPosition sebagai kunci(key) untuk memetakan/memberi nilai posisi video yang diam
        savedInstanceState.putInt(CURRENT_POSITION, videoView.getCurrentPosition());
        // Playback is paused right after the position is read, so the saved value matches where it
        // stopped.
        videoView.pause();
    }
}
