/*
 * Lists videos fetched from a PHP endpoint and plays a chosen one in a dialog. onCreateView starts
 * a POST with no form data, and the fragment itself receives the reply in processFinish.
 * processFinish binds the rows and installs the click handler. A click posts an incremented view
 * count, opens a dialog holding a VideoView with media controls, and starts playback once the
 * player is prepared. Closing the dialog detaches and reattaches the fragment, which recreates its
 * view and requests the list again.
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

public class UptudeVideoFragment extends Fragment implements AsyncResponse {

    final String LOG= UptudeVideoFragment.class.getSimpleName();

    /**
     * Looked up after the request has started; processFinish uses it when the reply arrives.
     */
    private ListView lvBerita;
    private FunDapter<Berita> adapter;
    private ArrayList<Berita> beritaArrayList;
    /**
     * Null until the first item click, which is why onSaveInstanceState checks it before use.
     */
    private VideoView videoView;
    private MediaController mediaController;
    /**
     * Playback offset in milliseconds passed to seekTo once a video is prepared; the constructor
     * sets it to 0, so each video plays from its start.
     */
    private int position;

    /**
     * Link of the video being opened, with spaces encoded; "a b.mp4" becomes "a%20b.mp4".
     */
    String temp;

    public UptudeVideoFragment() {
        // Required empty public constructor
        position = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_berita, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));
        // Passing this as the callback sends the reply to processFinish below.
        PostResponseAsyncTask read = new PostResponseAsyncTask(getActivity(), this);
        read.execute("https://news.example/android/list_video_uptude.php");

        lvBerita = (ListView)view.findViewById(R.id.listBerita);
        return view;
    }

    @Override
    public void processFinish(String output) {
        // The rows are Berita objects filled from video keys such as judul_video, gambar_video and
        // id_video.
        beritaArrayList = new JsonConverter<Berita>().toArrayList(output,Berita.class);
        BindDictionary<Berita> dictionary = new BindDictionary<Berita>();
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
                return item.views+" kali dilihat";
            }
        });
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.gambar_video;
            }
        },new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView view) {
                ImageLoader.getInstance().displayImage(url, view);
                view.setPadding(0,0,0,0);
                view.setAdjustViewBounds(true);
            }
        });
        // Rows use layout_list_video, but the bound view ids are the same as in the news list.
        adapter = new FunDapter<Berita>(getActivity(),beritaArrayList,R.layout.layout_list_video,dictionary);
        lvBerita.setAdapter(adapter);
        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posisi, long id) {
                final Berita berita = beritaArrayList.get(posisi);

                // views must parse as an integer. For "9" this gives 10, which is written back to
                // the item and posted with id_video as txtId.
                int plus = Integer.parseInt("1") + Integer.parseInt(berita.views);
                Log.d("Plus", ""+plus);

                //Membuka koneksi ke PHP Script untuk Upadate Views, lalu memparsing hasilnya
                HashMap<String, String> postData1 = new HashMap<String, String>();
                postData1.put("txtViews", ""+plus);
                berita.views = ""+plus;
                postData1.put("txtId", ""+berita.id_video);
                postData1.put("mobile", "android");

                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(getActivity(), postData1, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG,output);
                        if(output.contains("success")) {
                            Log.d(LOG, "processFinish: berhasil");
                        } else {
                            Log.d(LOG, "processFinish: gagal");
                        }
                    }
                });
                taskRead.execute("https://news.example/android/update_video_views.php");


                // The dialog builds its content on show(), so its views are looked up only after
                // show is called.
                final AlertDialog viewVideo = new AlertDialog.Builder(getActivity())
                        .setView(R.layout.layout_view_video)
                        .setTitle(berita.judul_video)
                        .create();
                viewVideo.show();


                TextView btn = (TextView)viewVideo.findViewById(R.id.tvKeluar);
                videoView = (VideoView)viewVideo.findViewById(R.id.videoView);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewVideo.dismiss();
                        // Detaching and then attaching recreates the fragment's view, so
                        // onCreateView runs again and the list is requested again.
                        getFragmentManager().beginTransaction().detach(UptudeVideoFragment.this).attach(UptudeVideoFragment.this).commit();
                    }
                });
                //open the media controller buttons to start, stop, pause, forward, and etc the video
                mediaController = new MediaController(getActivity());

                //set the anchor view for the video view
                mediaController.setAnchorView(videoView);

                //set the media controller to the video view
                videoView.setMediaController(mediaController);

                try
                {
                    // Only spaces are encoded; every other character in the link is passed through
                    // unchanged.
                    if(berita.link_video.contains(" ")) {
                        temp = berita.link_video;
                        temp = temp.replaceAll(" ", "%20");
                    } else {
                        temp = berita.link_video;
                    }
                    Log.d(LOG, "onItemClick: "+temp);
                    videoView.setVideoPath(temp);
                }
                catch(Exception e)
                {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
                videoView.requestFocus();
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {

                    @Override
                    public void onPrepared(MediaPlayer mp)
                    {
                        //seek to the stored position; playback starts only from the beginning
                        videoView.seekTo(position);
                        // With a nonzero position the player would only seek and then stay paused
                        // until play is pressed.
                        if (position == 0)
                        {
                            videoView.start();
                        }
                        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
                                //re-anchor the MediaController to the resized VideoView
                                mediaController.setAnchorView(videoView);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        /**save current video playback position*/
        if (videoView != null) {
            // Writes the current playback offset to the bundle under "CurrentPosition", then
            // pauses playback.
            savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());
            videoView.pause();
        }
    }
}
