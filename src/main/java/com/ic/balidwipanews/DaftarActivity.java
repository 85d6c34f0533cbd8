/*
 * Runs the first step of sign-up. It validates the name, email, password and repeated password,
 * asks the server whether the email is taken, and if it is not, sends a second request before
 * handing the entered details to DaftarOTPActivity. Each validator either marks its
 * TextInputLayout with an error and moves focus to the field, or clears the error, and returns
 * whether the field passed. The button runs the validators in a fixed order and stops at the first
 * failure, so only one new error appears per press. Pressing back starts MasukActivity.
 */
package com.ic.balidwipanews;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DaftarActivity extends AppCompatActivity {
    final String LOG = DaftarActivity.class.getSimpleName();
    /**
     * The layouts display the error texts, and the EditTexts hold the values that are read and
     * sent.
     */
    private TextInputLayout il_nama, il_email, il_password, il_ulangi_password;
    EditText et_Nama, et_Email, et_Password, et_UlangiPassword;
    Button btn_Daftar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        il_nama = (TextInputLayout) findViewById(R.id.input_layout_nama);
        il_email = (TextInputLayout) findViewById(R.id.input_layout_email);
        il_password = (TextInputLayout) findViewById(R.id.input_layout_password);
        il_ulangi_password = (TextInputLayout) findViewById(R.id.input_layout_ulangi_password);

        et_Nama = (EditText) findViewById(R.id.etNama);
        et_Email = (EditText) findViewById(R.id.etEmail);
        et_Password = (EditText) findViewById(R.id.etPassword);
        et_UlangiPassword = (EditText) findViewById(R.id.etUlangiPassword);
        // Only the email and password fields get watchers, so those two revalidate and update
        // their errors on every edit. The name and the repeat are checked only when the button is
        // pressed.
        et_Email.addTextChangedListener(new MyTextWatcher(et_Email));
        et_Password.addTextChangedListener(new MyTextWatcher(et_Password));

        btn_Daftar = (Button) findViewById(R.id.btnDaftar);

        btn_Daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // validate your edit texts
                if (!validateNama()) {
                    // A failing validator has already set its error and focus, so returning here
                    // is enough, and the later fields are not checked.
                    return;
                }
                if (!validateEmail()) {
                    return;
                }
                if (!validatePassword()) {
                    return;
                }
                if (!validatePassword2()) {
                    return;
                }

                // The first request sends only the trimmed email.
                HashMap<String,String> data = new HashMap<>();
                data.put("txtEmail", et_Email.getText().toString().trim());
                PostResponseAsyncTask taskCek = new PostResponseAsyncTask(DaftarActivity.this, data, new AsyncResponse() {

                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Here a response containing "success" means the email is already
                        // registered, so the flow stops with a toast. Any other response text goes
                        // on to the second request.
                        if(s.contains("success")){
                            Toast.makeText(DaftarActivity.this, "Email Anda sudah pernah dipakai untuk Daftar", Toast.LENGTH_SHORT).show();
                        }else {
                            // The second request sends the email with mobile=android. The name and
                            // password are not sent here but travel to the next screen as extras.
                            HashMap<String,String> data = new HashMap<>();
                            data.put("txtEmail", et_Email.getText().toString().trim());
                            data.put("mobile","android");
                            PostResponseAsyncTask task = new PostResponseAsyncTask(DaftarActivity.this, data, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        Toast.makeText(DaftarActivity.this, "Mengirim Kode PID ke email "+et_Email.getText().toString(), Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(DaftarActivity.this, DaftarOTPActivity.class);
                                        // The name is passed untrimmed, while the email and
                                        // password are trimmed the same way the validators read
                                        // them.
                                        intent.putExtra("KirimNama", et_Nama.getText().toString());
                                        intent.putExtra("KirimEmail", ""+et_Email.getText().toString().trim());
                                        intent.putExtra("KirimPassword", ""+et_Password.getText().toString().trim());
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(DaftarActivity.this, "Gagal, Mengirim Kode OTP", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            task.execute("https://api.example/android/insert_user_otp_tahap_1.php");
                        }
                    }

                });taskCek.execute("https://api.example/android/cekemail.php");
            }
        });
    }

    /**
     * Fails only when the name is empty after trimming. When it passes, the layout's error display
     * is turned off.
     */
    private boolean validateNama() {
        if (et_Nama.getText().toString().trim().isEmpty()) {
            il_nama.setError("Nama Kosong");
            requestFocus(et_Nama);
            return false;
        } else {
            il_nama.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Null or empty text fails before the platform's email pattern is applied.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Requires at least one digit, at least one capital A–Z and eight or more characters in total.
     * "abcdefg1" fails for lack of a capital, while "Abcdefg1" passes. The pattern is compiled
     * again on every call.
     */
    public static boolean isValidPassword(String password) {
        Pattern pattern;
        Matcher matcher;
        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z]).{8,}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
        return matcher.matches();
    }

    private boolean validateEmail() {
        String email = et_Email.getText().toString().trim();
        // Emptiness is checked before format, so an empty field gets its own message.
        if (email.isEmpty()) {
            il_email.setError("Email Kosong");
            requestFocus(et_Email);
            return false;
        } else if (!isValidEmail(email)) {
            il_email.setError("Email tidak valid");
            requestFocus(et_Email);
            return false;
        } else {
            il_email.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validatePassword() {
        String password = et_Password.getText().toString().trim();
        if (password.isEmpty()) {
            il_password.setError("Password Kosong");
            requestFocus(et_Password);
            return false;
        } else if(password.length()<8) {
            il_password.setError("Password minimal 8 karakter");
            requestFocus(et_Password);
            return false;
        } else if(!isValidPassword(password)) {
            il_password.setError("Password harus ada minimal 1 angka , minimal 1 huruf besar");
            requestFocus(et_Password);
            return false;
        } else {
            il_password.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Equality with the password is checked first, so a mismatched repeat reports "Password tidak
     * sama" even when it is empty or short. The later checks run only when both match and repeat
     * validatePassword's rules. If both fields are empty, they are equal, so the repeat field
     * shows "Password Kosong".
     */
    private boolean validatePassword2() {
        String password = et_Password.getText().toString().trim();
        String UlangiPassword = et_UlangiPassword.getText().toString().trim();
        if (!UlangiPassword.equals(password)) {
            il_ulangi_password.setError("Password tidak sama");
            requestFocus(et_UlangiPassword);
            return false;
        } else if (UlangiPassword.isEmpty()) {
            il_ulangi_password.setError("Password Kosong");
            requestFocus(et_UlangiPassword);
            return false;
        } else if(UlangiPassword.length()<8) {
            il_ulangi_password.setError("Password minimal 8 karakter");
            requestFocus(et_UlangiPassword);
            return false;
        } else if(!isValidPassword(UlangiPassword)) {
            il_ulangi_password.setError("Password harus ada minimal 1 angka , minimal 1 huruf besar");
            requestFocus(et_UlangiPassword);
            return false;
        } else {
            il_ulangi_password.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Revalidates the field it was built for after each change and picks the validator by that
     * view's id.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs after the edit is applied, so the validator reads the new value. An id that is not
         * listed is ignored.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etEmail:
                    validateEmail();
                    break;
                case R.id.etNama:
                    validateNama();
                    break;
                case R.id.etPassword:
                    validatePassword();
                    break;
                case R.id.etUlangiPassword:
                    validatePassword2();
                    break;
            }
        }
    }
    /**
     * On back, MasukActivity is started with clear-top and single-top flags, which reuse an
     * existing instance in the task and remove the activities above it. Every key, back included,
     * is then passed to the default handler, whose result is returned.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent br = new Intent(DaftarActivity.this, MasukActivity.class);
            br.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(br);
        }
        return super.onKeyDown(keyCode, event);
    }
}
