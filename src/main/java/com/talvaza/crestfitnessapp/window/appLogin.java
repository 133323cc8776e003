/*
 * Shows the login form and handles the button press. With a network and both fields filled, it
 * posts the trimmed username and password as form parameters through a Volley queue kept on the
 * activity. A successful JSON reply stores the user's id, name, mobile number, today's date and
 * orgId in the "teraSession" preferences and replaces this screen with HomeActivity. A server
 * message, a parsing failure or a network failure keeps the user here. If a user id is already
 * stored, onCreate stops after setting the layout, so no listeners are attached. Storage
 * permission results with request code 1 either create the app's storage folder or lead the user
 * to grant the permission.
 */
package com.talvaza.crestfitnessapp.window;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talvaza.crestfitnessapp.activity.HomeActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.talvaza.crestfitnessapp.other.ProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;
import app.ids.AttrIds;
import app.ids.LayoutIds;
import app.ids.StringIds;
import app.ids.StyleIds;
import app.ids.WidgetIds;
import util.JsonResponseParser;
import util.NetworkUtils;

public class appLogin extends BaseActivity {


    /**
     * Set from the trimmed fields on each button press and read later by getParams when Volley
     * builds the request body.
     */
    String username;
    String password;

    EditText usernameField;
    EditText passwordField;
    Button loginButton;
    ImageView showPasswordIcon;
    ImageView hidePasswordIcon;
    Spinner spinner;

    String storagePath;
    File storageDir;

    /**
     * Saved into the session as orgId. No code in this class assigns it after initialisation, so
     * an empty string is stored.
     */
    String orgId="";

    RelativeLayout rootLayout;
    /**
     * Read at creation and again on every button press, so the click check uses current
     * connectivity.
     */
    boolean networkAvailable;


    JsonResponseParser responseParser;
    JSONObject responseJson;

    ProgressDialog loadingDialog;

    /**
     * Created on the first login attempt and reused by later ones; onDestroy stops and clears it.
     */
    private RequestQueue requestQueue;

    /**
     * Returns true when write access is already granted. Otherwise it asks for it with request
     * code 1, which onRequestPermissionsResult handles, and returns false without waiting for the
     * answer.
     */
    private boolean requestStoragePermission() {
        boolean writeExternalPermission = true;
        int resultWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (resultWriteStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            writeExternalPermission = false;
        }
        return writeExternalPermission;
    }

    private void showKeyboard(EditText editText) {
        if (editText.isEnabled() && editText.isFocusable()) {
            // Posting defers the request to the field's message queue, so it runs after the
            // current touch event has been processed.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    /**
     * The format must stay identical to appSplash.getCurrentDate, because the splash compares the
     * stored uLDate with it as a plain string to decide whether the session is from today.
     */
    private String getCurrentDate() {
        SimpleDateFormat postFormatter = new SimpleDateFormat("dd-MMM-yyyy");
        return postFormatter.format(new Date());
    }

    private void login() {
        // The dialog object is kept in a field, while both response listeners close it through the
        // static ProgressDialog.dismissDialog.
        loadingDialog = new ProgressDialog(appLogin.this, "Loading....\nPlease Wait");

            StringRequest loginReq = new StringRequest(Request.Method.POST, "https://portal.example/api/login.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // The dialog is hidden before parsing, so a JSONException below shows the
                    // login_error message and the user stays on this screen.
                    ProgressDialog.dismissDialog();
                    responseParser = new JsonResponseParser(response);
                    responseJson = responseParser.getJson();
                    try {
                        // Success requires the "error" field to read exactly "false"; any other
                        // value shows the server's "msg" text instead.
                        if (responseJson.getString("error").equals("false")) {

                            String uId = responseJson.getString("id");
                            String uName = responseJson.getString("name");
                            String uMobile = responseJson.getString("mobile_no");

                            // appSplash reads the keys written here: uId decides the next screen,
                            // and uLDate ends the session on another day.
                            SharedPreferences.Editor editor = getSharedPreferences("teraSession", Context.MODE_PRIVATE).edit();
                            editor.putString("uId",uId);
                            editor.putString("uName",uName);
                            editor.putString("uMobile",uMobile);
                            editor.putString("uLDate",getCurrentDate());
                            editor.putString("orgId",orgId);
                            // apply writes to disk in the background but updates the in-memory
                            // preferences at once, so the next screen already sees these values.
                            editor.apply();

                            // Calling finish before startActivity removes this screen from the
                            // back stack, so Back from HomeActivity does not return to the login
                            // form.
                            finish();
                            startActivity(new Intent(appLogin.this, HomeActivity.class));
                            overridePendingTransition(AttrIds.enter_transition, AttrIds.exit_transition);


                        } else {
                            String s = responseJson.getString("msg");
                            Toast.makeText(appLogin.this, s, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(appLogin.this, StringIds.login_error, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network, timeout and HTTP error responses land here, and the dialog keeps
                    // the user on the form to try again.
                    ProgressDialog.dismissDialog();
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appLogin.this, StyleIds.dialog_theme);
                    // Not cancelable, so only the Ok button dismisses it; its handler does nothing
                    // beyond closing.
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setMessage(StringIds.login_error);
                    dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

                    AlertDialog dialog = dialogBuilder.create();
                    dialog.show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // Sent as a URL-encoded form body because getParams is used on a POST
                    // StringRequest.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("username", username);
                    params.put("password", password);
                    return params;
                }
            };

            // The queue is created lazily, so repeated presses share one queue instead of starting
            // new dispatch threads each time.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(loginReq);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers while the activity is destroyed, and
            // nulling it lets a later login() build a fresh one.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    private void showAlert(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .create()
                .show();
    }


    protected void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        // A non-empty "user_Otp" in the "App_Session" preferences causes that whole file to be
        // cleared before exiting.
        SharedPreferences sharedPref = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        String otp = sharedPref.getString("user_Otp", "");
        if (!otp.isEmpty()) {
            SharedPreferences.Editor editor = getSharedPreferences("App_Session", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();
        }
        ExitActivity.exit(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_login);

        networkAvailable = NetworkUtils.isNetworkAvailable(getBaseContext());

        SharedPreferences sharedPref = getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        String UserId = sharedPref.getString("uId", "");

        // With a stored user id, the method returns right after setContentView and leaves the
        // fields, button and toggles without listeners.
        if (!UserId.isEmpty()) {
            return;
        }

        spinner = findViewById(WidgetIds.login_spinner);
        usernameField = findViewById(WidgetIds.username_field);
        passwordField = findViewById(WidgetIds.password_field);

        usernameField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(usernameField);
                // Returning false lets the field handle the touch as usual, so focus and cursor
                // placement still happen.
                return false;
            }
        });

        passwordField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(passwordField);
                return false;
            }
        });

        loginButton = findViewById(WidgetIds.login_button);
        showPasswordIcon = findViewById(WidgetIds.show_password_icon);
        hidePasswordIcon = findViewById(WidgetIds.hide_password_icon);
        rootLayout = findViewById(WidgetIds.login_root);

        showPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePasswordIcon.setVisibility(View.VISIBLE);
                showPasswordIcon.setVisibility(View.GONE);
                // This handler masks the password and swaps in the other icon, whose handler
                // unmasks it again.
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Changing the input type moves the cursor, so it is put back after the last
                // character.
                passwordField.setSelection(passwordField.getText().length());
            }
        });

        hidePasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordIcon.setVisibility(View.VISIBLE);
                hidePasswordIcon.setVisibility(View.GONE);
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
                passwordField.setSelection(passwordField.getText().length());
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkAvailable = NetworkUtils.isNetworkAvailable(getBaseContext());
                username = usernameField.getText().toString().trim();
                password = passwordField.getText().toString().trim();

                // A press while offline shows a non-cancelable dialog and sends nothing.
                if (!networkAvailable) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appLogin.this);
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setMessage(StringIds.no_network);
                    dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    AlertDialog dialog = dialogBuilder.create();
                    dialog.show();
                }
                else {
                    // A field left empty after trimming, such as one holding only spaces, shows
                    // the snackbar instead of sending a request.
                    if (!username.equals("") && !password.equals("")) {
                        hideKeyboard(passwordField);
                        login();
                    }
                    else Snackbar.make(rootLayout, "User Id Or Password Field is Blank.", Snackbar.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 1, the code requestStoragePermission uses, is handled; other codes are
        // ignored.
        if (requestCode == 1) {
            Map<String, Integer> permPermission = new HashMap<>();
            // Seeded as granted, so the write-permission check below passes unless the results
            // list a denial for it.
            permPermission.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            // Fill with received permission results
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++)
                    permPermission.put(permissions[i], grantResults[i]);

                if ((permPermission.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    // The folder lives under the app-specific external files directory and is
                    // named by the storage_folder string resource.
                    storagePath = getExternalFilesDir(null) + "/" + this.getString(StringIds.storage_folder);
                    storageDir = new File(storagePath);

                    // mkdirs also creates missing parent folders; the call is skipped when the
                    // folder already exists.
                    if (!storageDir.isDirectory()) {
                        storageDir.mkdirs();
                    }

                } else {
                    // The rationale dialog requests the permission again on OK. When no rationale
                    // is to be shown, the user is sent to this app's settings page instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showAlert("Storage Permission required for this app", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    requestStoragePermission();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(this, "Enable permissions", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                        intent.setData(uri);
                        // Reuses request code 1, but this result arrives in onActivityResult, not
                        // onRequestPermissionsResult.
                        startActivityForResult(intent, 1);
                    }
                }
            }
        }
    }
}
