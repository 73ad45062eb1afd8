/*
 * Checks the entered email and password against the server's login.php and opens the home screen
 * for the role it answers with. The click handler rejects empty fields, shows the progress bar and
 * posts both values. The response listener hides the bar, stores the email in Person's static
 * fields and starts MainActivity or SalesmanMainActivity. A network failure shows a toast, while
 * any other server text shows a dialog through AlertDialog.
 */
package com.solvolix.quiqsales;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvolix.quiqsales.SalesMan.SalesmanMainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Launcher screen: the server answers with the role of the account ("Admin" or "Salesman"), which
 * decides the home screen; any other answer means the email or password is wrong.
 */
public class Login extends AppCompatActivity {

    EditText edtEmail_login, edtPassword_login;
    Button btn_login;
    ProgressBar progress_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtEmail_login = findViewById(R.id.edtEmail_login);
        edtPassword_login = findViewById(R.id.edtPassword_login);
        progress_login = findViewById(R.id.progress_login);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once per click and captured as final, so the posted values are those
                // present when the button was pressed, even if the fields change while the request
                // is pending.
                final String email = edtEmail_login.getText().toString();
                final String password = edtPassword_login.getText().toString();
                // Either field empty stops here, before any request is queued or the progress bar
                // is shown.
                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter Email and Password", Toast.LENGTH_SHORT).show();
                    return;
                }
                progress_login.setVisibility(View.VISIBLE);
                StringRequest request = new StringRequest(Request.Method.POST, APP.URL + "login.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress_login.setVisibility(View.INVISIBLE);
                        // The match is exact and case-sensitive: "admin", or "Admin" followed by a
                        // newline, falls through to the invalid-credentials dialog.
                        if (response.equals("Admin")) {
                            // Chained assignment: both Person.email and the role-specific field
                            // get the same address.
                            Person.email = Person.email_admin = email;
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        } else if (response.equals("Salesman")) {
                            Person.email = Person.email_salesMan = email;
                            startActivity(new Intent(getApplicationContext(), SalesmanMainActivity.class));
                        } else {
                            AlertDialog("Invalid Email or Password");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress_login.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), "Make sure that you have Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }) {
                    // Volley calls getParams when it builds the POST body and sends the map
                    // form-encoded.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("email", email);
                        params.put("password", password);
                        return params;
                    }
                };
                // Queues the request through APP's shared instance; the listeners above run on the
                // main thread when it completes.
                APP.getInstance().addToRequestQueue(request);
            }
        });
    }

    public void AlertDialog(String msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
    }
}
