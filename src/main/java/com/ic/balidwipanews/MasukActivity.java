/*
 * Signs a user in by email and password: the Masuk button posts the two fields, plus a field
 * naming the Android client, to the login endpoint, and the reply decides the next step. A reply
 * containing "success" saves the email and the sign-in method to the session preferences, then
 * opens MenuActivity; any other reply shows an error toast. The Daftar button opens DaftarActivity
 * for sign-up instead.
 */
package com.ic.balidwipanews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class MasukActivity extends AppCompatActivity {
    final String LOG = MasukActivity.class.getSimpleName();
    EditText etEmail, etPassword;
    Button btnMasuk, btnDaftar;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masuk);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The session preferences file, private to the app, is where a successful sign-in records
        // who is signed in and how.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnMasuk = (Button) findViewById(R.id.btnMasuk);
        btnDaftar = (Button) findViewById(R.id.btnDaftar);

        btnMasuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String,String> data = new HashMap<>();
                data.put("txtEmail", etEmail.getText().toString());
                data.put("txtPassword", etPassword.getText().toString());
                data.put("mobile", "android");
                // processFinish gets the whole reply body as text once the post completes; the
                // email saved there is read from the field at that moment, not when the button was
                // tapped.
                PostResponseAsyncTask task = new PostResponseAsyncTask(MasukActivity.this, data, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Matching is by substring, so any reply that contains "success" anywhere
                        // counts as a sign-in.
                        if (s.contains("success")) {
                            editor = pref.edit();
                            editor.putString("email", etEmail.getText().toString());
                            editor.putString("login_dengan", "Email");
                            // commit writes synchronously, so the session is stored before
                            // MenuActivity starts.
                            editor.commit();
                            Intent intent = new Intent(MasukActivity.this, MenuActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(MasukActivity.this, "Email atau Password salah", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                task.execute("https://api.example/android/ceklogin.php");
            }
        });

        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MasukActivity.this, DaftarActivity.class);
                startActivity(intent);
            }
        });
    }
}
