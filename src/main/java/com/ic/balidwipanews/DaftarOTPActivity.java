/*
 * Second step of sign-up. It receives the name, email and password as extras, asks for the OTP
 * code, and posts all four with mobile=android. A reply containing "success" opens MasukActivity;
 * any other reply is reported as a wrong code.
 */
package com.ic.balidwipanews;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class DaftarOTPActivity extends AppCompatActivity {
    final String LOG = DaftarOTPActivity.class.getSimpleName();
    private TextInputLayout il_otp;
    EditText et_OTP;
    Button btn_Kirim;
    String nama, email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_otp);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        // getExtras() must return a Bundle here; an absent key gives null, which is then posted as
        // the value.
        nama = extras.getString("KirimNama");
        email = extras.getString("KirimEmail");
        password = extras.getString("KirimPassword");

        il_otp = (TextInputLayout) findViewById(R.id.input_layout_otp);
        et_OTP = (EditText) findViewById(R.id.etOTP);
        btn_Kirim = (Button) findViewById(R.id.btnKirim);

        btn_Kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or blank code stops here, with the error on the field and focus moved
                // to it; the trimmed code is what gets posted.
                if (et_OTP.getText().toString().trim().isEmpty()) {
                    il_otp.setError("Kode OTP Kosong");
                    et_OTP.requestFocus();
                    return;
                }
                // Clears an earlier error once a code is entered.
                il_otp.setErrorEnabled(false);

                HashMap<String,String> data = new HashMap<>();
                data.put("txtNama", nama);
                data.put("txtEmail", email);
                data.put("txtPassword", password);
                data.put("txtOTP", et_OTP.getText().toString().trim());
                data.put("mobile", "android");
                PostResponseAsyncTask task = new PostResponseAsyncTask(DaftarOTPActivity.this, data, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Any reply without "success", a server error included, shows "Kode OTP
                        // salah". On success MasukActivity is started on top without finishing
                        // this screen.
                        if (s.contains("success")) {
                            Toast.makeText(DaftarOTPActivity.this, "Daftar berhasil, silakan Masuk", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(DaftarOTPActivity.this, MasukActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DaftarOTPActivity.this, "Kode OTP salah", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                task.execute("https://api.example/android/insert_user_otp_tahap_2.php");
            }
        });
    }
}
