/*
 * Fetches a list of videos from the server, shows each one as a row with title, category, publish
 * time, view count and thumbnail, and plays the tapped video in a dialog. onCreateView starts the
 * list request and passes this fragment as the callback. processFinish then parses the response,
 * builds the adapter and installs the tap handler. Each tap posts an incremented view count and
 * opens a playback dialog. The fields videoView, mediaController and temp are overwritten on every
 * tap. onSaveInstanceState reads whichever VideoView was opened last.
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
 * Implements AsyncResponse so that processFinish receives the body of the list request started in
 * onCreateView.
 */
public class KesehatanVideoFragment extends Fragment implements AsyncResponse {
    /**
     * Replaced by each list response. The tap handler looks up rows here by the tapped position,
     * so it must stay the same list instance the adapter shows.
     */
    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;
    private ListView lvBerita;

    /**
     * Holds the VideoView of the most recently opened dialog. It is null until the first tap.
     */
    private VideoView videoView;
    /**
     * Only read in the shown code. At 0, onPrepared seeks to the start and starts playback.
     */
    private int position =0;
    private MediaController mediaController;
    /**
     * Holds the path handed to setVideoPath for the latest tap.
     */
    String temp;

    final String LOG = KesehatanVideoFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_berita,container,false);
        // Asks the host activity for portrait each time this view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Sets up the shared image loader that the row thumbnail loader below calls through
        // getInstance().
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        // The response is delivered on the main thread after onCreateView has returned, so
        // lvBerita is already assigned when processFinish uses it.
        new PostResponseAsyncTask(getActivity(),this).execute("https://news.example/app/list_video_atnews.php?kategori=8");

        lvBerita = (ListView)view.findViewById(R.id.listBerita);


        return view;
    }

    @Override
    public void processFinish(String s) {
        // Each parsed object supplies the judul_video, video_kategori, waktu_publish, views,
        // gambar_video, id_video and link_video values read below.
        beritaArrayList = new JsonConverter<Berita>().toArrayList(s,Berita.class);

        // Maps view ids in layout_list_video to a value taken from each row's Berita.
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
                // For example, views "41" is shown as "41 kali dilihat".
                return item.views + " kali dilihat";
            }
        });

        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.gambar_video;
            }
        },new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url,imageView);
                // Clears the padding and lets the bounds follow the loaded image, so the thumbnail
                // keeps its aspect ratio.
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        adapter = new FunDapter<Berita>(getActivity(),beritaArrayList,R.layout.layout_list_video,dictionary);

        lvBerita.setAdapter(adapter);
        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final Berita berita = beritaArrayList.get(i);

                // views must be a decimal integer string, or parseInt throws and the tap ends
                // before the dialog opens. The count is computed from the row's count: views
                // "41" sends txtViews "42", and the row then holds 42.
                int plus = (Integer.parseInt("1") + Integer.parseInt(berita.views));
                Log.d("Plus","" + plus);

                HashMap<String,String> data=new HashMap<>();
                data.put("txtViews", plus+"");
                // Only the in-memory row changes here. The list text shows the new count once that
                // row is redrawn.
                berita.views = plus+"";
                data.put("txtId", berita.id_video+"");
                data.put("mobile","android");
                // This count update runs alongside the dialog, and its result is only logged. Any
                // reply containing "success" counts as success.
                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), data, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG,s);
                        if(s.contains("success"))
                        {
                            Log.d(LOG,"processFinish: berhasil");
                        }
                        else
                        {
                            Log.d(LOG,"processFinish: gagal");
                        }
                    }
                });
                task.execute("https://news.example/app/update_video_views.php");

                // show() runs before the lookups below because the dialog's custom layout is
                // installed only when the dialog is shown. An earlier findViewById would return
                // null.
                AlertDialog dialog_view = new AlertDialog.Builder(getActivity())
                        .setView(R.layout.layout_view_video)
                        .setTitle(berita.judul_video)
                        .create();

                dialog_view.show();

                final TextView Btndismiss = (TextView) dialog_view.findViewById(R.id.tvKeluar);
                videoView =(VideoView)dialog_view.findViewById(R.id.videoView);

                Btndismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Detaching and reattaching this fragment recreates its view. That runs
                        // onCreateView again, which refetches the list and resets it from the
                        // server.
                        dialog_view.dismiss();
                        getFragmentManager()
                                .beginTransaction()
                                .detach(KesehatanVideoFragment.this)
                                .attach(KesehatanVideoFragment.this)
                                .commit();
                    }
                });

                // A controller is created for each tap and anchored to that dialog's VideoView.
                mediaController = new MediaController(getActivity());

                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);

                // Only spaces are encoded. For example, "clip one.mp4" becomes "clip%20one.mp4",
                // and any other character is passed on as it is.
                try {
                    if (berita.link_video.contains(" ")) {
                        temp = berita.link_video;
                        temp = temp.replaceAll(" ", "%20");
                    } else {
                        temp = berita.link_video;
                    }
                    videoView.setVideoPath(temp);
                }catch(Exception e){
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }

                // Gives the video view focus so the media controller can receive key events.
                videoView.requestFocus();
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        videoView.seekTo(position);
                        if(position == 0){
                            videoView.start();
                        }
                        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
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
        // No video has been opened yet
        if (videoView == null) {
            return;
        }
        // Stores the playback position in milliseconds and pauses. The shown code never reads
        // "CurrentPosition" back.
        savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());
        videoView.pause();
    }
}
