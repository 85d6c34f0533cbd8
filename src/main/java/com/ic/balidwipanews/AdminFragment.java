/*
 * Builds the admin menu: it looks up the logged-in user's access level from the server and uses it
 * to choose which list endpoints the menu buttons open. onCreateView reads the session email,
 * starts the user check through getData, then wires the buttons; the Volley response goes to
 * showJSON, which stores hak_akses, greets the user and shows the ad buttons only for the Redaksi
 * level. Each of the four list buttons starts its activity with a kirim_link extra: Redaksi gets
 * the variant without an email, and any other level gets the variant with the encoded email in the
 * query. Six of the eight buttons read hak_akses, so they rely on showJSON having run first.
 */
package com.ic.balidwipanews;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminFragment extends Fragment {

    final String LOG=AdminFragment.class.getSimpleName();

    SharedPreferences pref;
    /**
     * email holds the session email already URL-encoded for use in query strings.
     */
    String email,password;
    TextView textView;
    Button btn_BeritaBelumDiverifikasi,btn_BeritaSudahDiverifikasi,btn_TambahBerita;
    Button btn_VideoBelumDiverifikasi,btn_VideoSudahDiverifikasi,btn_TambahVideo;
    Button btn_TambahIklan,btn_LihatIklan;
    private ProgressDialog loading;
    /**
     * Access level from the user check; it is assigned only in showJSON and compared against
     * Redaksi by six of the eight button handlers.
     */
    String hak_akses;
    /**
     * Fragments need a public no-argument constructor so that the system can recreate them.
     */
    public AdminFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View admin = inflater.inflate(R.layout.fragment_admin, container, false);
        // Sets the hosting activity to portrait; the setting stays on the activity, not just this
        // fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        pref = getActivity().getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        // Encoded because it is appended to URLs as the email query parameter, both in getData and
        // in the non-Redaksi links; for example, an @ becomes %40.
        email = Uri.encode(pref.getString("email", ""));
        // The user check starts before the views are looked up; its callback showJSON needs
        // textView and the ad buttons to be assigned by the time the response arrives.
        getData();

        textView=(TextView) admin.findViewById(R.id.textView);

        btn_BeritaBelumDiverifikasi = (Button)admin.findViewById(R.id.btnBeritaBelumDiverifikasi);
        btn_BeritaSudahDiverifikasi = (Button)admin.findViewById(R.id.btnBeritaSudahDiverifikasi);
        btn_TambahBerita = (Button)admin.findViewById(R.id.btnTambahBerita);

        btn_VideoBelumDiverifikasi = (Button)admin.findViewById(R.id.btnVideoBelumDiverifikasi);
        btn_VideoSudahDiverifikasi = (Button)admin.findViewById(R.id.btnVideoSudahDiverifikasi);
        btn_TambahVideo = (Button)admin.findViewById(R.id.btnTambahVideo);

        btn_TambahIklan = (Button)admin.findViewById(R.id.btnTambahIklan);
        btn_LihatIklan = (Button)admin.findViewById(R.id.btnLihatIklan);

        btn_BeritaBelumDiverifikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Redaksi level gets the endpoint without an email; any other level, including
                // the empty value left by a failed check, gets the endpoint filtered by its own
                // email.
                if(hak_akses.equals("Redaksi")){
                    Intent i = new Intent(getActivity(), AdminBeritaBelumActivity.class);
                    i.putExtra("kirim_link","https://news-portal.example/api/android/admin_list_berita_belum_verifikasi1.php");
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), AdminBeritaBelumActivity.class);
                    i.putExtra("kirim_link","https://news-portal.example/api/android/admin_list_berita_belum_verifikasi2.php?email="+email);
                    startActivity(i);
                }

            }
        });

        btn_BeritaSudahDiverifikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same split as the unverified news button, applied to the verified news list
                // opened in AdminBeritaSudahActivity.
                if(hak_akses.equals("Redaksi")){
                    Intent i = new Intent(getActivity(), AdminBeritaSudahActivity.class);
                    i.putExtra("kirim_link","https://news-portal.example/api/android/admin_list_berita_sudah_verifikasi1.php");
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), AdminBeritaSudahActivity.class);
                    i.putExtra("kirim_link","https://news-portal.example/api/android/admin_list_berita_sudah_verifikasi2.php?email="+email);
                    startActivity(i);
                }

            }
        });

        btn_TambahBerita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding news takes no link, so no extra is passed, whatever the access level.
                Intent i = new Intent(getActivity(), AdminBeritaTambahActivity.class);
                startActivity(i);
            }
        });

        btn_VideoBelumDiverifikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same Redaksi split as the news buttons, applied to the video endpoints.
                if(hak_akses.equals("Redaksi")){
                    Intent i = new Intent(getActivity(), AdminVideoBelumActivity.class);
                    i.putExtra("kirim_link","https://news-portal.example/api/android/admin_list_video_belum_verifikasi1.php");
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), AdminVideoBelumActivity.class);
                    i.putExtra("kirim_link","https://news-portal.example/api/android/admin_list_video_belum_verifikasi2.php?email="+email);
                    startActivity(i);
                }
            }
        });

        btn_VideoSudahDiverifikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hak_akses.equals("Redaksi")){
                    Intent i = new Intent(getActivity(), AdminVideoSudahActivity.class);
                    i.putExtra("kirim_link","https://news-portal.example/api/android/admin_list_video_sudah_verifikasi1.php");
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), AdminVideoSudahActivity.class);
                    i.putExtra("kirim_link","https://news-portal.example/api/android/admin_list_video_sudah_verifikasi2.php?email="+email);
                    startActivity(i);
                }

            }
        });

        btn_TambahVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like adding news, adding a video starts its screen with no extra and no access
                // check.
                Intent i = new Intent(getActivity(), AdminVideoTambahActivity.class);
                startActivity(i);
            }
        });

        btn_TambahIklan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches start the same screen; the ad buttons are only visible to Redaksi,
                // as set in showJSON.
                if(hak_akses.equals("Redaksi")){
                    Intent i = new Intent(getActivity(), AdminIklanTambahActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), AdminIklanTambahActivity.class);
                    startActivity(i);
                }
            }
        });

        btn_LihatIklan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hak_akses.equals("Redaksi")){
                    Intent i = new Intent(getActivity(), AdminIklanLihatActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), AdminIklanLihatActivity.class);
                    startActivity(i);
                }
            }
        });

        return admin;
    }

    private void getData() {
        // Non-cancelable progress dialog; the success and error listeners both dismiss it, so it
        // stays up until the request ends.
        loading = ProgressDialog.show(getActivity(), "Mohon tunggu", "......", false, false);
        // A GET with the encoded email as its query; the answer carries the access level.
        final String url = "https://news-portal.example/api/android/cekuser.php?email="+email;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON(response);
                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Saat Koneksi Error!
                        loading.dismiss();
                        // On failure hak_akses is never assigned by showJSON, and only this toast
                        // is shown.
                        Toast.makeText(getActivity(), "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        // Queued on the shared queue from MySingleton, which is given the application context
        // rather than the activity.
        MySingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response){
        // Reset first so that a failed parse leaves an empty string and the equals checks below
        // still run; in that case the greeting ends after the comma and the ad buttons are hidden.
        hak_akses="";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Expects a body of the form {"result":[{"hak_akses":...}]} and reads only the first
            // entry; an empty array or a missing key throws JSONException, which is caught below.
            JSONObject c = result.getJSONObject(0);

            hak_akses = c.getString("hak_akses");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(LOG, "showJSON: "+hak_akses);
        textView.setText("Selamat datang, "+hak_akses);

        // Only Redaksi sees the ad buttons; GONE also removes the space they would take in the
        // layout.
        if(hak_akses.equals("Redaksi")){
            btn_LihatIklan.setVisibility(Button.VISIBLE);
            btn_TambahIklan.setVisibility(Button.VISIBLE);
        } else {
            btn_LihatIklan.setVisibility(Button.GONE);
            btn_TambahIklan.setVisibility(Button.GONE);
        }
    }

}
