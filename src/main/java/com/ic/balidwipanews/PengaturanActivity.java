/*
 * Shows which login method the saved session used and logs the user out of it. onCreate reads the
 * session preferences, labels the screen with the saved login_dengan value and builds a Google API
 * client. The logout button signs out of Google and Facebook, wipes the whole preferences file and
 * opens MenuActivity. Sign-in results reach handleResult and updateUI only through
 * onActivityResult, and only when they carry REQ_CODE.
 */
package com.ic.balidwipanews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class PengaturanActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    final String LOG = PengaturanActivity.class.getSimpleName();

    //Untuk Login Via Google
    private GoogleApiClient googleApiClient;
    /**
     * Request code checked in onActivityResult; a result with any other code is passed to super
     * only.
     */
    private static final int REQ_CODE = 9001;

    /**
     * Session store opened in onCreate; the logout listener reuses both pref and editor.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String email, password;

    TextView txtlogin;
    Button btnLogout;

    String login_dengan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengaturan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The file name comes from a string resource, so every screen that opens R.string.session
        // reads the same data.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        editor = pref.edit();

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("login_dengan", ""));

        email = pref.getString("email", "");
        login_dengan = pref.getString("login_dengan", "");

        txtlogin = (TextView) findViewById(R.id.txtlogin);
        btnLogout = (Button) findViewById(R.id.btnLogout);

        // With no saved login_dengan, the fallback is an empty string and the label ends right
        // after "Login dengan : ".
        txtlogin.setText("Login dengan : " + login_dengan);

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preferences are wiped with commit, which writes synchronously, before
                // MenuActivity starts, so the next screen reads an empty session. The Google
                // sign-out completes later through its callback.
                singOut();
                LoginManager.getInstance().logOut();
                editor = pref.edit();
                editor.clear();
                editor.commit();
                Intent Menu = new Intent(PengaturanActivity.this, MenuActivity.class);
                startActivity(Menu);
            }
        });

        //Untuk Login Via Google
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties connect and disconnect to this activity's lifecycle and sends
        // unresolved connection failures to onConnectionFailed. The click listener above can use
        // googleApiClient because clicks are delivered only after onCreate returns.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(this, "Tidak ada koneksi !", Toast.LENGTH_LONG).show();
    }

    //Untuk Login Via Google
    public void singOut(){
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                updateUI(false);
            }
        });
    }

    //Untuk Login Via Google
    public void handleResult(GoogleSignInResult result){
        // A successful result with an account calls updateUI(true), a successful one without an
        // account shows a toast, and any failure calls updateUI(false).
        if (result.isSuccess()){
            //update ui when login is success
            GoogleSignInAccount account = result.getSignInAccount();
            if (account != null){
                String nama = account.getDisplayName();
                String email = account.getEmail();
                updateUI(true);
            }else{
                Toast.makeText(this, "Data kosong", Toast.LENGTH_LONG).show();
            }
        }else{
            updateUI(false);
        }
    }

    //Untuk Login Via Google
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE){
            // A cancelled or failed sign-in, meaning any result code other than RESULT_OK, is
            // dropped without reaching handleResult.
            if (resultCode == Activity.RESULT_OK){
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleResult(result);
            }
        }
    }

    private void updateUI(boolean isLogin){
    }
}
