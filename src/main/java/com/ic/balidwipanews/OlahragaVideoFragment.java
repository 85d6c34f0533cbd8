/*
 * Lists category "7" videos and plays a chosen one in a dialog. onCreateView starts a request with
 * the fragment itself as callback, and processFinish parses the reply into Berita items and binds
 * title, category, time, views and thumbnail into rows. A row tap raises the view count locally
 * and posts it, then shows a dialog whose VideoView plays the item's link with a MediaController.
 * Closing the dialog detaches and reattaches the fragment, rerunning onCreateView and reloading
 * the list. The videoView and position fields are shared by the tap handler, the prepared listener
 * and onSaveInstanceState.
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

public class OlahragaVideoFragment extends Fragment implements AsyncResponse {
	/**
	 * The VideoView of the most recently opened dialog; it stays null until a row is tapped.
	 */
	private VideoView videoView;
	private ListView lvBerita;
	private ArrayList<Berita> beritaArrayList;
	private FunDapter<Berita> adapter;
	private MediaController mediaController;
	final String LOG = OlahragaVideoFragment.class.getSimpleName();
	/**
	 * Holds the path handed to the VideoView, with spaces already encoded.
	 */
	String temp;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_berita, container, false);

		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ImageLoader.getInstance().init(UILConfig.config(getActivity()));

		// The result is delivered back on the main thread after onCreateView returns, so lvBerita
		// is assigned before processFinish uses it.
		final PostResponseAsyncTask taskRead = new PostResponseAsyncTask(getActivity(), OlahragaVideoFragment.this);
		taskRead.execute("https://api.example/mobile/list_video_atnews.php?kategori=7");

		lvBerita = v.findViewById(R.id.listBerita);
		return v;
	}

	@Override
	public void processFinish(String s) {
		// Parses the same way as the news lists, but binds the video fields judul_video,
		// video_kategori and gambar_video.
		beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);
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
				return item.views +" kali dilihat";
			}
		});
		dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
			@Override
			public String getStringValue(Berita item, int position) {
				return item.gambar_video;
			}
		}, new DynamicImageLoader() {
			@Override
			public void loadImage(String url, ImageView iv) {
				ImageLoader.getInstance().displayImage(url, iv);
				iv.setPadding(0, 0, 0, 0);
				iv.setAdjustViewBounds(true);
			}
		});

		adapter = new FunDapter<Berita>(getActivity(), beritaArrayList, R.layout.layout_list_video, dictionary);
		lvBerita.setAdapter(adapter);
		lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final Berita berita = beritaArrayList.get(position);

				// views must be a decimal integer string; "9" is posted as txtViews "10" and the
				// row then shows 10.
				int plus = 1 + Integer.parseInt(berita.views);
				Log.d("Plus", plus + "");
				HashMap<String, String> hmap = new HashMap<>();
				hmap.put("txtViews", plus + "");
				berita.views = plus + "";
				// Videos are counted by id_video against a separate endpoint from the articles.
				hmap.put("txtId", berita.id_video + "");
				hmap.put("mobile", "android");

				PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), hmap, new AsyncResponse() {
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

				task.execute("https://api.example/mobile/update_video_views.php");

				// The dialog's views are looked up only after show(), once its layout is in place.
				AlertDialog dialog = new AlertDialog.Builder(getActivity())
						.setView(R.layout.layout_view_video)
						.setTitle(berita.judul_video)
						.create();
				dialog.show();

				final TextView keluar = dialog.findViewById(R.id.tvKeluar);
				videoView = dialog.findViewById(R.id.videoView);

				// Detaching and reattaching rebuilds this fragment's view, so closing the player
				// also reloads the video list.
				keluar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						getFragmentManager()
								.beginTransaction()
								.detach(OlahragaVideoFragment.this)
								.attach(OlahragaVideoFragment.this)
								.commit();
					}
				});

				// A new MediaController is made for each tap and anchored to this dialog's
				// VideoView.
				mediaController = new MediaController(getActivity());
				mediaController.setAnchorView(videoView);
				videoView.setMediaController(mediaController);

				// Only spaces are encoded; for example "a b.mp4" becomes "a%20b.mp4", and other
				// characters pass through unchanged.
				try {
					// yang ada spasi nya
					if (berita.link_video.contains(" ")){
						temp = berita.link_video;
						temp = temp.replaceAll(" ", "%20");
					}else {
						temp = berita.link_video;
					}

					videoView.setVideoPath(temp);
				}catch (Exception e) {
					Log.e("Error", e.getMessage());
					e.printStackTrace();
				}

				videoView.requestFocus();
				// Playback begins only after preparation; re-anchoring on size changes keeps the
				// controller aligned with the resized view.
				videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						videoView.seekTo(OlahragaVideoFragment.this.position);
						if (OlahragaVideoFragment.this.position == 0) {
							videoView.start();
						}
						mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
							public void onVideoSizeChanged(MediaPlayer mp, int w, int h) {
								mediaController.setAnchorView(videoView);
							}
						});
					}
				});
			}
		});


	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// no video has been opened yet
		if (videoView == null) {
			return;
		}
		// Stores the current playback offset in milliseconds under "CurrentPosition" and pauses
		// the video as state is saved.
		outState.putInt("CurrentPosition", videoView.getCurrentPosition());
		videoView.pause();
	}

	/**
	 * Seek target in milliseconds for onPrepared; at 0 a newly opened video starts playing on its
	 * own.
	 */
	private int position = 0;
}
