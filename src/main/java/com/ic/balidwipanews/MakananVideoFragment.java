/*
 * Lists videos for kategori 9 from list_video_atnews.php and plays a tapped video in a dialog.
 * onCreateView starts the request with the fragment itself as the AsyncResponse, and processFinish
 * binds the JSON rows to layout_list_video and installs the click handler. A tap posts the view
 * count plus one to update_video_views.php and shows a dialog whose VideoView plays link_video
 * with a MediaController. Closing the dialog detaches and reattaches the fragment, so its view and
 * list are rebuilt. The videoView and mediaController fields hold the views of the most recently
 * opened dialog, and onSaveInstanceState reads videoView.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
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

public class MakananVideoFragment extends Fragment implements AsyncResponse {

    final String LOG = MakananVideoFragment.class.getSimpleName();
    private ArrayList<Berita> beritaArrayList;
    private ListView lvBerita;
    private FunDapter<Berita> adapter;
    private MediaController mediaController;
    private VideoView videoView;
    /**
     * Start offset in milliseconds used in onPrepared. At 0, the video starts playing by itself
     * once it is prepared.
     */
    private int position = 0;
    /**
     * Holds the URL of the last tapped video after spaces are encoded.
     */
    String temp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_berita, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        // The fragment itself receives the response in processFinish. lvBerita must be assigned
        // before that callback runs, because the callback sets the adapter on it. The category is
        // passed in the query string here, not as post data.
        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), MakananVideoFragment.this);
        task.execute("https://newsportal.example/android/list_video_atnews.php?kategori=9");

        lvBerita = (ListView) view.findViewById(R.id.listBerita);


        return view;
    }

    @Override
    public void processFinish(String s) {
        // Video rows reuse the Berita type and read its video fields: judul_video, video_kategori
        // and gambar_video for the thumbnail.
        beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);
        BindDictionary<Berita> dict = new BindDictionary<>();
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
            public String getStringValue(Berita berita, int i) {
                return berita.views + " kali dilihat";
            }
        });

        dict.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.gambar_video;
                    }
                },
                new DynamicImageLoader() {
                    @Override
                    public void loadImage(String url, ImageView view) {
                        ImageLoader.getInstance().displayImage(url, view);
                        view.setPadding(0, 0, 0, 0);
                        view.setAdjustViewBounds(true);
                    }
                }
        );
        adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_video, dict);
        lvBerita.setAdapter(adapter);
        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Declared final so the dialog and player listeners below can use it.
                final Berita berita = beritaArrayList.get(position);

                //menambah views
                int total = Integer.parseInt(berita.views) + Integer.parseInt("1");
                Log.d("Plus", "" + total);
                HashMap postData = new HashMap();
                postData.put("txtViews", "" + total);
                berita.views = "" + total;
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

                task.execute("https://newsportal.example/android/update_video_views.php");
                //akhir update berita

                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(R.layout.layout_view_video).setTitle(berita.judul_video).create();
                dialog.show();
                // The lookups come after show() because an AlertDialog builds its content view
                // only when first shown; before that, findViewById returns null.
                TextView txtKeluar = (TextView) dialog.findViewById(R.id.tvKeluar);
                videoView = (VideoView) dialog.findViewById(R.id.videoView);

                txtKeluar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        // Detaching and reattaching the fragment destroys and recreates its view.
                        // onCreateView then runs again and fetches the list anew.
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.detach(MakananVideoFragment.this).attach(MakananVideoFragment.this).commit();
                    }
                });

                // The controller is created and wired for each tapped video's new VideoView.
                mediaController = new MediaController(getActivity());
                // The controller is anchored to the dialog's VideoView, so its playback bar is
                // placed against that view.
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);

                try {
                    // Only spaces are encoded, so "a b.mp4" becomes "a%20b.mp4". Other characters
                    // are passed unchanged.
                    if (berita.link_video.contains(" ")) {
                        temp = berita.link_video;
                        temp = temp.replaceAll(" ", "%20");
                    } else {
                        temp = berita.link_video;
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
                        // Seeks to the stored offset first. When the offset is 0, playback starts
                        // automatically; otherwise the video waits for the user to start it from
                        // the controller.
                        videoView.seekTo(MakananVideoFragment.this.position);
                        if (MakananVideoFragment.this.position == 0) {
                            videoView.start();
                        }

                        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                // Anchoring again after a size change lets the controller place
                                // itself against the VideoView at its new size.
                                mediaController.setAnchorView(videoView);
                            }
                        });
                    }
                });
            }
        });


    }

    /**
     * Saves the playback offset in milliseconds under "CurrentPosition" and pauses the video
     * before the state is kept.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // videoView only exists once a video dialog has been opened
        if (videoView != null) {
            outState.putInt("CurrentPosition", videoView.getCurrentPosition());
            videoView.pause();
        }
    }
}
