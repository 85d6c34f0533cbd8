/*
 * Shows a list of videos for one category and plays a chosen video in a dialog. onCreateView
 * starts a list request with this fragment as its callback and no POST params; the category
 * travels in the query string. processFinish parses the reply, binds the rows and sets a click
 * listener. A click posts the video's view count plus one, opens a dialog holding a VideoView and
 * a MediaController, and starts playback once the player is prepared. The fields videoView,
 * mediaController and position connect the click handler, the prepared callback and
 * onSaveInstanceState.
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

public class TeknologiVideoFragment extends Fragment implements AsyncResponse {

    private ListView lvBerita;

    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;

    final String LOG = TeknologiVideoFragment.class.getSimpleName();
    private VideoView videoView;
    /**
     * Playback seeks to this many milliseconds once the player is prepared, and starts by itself
     * only when the value is 0.
     */
    private int position = 0;
    /**
     * Replaced on each click by a controller for the new dialog's VideoView; the size-change
     * callback re-anchors whichever controller is current.
     */
    private MediaController mediaController;
    /**
     * Holds the link that is passed to the VideoView, with spaces encoded.
     */
    String temp;

    public TeknologiVideoFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_berita, container, false);

        // Holding the activity in portrait keeps rotation from recreating this view and resending
        // the list request.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // Must run before processFinish binds rows, since every row image is displayed through
        // this singleton.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        // Only the activity and the callback are passed, so no POST params are sent. The reply
        // goes to this fragment's processFinish.
        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), this);
        task.execute("https://portal-berita.example/ic/news-android/list_video_atnews.php?kategori=6");

        // Assigned before onCreateView returns, ahead of the reply that uses it.
        lvBerita = (ListView) view.findViewById(R.id.listBerita);

        return view;
    }

    /**
     * Binds the video fields judul_video, video_kategori and gambar_video into layout_list_video
     * rows, and replaces beritaArrayList with the parsed reply.
     */
    @Override
    public void processFinish(String output) {

        beritaArrayList = new JsonConverter<Berita>()
                .toArrayList(output, Berita.class);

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
            public void loadImage(String imageUrl, ImageView imageView) {

                ImageLoader.getInstance().displayImage(imageUrl, imageView);


                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);

            }
        });

        // A new adapter is built every time this callback runs, which includes each time the view
        // is recreated after the dialog closes.
        adapter = new FunDapter<Berita>(getActivity(), beritaArrayList, R.layout.layout_list_video, dict);

        lvBerita.setAdapter(adapter);

        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header or footer, so a list position is also an index into
                // beritaArrayList.
                Berita berita = beritaArrayList.get(position);



                // views must hold an integer string for parseInt. Views "9" is posted as 10 and
                // stored back as "10".
                int total = 1 + Integer.parseInt(berita.views);
                Log.d("Plus", "" + total);

                HashMap<String, String> params = new HashMap<>();
                params.put("txtViews", "" + total);
                berita.views = "" + total;
                // The update is keyed by id_video and sent to the video views endpoint.
                params.put("txtId", "" + berita.id_video);
                params.put("mobile", "android");


                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), params, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {

                        Log.d(LOG, output);

                        if (output.contains("success")) {

                            Log.d(LOG, "processFinish: berhasil");

                        } else {
                            Log.d(LOG, "processFinish: gagal");
                        }


                    }
                });

                task.execute("https://portal-berita.example/ic/news-android/update_video_views.php");


                // The dialog is shown before its views are looked up, so the lookups below run
                // after its content view has been set up.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setView(R.layout.layout_view_video).setTitle(berita.judul_video).create();
                alertDialog.show();

                TextView tvKeluar = (TextView) alertDialog.findViewById(R.id.tvKeluar);
                // Each click assigns a new VideoView to the field, which onSaveInstanceState then
                // reads.
                videoView = (VideoView) alertDialog.findViewById(R.id.videoView);



                tvKeluar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // After dismissing the dialog, this detaches and reattaches the fragment.
                        // That destroys and recreates its view, so onCreateView runs again and
                        // sends a fresh list request.
                        getFragmentManager().beginTransaction().detach(TeknologiVideoFragment.this).attach(TeknologiVideoFragment.this).commit();
                    }
                });

                // A new controller is created on each click, for the new dialog's VideoView.
                mediaController = new MediaController(getActivity());

                // The playback controls are anchored to this dialog's VideoView.
                mediaController.setAnchorView(videoView);

                videoView.setMediaController(mediaController);

                // Only spaces are encoded: "a b.mp4" becomes "a%20b.mp4", and all other characters
                // pass through unchanged. Any exception here, including one from a null
                // link_video, is logged and leaves the dialog open with no video set.
                try {
                    if (berita.link_video.contains(" ")) { //for video whose link contains space!!
                        temp = berita.link_video; //store link to temporary string
                        temp = temp.replaceAll(" ", "%20"); //replace space with %20 in the link
                    } else temp = berita.link_video; //other video place link normally
                    videoView.setVideoPath(temp);
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }

                videoView.requestFocus();


                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Seeks to position first and starts only when position is 0. At any other
                        // value the video waits at that point until play is pressed in the
                        // controller.
                        videoView.seekTo(TeknologiVideoFragment.this.position);
                        if (TeknologiVideoFragment.this.position == 0) {
                            videoView.start();
                        }


                        // The controls are anchored again when the video size changes, so they
                        // follow the VideoView's new layout.
                        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width,
                                                           int height) {

                                mediaController.setAnchorView(videoView);
                            }
                        });
                    }

                });

            }
        });

    }


    /**
     * The playback point is saved only once a click has opened a video, because videoView is
     * assigned only there.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);

        // no video has been opened yet
        if (videoView == null) {
            return;
        }
        // Stores the current playback position in milliseconds under CurrentPosition, then pauses
        // the video.
        savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());
        videoView.pause();

    }




}
