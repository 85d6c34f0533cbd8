/*
 * Runs as a foreground service that polls the server every 15 seconds for the total number of news
 * articles and videos, and posts an alert when either total has grown since the last check.
 * onStartCommand shows the ongoing notification built in onCreate, then startTimer schedules the
 * task from initializeTimerTask, which calls getBerita and getVideo on each tick. Each Volley
 * answer compares the server total with the count saved under the key berita or video in private
 * preferences, then writes the new total back, so the saved value becomes the baseline for the
 * next tick. The response callbacks read prefNotif, which is only assigned inside the timer task,
 * so a tick must run before any answer is handled.
 */
package com.ic.balidwipanews;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalidwipaService extends Service {

    /**
     * Channel for the ongoing foreground notification, created at default importance in
     * createNotificationChannel; alerts use the separate NOTIFICATION_CHANNEL_ID.
     */
    private static final String CHANNEL_ID = "BalidwipaChannelID";

    /**
     * Passed to startForeground; alerts are posted with id 0, so they appear beside the ongoing
     * notification instead of replacing it.
     */
    public static final int ONGOING_NOTIFICATION_ID = 1;
    /**
     * Channel for new-content alerts, created at high importance each time an alert is posted on
     * Android 8 and later.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";

    /**
     * Created by startTimer and cancelled in onDestroy; the task runs on the Timer's own
     * background thread.
     */
    private Timer timer;
    private TimerTask timerTask;
    Notification notification;
    /**
     * Private preferences holding the last seen totals as strings; assigned on every tick and read
     * by the response callbacks on the main thread.
     */
    SharedPreferences prefNotif;
    SharedPreferences.Editor editor;
    /**
     * Values read by the timer task; the response callbacks compare against their own local reads
     * instead.
     */
    String berita, video;
    public static final String TOTALBERITA = "total_berita";
    public static final String TOTALVIDEO = "total_video";
    /**
     * Hold the most recent total parsed from a server answer.
     */
    String total_berita, total_video;

    String tag_json_obj = "json_obj_req";

    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        // The channel has to exist before a notification built with CHANNEL_ID is shown on Android
        // 8 and later; older versions ignore the channel id.
        createNotificationChannel();

        Intent notificationIntent = new Intent(this, MenuActivity.class);
        // Tapping the ongoing notification opens MenuActivity.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);

        notification =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle(getText(R.string.notification_title))
                        .setContentText(getText(R.string.notification_message))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pendingIntent)
                        .build();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses any bind request.
        return null;
    }

    private void createNotificationChannel() {
        // NotificationChannel only exists from API 26, so older devices skip channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            } else {
                // Shown only when the system returns no manager; in that case the channel is not
                // created.
                toast("Notification Manager is null.");
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Promotes the service to the foreground with the ongoing notification so the system keeps
        // it running while polling.
        startForeground(ONGOING_NOTIFICATION_ID, notification);

        startTimer();
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, which restarts polling.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops further ticks; requests already queued still deliver their answers.
        timer.cancel();
    }

    /**
     * Must run before timer.schedule, because startTimer hands the timerTask field to the Timer.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The stored counts are logged on every tick; each answer reads its own baseline
                // when it arrives.
                prefNotif = BalidwipaService.this.getSharedPreferences(
                        getString(R.string.session_notifikasi), Context.MODE_PRIVATE);
                editor = prefNotif.edit();

                Log.d("ContentValues", "berita: " + berita);
                berita = prefNotif.getString("berita", "");
                Log.d("ContentValues", "video: " + video);
                video = prefNotif.getString("video", "");

                // Both requests are queued on each tick; their answers arrive on the main thread
                // in any order, and each updates only its own key.
                getBerita();
                getVideo();
            }
        };
    }

    /**
     * Fetches the news total and alerts when it exceeds the saved count, always storing the server
     * value as the new baseline.
     */
    private void getBerita() {
        StringRequest strReq = new StringRequest(Request.Method.GET,
                "https://news-server.example/app/lihat_total_berita.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                // Read on the main thread as the answer arrives, so a later tick's reads and an
                // earlier answer's writes can't mix with this comparison.
                String berita = prefNotif.getString("berita", "");
                SharedPreferences.Editor editor = prefNotif.edit();

                try {
                    JSONObject jObj = new JSONObject(response);
                    // The result value holds an array; its JSON text is parsed again below, for
                    // example {"result":[{"total_berita":"15"}]} gives one element.
                    String result = jObj.getString("result");
                    JSONArray jsonArray = new JSONArray(result);

                    // Every element is checked against the same baseline read before the loop, and
                    // the last element's total is what stays saved.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        total_berita = obj.getString("total_berita");

                        // A JSON null read with getString comes back as the text null, so the
                        // count is reset to "0".
                        if (total_berita.equals("null")) {
                            Log.d("ContentValues", "berita:kosong");
                            editor.putString("berita", "0");
                            editor.apply();
                        } else {
                            // On the first answer there is no saved count yet, so the total is
                            // only recorded and no alert is posted.
                            if (berita.equals("")) {
                                Log.d("ContentValues", "berita:kosong");
                                editor.putString("berita", total_berita);
                                editor.apply();
                            } else if (total_berita.equals(berita)) {
                                Log.d("ContentValues", "berita:sama");
                                editor.putString("berita", total_berita);
                                editor.apply();
                            } else if (Integer.valueOf(total_berita) > Integer.valueOf(berita)) {
                                Log.d("ContentValues", "berita:" + berita);
                                Log.d("ContentValues", "berita:notifikasi");

                                // Saved before notifying, so the next tick sees equal totals and
                                // does not alert again for the same count.
                                editor.putString("berita", "" + total_berita);
                                editor.apply();

                                Intent intent = new Intent(BalidwipaService.this, MenuActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // News and video alerts both use request code 0 with
                                // FLAG_UPDATE_CURRENT, so they share one PendingIntent to
                                // MenuActivity.
                                PendingIntent pendingIntent = PendingIntent.getActivity(BalidwipaService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                // Built without a channel; on Android 8 and later the channel id
                                // is set below before build.
                                mBuilder = new NotificationCompat.Builder(BalidwipaService.this);
                                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                mBuilder.setContentTitle("BALIDWIPA")
                                        .setContentText("Lihat berita terbaru")
                                        .setAutoCancel(false)
                                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                        .setContentIntent(pendingIntent);
                                mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "BalidwipaNotifikasi", importance);
                                    mChannel.enableLights(true);
                                    mChannel.setLightColor(Color.RED);
                                    mChannel.enableVibration(true);
                                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                    mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                    // Creating a channel that already exists with the same id does
                                    // not fail, so this can run on every alert.
                                    mNotificationManager.createNotificationChannel(mChannel);
                                }
                                // Always id 0, so a newer alert, whether for news or video,
                                // replaces the one already shown.
                                mNotificationManager.notify(0, mBuilder.build());
                            } else {
                                // A smaller total (for example "10" against a saved "12") is
                                // stored, so later growth is counted from 10.
                                Log.d("ContentValues", "berita:tidak ada perintah");
                                editor.putString("berita", total_berita);
                                editor.apply();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed answer stops processing the remaining elements; keys already
                    // written by earlier elements stay written.
                    Log.e("ContentValues", "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors leave the saved count untouched; the next tick simply
                // asks again.
                Log.e("ContentValues", "Login Error: ");
            }
        });

        // Adding request to request queue
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Same flow as getBerita, but reads total_video, keeps its baseline under the key video and
     * uses its own alert text.
     */
    private void getVideo() {
        StringRequest strReq = new StringRequest(Request.Method.GET,
                "https://news-server.example/app/lihat_total_video.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());

                String video = prefNotif.getString("video", "");
                SharedPreferences.Editor editor = prefNotif.edit();

                try {
                    JSONObject jObj = new JSONObject(response);
                    String result = jObj.getString("result");
                    JSONArray jsonArray = new JSONArray(result);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        total_video = obj.getString("total_video");

                        // JSON null becomes the text null through getString and resets the saved
                        // count to "0".
                        if (total_video.equals("null")) {
                            Log.d("ContentValues", "video:kosong");
                            editor.putString("video", "0");
                            editor.apply();
                        } else {
                            if (video.equals("")) {
                                Log.d("ContentValues", "video:kosong");
                                editor.putString("video", total_video);
                                editor.apply();
                            } else if (total_video.equals(video)) {
                                Log.d("ContentValues", "video:sama");
                                editor.putString("video", total_video);
                                editor.apply();
                            } else if (Integer.valueOf(total_video) > Integer.valueOf(video)) {
                                Log.d("ContentValues", "video:" + video);
                                Log.d("ContentValues", "video:notifikasi");

                                editor.putString("video", "" + total_video);
                                editor.apply();

                                Intent intent = new Intent(BalidwipaService.this, MenuActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PendingIntent pendingIntent = PendingIntent.getActivity(BalidwipaService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                mBuilder = new NotificationCompat.Builder(BalidwipaService.this);
                                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                mBuilder.setContentTitle("BALIDWIPA")
                                        .setContentText("Lihat berita video terbaru")
                                        .setAutoCancel(false)
                                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                        .setContentIntent(pendingIntent);
                                mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "BalidwipaNotifikasi", importance);
                                    mChannel.enableLights(true);
                                    mChannel.setLightColor(Color.RED);
                                    mChannel.enableVibration(true);
                                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                    mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                    mNotificationManager.createNotificationChannel(mChannel);
                                }
                                // Shares notification id 0 with the news alert, so only the latest
                                // of the two stays visible.
                                mNotificationManager.notify(0, mBuilder.build());
                            } else {
                                Log.d("ContentValues", "video:tidak ada perintah");
                                editor.putString("video", total_video);
                                editor.apply();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("ContentValues", "Login Error: ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ContentValues", "Login Error: ");
            }
        });
        // Adding request to request queue
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * The first tick comes 15 seconds after scheduling, then one every 15 seconds on a fixed
     * delay; a new Timer is created on each call.
     */
    public void startTimer() {
        // set a new Timer
        timer = new Timer();

        // initialize the TimerTask's job
        initializeTimerTask();

        // schedule the timer, to wake up every 15 seconds
        timer.schedule(timerTask, 15000, 15000); // 1000 = 1 second
    }

    /**
     * Toasts need a thread with a Looper; it is only called from createNotificationChannel, which
     * runs in onCreate on the main thread.
     */
    private void toast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
