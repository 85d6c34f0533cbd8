/*
 * Shows the most popular videos in a list and plays a tapped one inside a dialog. onCreateView
 * starts a request to the video list endpoint with the fragment itself as the response handler.
 * processFinish then parses the rows, binds them to layout_list_video and installs a click
 * listener. A click posts the row's view count plus one, opens a dialog holding a VideoView with a
 * MediaController, and starts playback once the video is prepared. videoView is shared by the
 * click handler, the prepared callback and onSaveInstanceState.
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

public class TerpopulerVideoFragment extends Fragment implements AsyncResponse{

    final String LOG = TerpopulerVideoFragment.class.getSimpleName();

    private FunDapter<Berita> adapter;
    private ArrayList<Berita> beritaArrayList;
    private ListView lvBerita;
    /**
     * Holds the VideoView of the most recently opened dialog. It is not cleared on dismiss, so
     * onSaveInstanceState acts on that view.
     */
    private VideoView videoView;
    private MediaController mediaController;
    /**
     * Video path after space encoding, set again on each click.
     */
    String temp;

    // create a variable to save the current playback position
    private int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_berita, container, false);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        // Sends no post data; the fragment's own processFinish receives the reply.
        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), this);
        task.execute("https://news-portal.example/api/android/list_video_terpopuler.php");

        // The reply is delivered back on the main thread, which is still running this method, so
        // lvBerita is assigned before processFinish reads it.
        lvBerita = (ListView) rootView.findViewById(R.id.listBerita);

        return rootView;
    }

    @Override
    public void processFinish(String s) {

        // Rows are read through the video fields of Berita: judul_video, video_kategori,
        // gambar_video, id_video and link_video.
        beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);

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
                return berita.views+" kali dilihat";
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
                imageView.setPadding(0,0,0,0);
                imageView.setAdjustViewBounds(true);
            }
        });

        // Binds into layout_list_video using the same view ids as the news list.
        adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_video, dictionary);
        lvBerita.setAdapter(adapter);
        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The parameter named position shadows the playback field of the same name here
                // and in the nested callbacks.
                final Berita berita = beritaArrayList.get(position);

                // Example: views "120" posts txtViews "121" with txtId set to id_video, and the
                // new value is also stored in the row.
                int data_views = Integer.parseInt("1")+Integer.parseInt(berita.views);

                Log.d("Plus", ""+data_views);
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtViews", "" + data_views);
                berita.views = "" + data_views;
                postData.put("txtId", "" + berita.id_video);
                postData.put("mobile","android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        if(s.contains("success")){
                            Log.d(LOG, "processFinish: berhasil");
                        }else{
                            Log.d(LOG, "processFinish: gagal");
                        }

                    }
                });
                task.execute("https://news-portal.example/api/android/update_video_views.php");

                final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setView(R.layout.layout_view_video)
                        .setTitle(berita.judul_video)
                        .create();
                dialog.show();

                // Looked up only after show(), because the dialog installs its content view when
                // first shown; before that, these lookups return null.
                TextView tvKeluar = (TextView) dialog.findViewById(R.id.tvKeluar);
                videoView = (VideoView) dialog.findViewById(R.id.videoView);

                tvKeluar.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();

                        // Detaching and re-attaching destroys and rebuilds this fragment's view,
                        // so onCreateView runs again and the list is requested anew.
                        getFragmentManager().beginTransaction()
                                .detach(TerpopulerVideoFragment.this)
                                .attach(TerpopulerVideoFragment.this)
                                .commit();
                    }
                });

                mediaController = new MediaController(getActivity());
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);

                try {
                    // Only spaces are encoded; for example, "my clip.mp4" becomes "my%20clip.mp4".
                    // replaceAll treats the single space as a literal pattern.
                    if(berita.link_video.contains(" ")){
                        temp = berita.link_video;
                        temp = temp.replaceAll(" ","%20");
                    }else{
                        temp = berita.link_video;
                    }

                    videoView.setVideoPath(temp);

                }catch (Exception c){
                    Log.e("Error", c.getMessage());
                    c.printStackTrace();
                }

                videoView.requestFocus();
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        // Restore saved positon if available
                        videoView.seekTo(TerpopulerVideoFragment.this.position);

                        // Read through the outer instance because the click parameter shadows it.
                        // Playback starts on its own only when the field is 0; otherwise the video
                        // waits at the seek point for the controller.
                        if (TerpopulerVideoFragment.this.position == 0) {

                            videoView.start();

                        }
                        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                // re-anchor the media controller to the resized video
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

        // Call super class implementation
        super.onSaveInstanceState(savedInstanceState);

        // no video has been opened yet
        if (videoView == null) {
            // With no dialog opened yet, only the superclass state is saved.
            return;
        }

        // Save current playback position (in milliseconds)
        savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());

        // Stop the playback
        videoView.pause();
    }
}
