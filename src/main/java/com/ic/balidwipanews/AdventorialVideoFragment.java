/*
 * Lists videos for category "11" and plays the tapped one in a dialog. onCreateView starts the
 * list request with this fragment as the callback. processFinish parses the reply into Berita
 * objects, binds them to rows and installs the click handler. A row click posts the incremented
 * view count, opens a dialog holding a VideoView with its own MediaController, and starts playback
 * once the player is prepared. Closing the dialog detaches and reattaches the fragment, which
 * rebuilds its view and fetches the list again.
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

public class AdventorialVideoFragment extends Fragment implements AsyncResponse {
    private ListView lvBerita;
    private FunDapter<Berita> adapter;
    private ArrayList<Berita> beritaArrayList;
    /**
     * Playback path built from the most recently clicked item's link_video.
     */
    String temp;
    final String LOG = AdventorialVideoFragment.class.getSimpleName();
    private VideoView videoView;
    /**
     * Offset in milliseconds that onPrepared seeks to; playback starts automatically only while it
     * is 0.
     */
    private int position = 0;
    private  MediaController mediaController;

    public AdventorialVideoFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_berita, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));
        // No post data is sent; the category travels in the query string, and the reply is
        // delivered to processFinish below.
        PostResponseAsyncTask loadData = new PostResponseAsyncTask(getActivity(), this);
        loadData.execute("https://news.example/api/list_video_atnews.php?kategori="+"11");

        // Assigned after the request has started. processFinish calls setAdapter on it, so it must
        // be set before the reply is handled.
        lvBerita = view.findViewById(R.id.listBerita);

        return view;

    }

    @Override
    public void processFinish(String s) {
        // beritaArrayList is replaced on each reply, and the click handler reads it at click time
        // by position.
        beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);
        BindDictionary<Berita> beritaBindDictionary = new BindDictionary<>();
        beritaBindDictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int i) {
                return berita.judul_video;
            }
        });
        beritaBindDictionary.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int i) {
                return berita.video_kategori;
            }
        });
        beritaBindDictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int i) {
                return berita.waktu_publish;
            }
        });
        beritaBindDictionary.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int i) {
                return berita.views+" kali dilihat";
            }
        });

        beritaBindDictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int i) {
                return  berita.gambar_video;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String s, ImageView imageView) {
                ImageLoader.getInstance().displayImage(s, imageView);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        // Rows use layout_list_video, with gambar_video loaded as each row's thumbnail.
        adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_video, beritaBindDictionary);
        lvBerita.setAdapter(adapter);
        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final Berita berita = beritaArrayList.get(i);
                // The count goes up by one, so views "9" becomes 10. The new total is posted with
                // id_video and set on the item before any reply arrives; a non-integer views makes
                // parseInt throw.
                int plus = Integer.parseInt("1") + Integer.parseInt(berita.views);
                Log.d("Plus","" + plus);
                HashMap<String,String> postData = new HashMap<>();
                postData.put("txtViews", ""+plus);
                berita.views = ""+plus;
                postData.put("txtId", ""+berita.id_video);
                postData.put("mobile", "android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        //Jika setelah execute ada RESPONSE dari WEBSERVICE nya dan ditangkap di Parameter String s
                        Log.d(LOG,s );
                        if (s.contains("success")) {
                            Log.d(LOG, "processFinish: berhasil");
                        }else {
                            Log.d(LOG, "processFinish: gagal");
                        }
                    }
                });

                task.execute("https://news.example/api/update_video_views.php");

                // show() must come before findViewById, because the dialog's content, including
                // tvKeluar and videoView, is only created when it is first shown. Before that both
                // lookups return null.
                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(R.layout.layout_view_video).setTitle(berita.judul_video).create();
                dialog.show();
                TextView tvKeluar = (TextView) dialog.findViewById(R.id.tvKeluar);
                videoView = (VideoView) dialog.findViewById(R.id.videoView);
                tvKeluar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        // Detaching and reattaching tears down and recreates this fragment's view,
                        // so onCreateView runs again and the video list is fetched again.
                        getFragmentManager().beginTransaction()
                                .detach(AdventorialVideoFragment.this)
                                .attach(AdventorialVideoFragment.this)
                                .commit();
                    }
                });

                // Each dialog's new VideoView gets its own controller, anchored to it.
                mediaController = new MediaController(getActivity());
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                try {
                    // Only spaces are percent-encoded, so "my clip.mp4" becomes "my%20clip.mp4";
                    // every other character passes through unchanged.
                    if (berita.link_video.contains(" ")){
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
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // The video seeks to position first, and start() is called only when that
                        // is 0. A nonzero offset leaves the video positioned but paused until the
                        // controller's play button is used.
                        videoView.seekTo(position);
                        if (position == 0) {
                            videoView.start();
                        }

                        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(MediaPlayer arg0, int arg1, int arg2) {
                                // Re-anchors the controller once the video's size is known or
                                // changes, so it stays aligned with the resized VideoView.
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
        // Saves the playback offset in milliseconds and pauses the video, so it does not keep
        // playing while the fragment's state is being saved.
        outState.putInt("CurrentPosition", videoView.getCurrentPosition());
        videoView.pause();
    }
}
