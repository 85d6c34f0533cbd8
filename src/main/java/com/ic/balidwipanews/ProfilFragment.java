/*
 * Builds the profile screen for the logged-in user. It reads the email from the session
 * preferences, logs the app's signing-key hashes, wires up the menu buttons and asks the server
 * for the user's record. getData shows a blocking progress dialog and queues a Volley request. Its
 * success callback passes the body to showJSON, which fills in the greeting and decides from the
 * access level whether the admin button is shown. email must be read before getData runs, because
 * it goes into the request URL.
 */
package com.ic.balidwipanews;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilFragment extends Fragment {

    final String LOG = ProfilFragment.class.getSimpleName();
    LinearLayout llmenu;
    Button btnSuka, btnTidakSuka, btnPelaporan, btnTersimpan, btnNotifikasi, btnPengaturan, btnSaran, btnAdmin;
    private ProgressDialog loading;
    TextView textView;
    String email, password,hak_akses,nama;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profil, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The preferences file name comes from a string resource; with no stored session, email is
        // empty and the lookup is sent with an empty value.
        pref = getActivity().getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        editor = pref.edit();
        Log.d(LOG,pref.getString("email",""));
        email = pref.getString("email","");
        llmenu = view.findViewById(R.id.llmenu);

        // Logs the hash of the app's signing key
        try {
            // Gets the signatures for this package name. Each one is hashed with SHA-1 and
            // Base64-encoded, giving one log line per signature. Both exceptions are swallowed, so
            // a failure only skips the logging.
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(
                    "com.ic.balidwipanews",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        btnAdmin = view.findViewById(R.id.btnAdmin);
        btnSuka = view.findViewById(R.id.btnSuka);
        btnTidakSuka = view.findViewById(R.id.btnTidakSuka);
        btnPelaporan = view.findViewById(R.id.btnPelaporan);
        btnTersimpan = view.findViewById(R.id.btnTersimpan);
        btnNotifikasi = view.findViewById(R.id.btnNotifikasi);
        btnPengaturan = view.findViewById(R.id.btnPengaturan);
        btnSaran = view.findViewById(R.id.btnSaran);
        textView =  view.findViewById(R.id.textView);
        // Runs after textView and btnAdmin are found, because showJSON writes to both.
        getData();
        btnAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AdminActivity; the button is visible only after showJSON finds a Redaksi
                // or Reporter role.
                Intent in = new Intent(getActivity(), AdminActivity.class);
                startActivity(in);
            }
        });

        btnSuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnTidakSuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnPelaporan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnTersimpan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        btnNotifikasi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        btnPengaturan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen.
                Intent in = new Intent(getActivity(), PengaturanActivity.class);
                startActivity(in);
            }
        });

        btnSaran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return view;
    }

    private void getData() {
        // The final false makes the dialog non-cancelable, so it blocks the screen until one of
        // the two callbacks dismisses it.
        loading = ProgressDialog.show(getActivity(), "Mohon tunggu", "......", false, false);
        // Uri.encode escapes the email for the query string, so "@" becomes "%40".
        String url = "https://news-portal.example/android/cekuser.php?email=" + Uri.encode(email);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // On a network error the greeting and the admin button keep their layout defaults;
                // only a toast is shown.
                Toast.makeText(getActivity(), "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });
        // The request is queued on the request queue held by MySingleton, and its callbacks run
        // later on the main thread.
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response){
        // Reset before parsing, so a malformed reply leaves both empty. The greeting then ends in
        // an empty name and the admin button is hidden.
        hak_akses = "";
        nama = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first record in "result" is read; an empty array throws JSONException,
            // which the catch below handles.
            JSONObject collegeData = result.getJSONObject(0);
            hak_akses = collegeData.getString("hak_akses");
            nama = collegeData.getString("nama");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        textView.setText("Selamat Datang ,"+ nama);
        // The match is exact and case-sensitive: "Redaksi" and "Reporter" show the button labelled
        // with that role, and any other value hides it.
        if (hak_akses.equals("Redaksi")) {
            btnAdmin.setVisibility(View.VISIBLE);
            btnAdmin.setText("Redaksi");
        } else if(hak_akses.equals("Reporter")){
            btnAdmin.setVisibility(View.VISIBLE);
            btnAdmin.setText("Reporter");
        }else{
            btnAdmin.setVisibility(View.GONE);
        }
    }
}
