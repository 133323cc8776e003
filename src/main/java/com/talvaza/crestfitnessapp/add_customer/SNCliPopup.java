/*
 * Shows popup windows on the host activity for choosing an existing customer from a list or a
 * server search, adding a new customer after the server checks its mobile numbers, and editing a
 * chosen customer's basic details. The add form can fill its fields from the device call log or
 * contact book, each shown in its own picker popup whose choice comes back through the onNumber
 * methods. Results leave through onCustomer to the CliStatus given to the constructor, either as a
 * plain close or with the customer's fields and an action string. Popups, form fields and progress
 * views sit in fields that each popup method reassigns. All server calls are Volley requests on
 * the shared queue from NetworkUtils, carrying the user and organization ids read from preferences
 * in the constructor.
 */
package com.talvaza.crestfitnessapp.add_customer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.other.JSONParserVolley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.NetworkUtils;

/**
 * Each adapter this class builds is given this instance, and the overrides at the end of the class
 * forward customer results to mCliStatus. One instance can open several popups in turn; a later
 * popup overwrites the view fields that an earlier one set.
 */
public class SNCliPopup implements CliStatus, NumberSelect {



    private Context mContext;
    /**
     * The same object as mContext, cast once. It is used for runOnUiThread, isFinishing,
     * permission checks and requests, and the application context for the keyboard.
     */
    private Activity mActivity;

    /**
     * Receives every customer result and plain close. It may be null; each use is null-checked.
     */
    private CliStatus mCliStatus;

    RecyclerView allRecyclerView;
    RecyclerView.LayoutManager allLManager;

    RecyclerView srcRecyclerView;
    RecyclerView.LayoutManager srcLManager;

    RecyclerView.LayoutManager logLManager;
    RecyclerView.LayoutManager cbookLManager;
    RecyclerView logRecyclerView;
    RecyclerView cbookRecyclerView;
    CLogsAdapter logAdapter;
    CBookAdapter cbookAdapter;

    int currentSrcPage = 1;
    EditText cSKey,logSKey, cbookSKey;
    ImageButton ibClog_1, ibClog_2, ibClog_3, ibPbook_1, ibPbook_2, ibPbook_3, ibChange;
    /**
     * srch_pbar and iv_cross are reassigned by every popup that has a search box, so after a
     * call-log or contact popup opens they point at that popup's views, not the client popup's.
     */
    ProgressBar dpbar, srch_pbar;
    ImageView iv_cross;
    CliAdapter allAdapter, srcAdapter;
    PopupWindow cPopUpWindow, logPopUpWindow, cbookPopUpWindow;

    String oneSrcTime = "";
    /**
     * Replaced by a new list on each search. The response callback compares list identity, not
     * contents, to tell whether it still belongs to the latest search.
     */
    private List<CliModel> srcCliAList = new ArrayList<>();

    /**
     * Loaded once in the constructor, with an empty string when the preference is missing, and
     * sent with every server request as the user and organization parameters.
     */
    String uId,orgId = "";

    /**
     * Request codes passed to ActivityCompat.requestPermissions, so the activity's permission
     * result can tell a call log request (18) from a contacts request (19).
     */
    private int CALL_PERMISSION_CODE = 18;
    private int Contact_PERMISSION_CODE = 19;
    /**
     * String flags where an empty string means off and any other value means on. logPopup blocks a
     * second call log load while one is loading or showing, stVerify marks that the mobiles passed
     * the server check, and call tracks which read order the call log popup shows.
     */
    String logPopup = "", cbookPopup = "", stVerify = "", call = "";

    /**
     * mContext must be an Activity, since the constructor casts it; any other Context throws
     * ClassCastException here.
     */
    public SNCliPopup(Context mContext, CliStatus mCliStatus) {
        this.mContext = mContext;
        this.mCliStatus = mCliStatus;
        mActivity = (Activity) mContext;
        // Session values are read once. A change to the session preferences after construction is
        // not seen by this instance.
        SharedPreferences sp = mContext.getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        uId = sp.getString("uId", "");
        orgId = sp.getString("orgId", "");
    }

    /**
     * Builds the customer picker over cArrayList and shows it under txtViewAC. The popup appears
     * after 100 ms, and the list is attached 500 ms later, with a progress bar until then. Typing
     * in the search box switches to server results after a one second pause. Dismissing the popup
     * reports a plain close through onCustomer().
     */
    public void selectClientPopup(Context context, TextView txtViewAC, List<CliModel> cArrayList) {
        cPopUpWindow = new PopupWindow(mContext);

        View v = View.inflate(mContext, R.layout.new_common_client_popup, null);

        cPopUpWindow.setContentView(v);
        // Full width, and as tall as the content.
        cPopUpWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        cPopUpWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cPopUpWindow.setTouchable(true);
        cPopUpWindow.setFocusable(true);
        cPopUpWindow.setOutsideTouchable(false);

        // Measures the anchor before the popup is shown. Example: an anchor at y 300 with height
        // 48 gives bottom 348, so the popup's top is placed at y 358.
        final Rect location = locateView(txtViewAC);

        // Handler() binds to the calling thread's looper, so this method must run on a thread with
        // a looper, in practice the UI thread. The 100 ms delay lets the activity's window settle
        // before showAtLocation.
        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Showing a popup on a finishing activity would fail on its window token,
                        // so the show is skipped then.
                        if(!mActivity.isFinishing()) {
                            cPopUpWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location.bottom + 10);
                        }
                    }
                });
            }
        }, 100L);


        LinearLayout ll_cs_data = v.findViewById(R.id.ll_cs_data);
        // INVISIBLE keeps the list area's space in the layout while the progress bar shows, so the
        // popup does not change height when the data appears.
        ll_cs_data.setVisibility(View.INVISIBLE);

        dpbar = v.findViewById(R.id.dpbar);
        dpbar.setVisibility(View.VISIBLE);

        cSKey = v.findViewById(R.id.search_item);
        allRecyclerView = v.findViewById(R.id.all_recycler_view);
        srcRecyclerView = v.findViewById(R.id.src_recycler_view);

        allRecyclerView.setNestedScrollingEnabled(true);
        allLManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        allRecyclerView.setLayoutManager(allLManager);

        srcRecyclerView.setNestedScrollingEnabled(true);
        srcLManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        srcRecyclerView.setLayoutManager(srcLManager);

        iv_cross = v.findViewById(R.id.iv_cross);
        iv_cross.setVisibility(View.GONE);

        srch_pbar = v.findViewById(R.id.srch_pbar);
        srch_pbar.setVisibility(View.GONE);

        // Clearing the text fires the watcher below, and its empty-text branch restores the full
        // list after the one second delay.
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cSKey.setText("");
            }
        });

        // Returning false lets the EditText still handle the touch itself, so focus and cursor
        // placement work as usual while the keyboard is also requested.
        cSKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                forceOpen(cSKey);
                return false;
            }
        });


        cSKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // One Timer per watcher. Each edit cancels it and makes a new one, since a cancelled
            // Timer cannot schedule again.
            private Timer timer = new Timer();
            private final long DELAY = 1000; // milliseconds

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Example: typing "abc" quickly gives three calls here; the first two timers are
                // cancelled, and one search for "abc" runs 1000 ms after the last key.
                timer.cancel();
                {
                    srch_pbar.setVisibility(View.VISIBLE);
                    iv_cross.setVisibility(View.GONE);
                    timer = new Timer();
                    // Search only once typing has paused for DELAY
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // The text is read when the timer fires, not when the key was
                                    // pressed, and is trimmed, so a query of only spaces takes the
                                    // empty branch.
                                    final String str_search = cSKey.getText().toString().trim();
                                    if(!str_search.equals("")){

                                        // TimerTask runs on the Timer's own thread, so all view
                                        // changes and the request are moved to the UI thread. The
                                        // request is asynchronous; dpbar stays visible until its
                                        // response or error callback hides it.
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                srcRecyclerView.setVisibility(View.VISIBLE);
                                                allRecyclerView.setVisibility(View.GONE);
                                                srch_pbar.setVisibility(View.VISIBLE);
                                                fetchSearchCustomerData(str_search);
                                                iv_cross.setVisibility(View.VISIBLE);
                                                srch_pbar.setVisibility(View.GONE);
                                                dpbar.setVisibility(View.VISIBLE);
                                            }
                                        });

                                    } else {

                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Clears the stored search key in the pidata
                                                // preferences whenever the search box becomes empty.
                                                SharedPreferences pr = mContext.getSharedPreferences("pidata", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor3 = pr.edit();
                                                editor3.putString("srckey", "");
                                                editor3.apply();

                                                iv_cross.setVisibility(View.GONE);
                                                srch_pbar.setVisibility(View.GONE);
                                                srcRecyclerView.setVisibility(View.GONE);
                                                allRecyclerView.setVisibility(View.VISIBLE);
                                                dpbar.setVisibility(View.GONE);
                                            }
                                        });

                                    }
                                }
                            },
                            DELAY
                    );
                }
            }
        });

        // The adapter is attached 500 ms after the call, on the handler's thread, and the content
        // is revealed only if the activity is still alive.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                allAdapter = new CliAdapter(mContext, cArrayList, allRecyclerView,"",SNCliPopup.this);
                allRecyclerView.setAdapter(allAdapter);

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!mActivity.isFinishing()) {
                            allRecyclerView.setVisibility(View.VISIBLE);
                            dpbar.setVisibility(View.GONE);

                            cSKey.setVisibility(View.VISIBLE);
                            ll_cs_data.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }, 500L);

        // Any dismissal, whether by the user or through onCustomer, calls onCustomer(), which also
        // dismisses the add or update popup and notifies mCliStatus.
        cPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onCustomer();
            }
        });
    }

    /**
     * Runs one page-1 search for sKey. The result list and adapter are replaced first, so earlier
     * results disappear at once, and the response fills the new list and rebuilds the adapter.
     */
    private void fetchSearchCustomerData(final String sKey) {

        oneSrcTime = "";
        currentSrcPage = 1;
        srcCliAList = new ArrayList<>();
        // Captured so the response can check that no newer search replaced srcCliAList in the
        // meantime.
        final List<CliModel> reqCliAList = srcCliAList;
        // An adapter over the still-empty list is attached right away, so the screen shows no
        // stale results while the request runs.
        srcAdapter = new CliAdapter(mContext, srcCliAList, allRecyclerView,"",SNCliPopup.this);
        srcRecyclerView.setAdapter(srcAdapter);

        // Only the keyword is encoded. Example: "ram kumar" becomes "ram%20kumar". uId and orgId
        // are inserted as they are.
        String url = "https://backend.example/api/manage_customer.php?u_id=" + uId + "&page="
                + currentSrcPage + "&org_id=" + orgId
                + "&keyword=" + Uri.encode(sKey.trim());

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A response to an older search is ignored, since a newer search owns the list.
                        if (reqCliAList != srcCliAList) {
                            return;
                        }

                        // A JSONException on one item, such as a missing field, skips that item
                        // and the loop goes on with the rest.
                        for (int th = 0; th < response.length(); th++) {
                            try {
                                JSONObject json = response.getJSONObject(th);
                                CliModel cliModel = new CliModel();
                                cliModel.setCliId(json.getString("id"));
                                cliModel.setCliName(json.getString("name"));
                                cliModel.setCliAddr(json.getString("address"));
                                cliModel.setCliCity(json.getString("city"));
                                cliModel.setCliEmail(json.getString("email"));
                                cliModel.setCliMobile(json.getString("mobile"));

                                srcCliAList.add(cliModel);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter is built again, this time with sKey, after the list is
                        // complete.
                        srcAdapter = new CliAdapter(mContext, srcCliAList, allRecyclerView, sKey,SNCliPopup.this);
                        srcRecyclerView.setAdapter(srcAdapter);

                        dpbar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure only the progress bar is hidden; the result list stays empty and no
                // message is shown.
                dpbar.setVisibility(View.GONE);
            }
        });

        // Each attempt may take up to 50000 ms (50 s). Volley stops retrying only when retry()
        // throws. This retry() throws at once, so a failed attempt is not repeated, and the 50000
        // retry count is only reported, not checked.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        // All requests share the app's one RequestQueue.
        NetworkUtils.requestQueue(mContext).add(jsonArrayRequest);
    }

    /**
     * Form fields shared by the add and update popups. Each of those methods reassigns them from
     * its own layout, so they always point at the most recently built form.
     */
    EditText edName, edEmail, edCity, edAddress,
            edMobile_1, edMobile_2, edMobile_3;
    PopupWindow auClientPopUp;
    /**
     * Builds the add-customer form. A submit first asks the server whether the mobiles are already
     * in use; once stVerify is set, a later submit checks the name, verifies again and then posts
     * the customer. The call log and contact buttons fill fields through picker popups. A
     * dismissal reports a plain close.
     */
    public void addClientPopup(Context context) {
        // Each new form starts unverified, even if an earlier form in this instance passed
        // verification.
        stVerify = "";
        auClientPopUp = new PopupWindow(context);

        View view = View.inflate(context, R.layout.new_client_vendor_popup, null);

        auClientPopUp.setContentView(view);
        auClientPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        auClientPopUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        auClientPopUp.setTouchable(true);
        auClientPopUp.setFocusable(true);
        auClientPopUp.setOutsideTouchable(false);
        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!mActivity.isFinishing()) {
                            // The y offset 0 places the form at the top of the window, unlike the
                            // pickers, which sit under their anchor.
                            auClientPopUp.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                });
            }
        }, 100L);

        nScrollView = view.findViewById(R.id.nes_scroll);

        // The section that verification shows on success and hides on a duplicate number or
        // network failure.
        linOthr = view.findViewById(R.id.lin_othr);

        edName = view.findViewById(R.id.bl_name);
        edCity = view.findViewById(R.id.bl_city);
        edAddress = view.findViewById(R.id.bl_address);
        edEmail = view.findViewById(R.id.bl_email);

        edMobile_1 = view.findViewById(R.id.ed_mobile_1);
        edMobile_2 = view.findViewById(R.id.ed_mobile_2);
        edMobile_3 = view.findViewById(R.id.ed_mobile_3);

        bttnSubmit = view.findViewById(R.id.btn_subm);
        pbarSubmit = view.findViewById(R.id.pbar_subm);

        ibClog_1 = view.findViewById(R.id.ib_clog_1);
        ibClog_2 = view.findViewById(R.id.ib_clog_2);
        ibClog_3 = view.findViewById(R.id.ib_clog_3);

        ibPbook_1 = view.findViewById(R.id.ib_pbook_1);
        ibPbook_2 = view.findViewById(R.id.ib_pbook_2);
        ibPbook_3 = view.findViewById(R.id.ib_pbook_3);



        // Each call log button fills the name field and its own mobile field. logPopup turns on
        // before loading, so further taps do nothing until the popup closes, a number is picked or
        // no history is found. Without permission the tap only requests it, and the user must tap
        // again after granting.
        ibClog_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isCallPermissionAllowed()) {
                    if(logPopup.isEmpty()){
                        logPopup = "Called";

                        callLogsDetails(ibClog_1, edName, edMobile_1);
                    }
                } else {
                    requestCallPermission();
                }
            }
        });

        ibClog_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isCallPermissionAllowed()) {
                    if(logPopup.isEmpty()){
                        logPopup = "Called";

                        callLogsDetails(ibClog_2, edName, edMobile_2);
                    }
                } else {
                    requestCallPermission();
                }
            }
        });
        ibClog_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isCallPermissionAllowed()) {
                    if(logPopup.isEmpty()){
                        logPopup = "Called";

                        callLogsDetails(ibClog_3, edName, edMobile_3);
                    }
                } else {
                    requestCallPermission();
                }
            }
        });

        // Each contact button fills name, its own mobile field, email and address. Without
        // permission the tap only requests it.
        ibPbook_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isContactPermissionAllowed()) {

                        cbookPopup = "Called";

                        contactBookDetails(ibPbook_1, edName, edMobile_1, edEmail, edAddress);
                } else {
                    requestContactPermission();
                }
            }
        });

        ibPbook_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isContactPermissionAllowed()) {

                    cbookPopup = "Called";

                    contactBookDetails(ibPbook_2, edName, edMobile_2, edEmail, edAddress);
                } else {
                    requestContactPermission();
                }
            }
        });

        ibPbook_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isContactPermissionAllowed()) {

                    cbookPopup = "Called";

                    contactBookDetails(ibPbook_3, edName, edMobile_3, edEmail, edAddress);
                } else {
                    requestContactPermission();
                }
            }
        });


        // Name, address and the first mobile get the red marker on their hints; the check below
        // needs only one of the three mobiles.
        showEditTextsAsMandatory(edName, edAddress, edMobile_1);

        // Each field gets a touch listener that makes it focusable, shows its cursor and asks for
        // the keyboard.
        forceOpenEditText(edName);
        forceOpenEditText(edCity);
        forceOpenEditText(edAddress);
        forceOpenEditText(edEmail);

        forceOpenEditText(edMobile_1);
        forceOpenEditText(edMobile_2);
        forceOpenEditText(edMobile_3);

        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All inputs are trimmed, so a field of only spaces counts as empty.
                String tCliName = edName.getText().toString().trim();
                String tCliAddress = edAddress.getText().toString().trim();
                String tCliCity = edCity.getText().toString().trim();
                String tCliEmail = edEmail.getText().toString().trim();

                String tCliMobile_1 = edMobile_1.getText().toString().trim();
                String tCliMobile_2 = edMobile_2.getText().toString().trim();
                String tCliMobile_3 = edMobile_3.getText().toString().trim();

                // First tap only verifies the numbers; once verified, the next tap posts the customer
                if(tCliMobile_1.isEmpty() && tCliMobile_2.isEmpty() && tCliMobile_3.isEmpty()){
                    // With all three mobiles empty, focus goes to the first mobile and no request
                    // is sent.
                    edMobile_1.setCursorVisible(true);
                    edMobile_1.requestFocus();
                    Toast.makeText(mContext, "Mobile field is blank", Toast.LENGTH_SHORT).show();
                } else if(stVerify.isEmpty()){

                    // The verify-only call. stVerify is set by its response, so the form stays in
                    // this branch until the server accepts the numbers.
                    newClientDetailsCheckInServer(tCliName, tCliCity, tCliAddress, tCliEmail,
                            tCliMobile_1, tCliMobile_2, tCliMobile_3, "");

                } else if (tCliName.equals("")) {

                    // The name is checked only after verification, so the first tap can succeed
                    // with an empty name.
                    Toast.makeText(mContext, "Name field is blank", Toast.LENGTH_SHORT).show();
                    edName.setCursorVisible(true);
                    edName.requestFocus();

                } else {

                    // Verification runs again with the current mobiles before posting, so numbers
                    // edited after the first check are still checked.
                    newClientDetailsCheckInServer(tCliName, tCliCity, tCliAddress, tCliEmail,
                            tCliMobile_1, tCliMobile_2, tCliMobile_3, "post");
                }
            }
        });

        // Closing the form without a result reports a plain close. A successful post removes this
        // listener before dismissing, so only the result is reported then.
        auClientPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onCustomer();
            }
        });
    }
    /**
     * Views shared by the add and update forms; each form method reassigns them.
     */
    NestedScrollView nScrollView;
    LinearLayout linOthr;
    Button bttnSubmit;
    ProgressBar pbarSubmit;
    /**
     * Sends the three mobiles to the server to check for duplicates. An accepted result shows the
     * other fields and sets stVerify; with a nonempty post it then calls
     * newClientDetailsPostToServer. The submit button is hidden while the request runs.
     */
    private void newClientDetailsCheckInServer(final String pCliName, final String pCliCity, final String pCliAddress, final String pCliEmail,
                                                final String pCliMobile_1, final String pCliMobile_2, final String pCliMobile_3, final String post) {

        // Hiding the button stops a second submit while this request is in flight; every callback
        // path shows it again.
        bttnSubmit.setVisibility(View.GONE);
        pbarSubmit.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://backend.example/api/verify_cusmobile.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                bttnSubmit.setVisibility(View.VISIBLE);
                pbarSubmit.setVisibility(View.GONE);

                JSONParserVolley parser = new JSONParserVolley(response);
                JSONObject json = parser.JSONParseVolley();

                try {
                    // Here "error" equal to "true" means a number is already on record. Any other
                    // value counts as accepted. A missing key throws JSONException, which is only
                    // logged.
                    if (json.getString("error").equals("true")) {
                        linOthr.setVisibility(View.GONE);

                        String cliName = json.getString("cli_name");
                        String cliBy = json.getString("log_by");
                        String msg;
                        // The message names who added the number only when log_by is present and
                        // nonempty.
                        if (cliBy == null || cliBy.isEmpty()) {
                            msg = "This No. exist with name of "+cliName;
                        } else {
                            msg = "This No. already added by "+cliBy+", Name of "+cliName;
                        }

                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

                        // Clearing stVerify sends the next submit back to the verify-only branch.
                        stVerify = "";
                    } else {
                        linOthr.setVisibility(View.VISIBLE);
                        stVerify = "Verified";
                        if (!post.isEmpty()) {
                            newClientDetailsPostToServer(pCliName, pCliCity, pCliAddress, pCliEmail,
                                    pCliMobile_1, pCliMobile_2, pCliMobile_3);

                        }
                    }
                } catch (JSONException e) {
                    // The button is already restored above, so a malformed response leaves the
                    // form usable but unchanged.
                    e.printStackTrace();
                }
            };
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure hides the extra fields but leaves stVerify as it was.
                linOthr.setVisibility(View.GONE);
                bttnSubmit.setVisibility(View.VISIBLE);
                pbarSubmit.setVisibility(View.GONE);

            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                // All three mobiles are always sent; blank ones go as empty strings. Example: only
                // mobile 1 filled sends mobile2 and mobile3 as "".
                Map<String,String> map = new HashMap<>();
                map.put("mobile",pCliMobile_1);
                map.put("mobile2",pCliMobile_2);
                map.put("mobile3",pCliMobile_3);
                map.put("org_id",orgId);

                return map;
            }
        };

        // The same single-attempt, 50 s policy as the search request, so a stalled verification
        // keeps the progress bar up for up to 50 s before the button returns.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        NetworkUtils.requestQueue(mContext).add(stringRequest);
    }

    /**
     * Posts the verified customer's fields as form parameters. On success the server's copy of the
     * customer is passed to onCustomer with the action "added"; otherwise the server's error_msg
     * is shown and the form stays open.
     */
    private void newClientDetailsPostToServer(final String pCliName, final String pCliCity, final String pCliAddress, final String pCliEmail,
                                              final String pCliMobile_1, final String pCliMobile_2, final String pCliMobile_3) {


        //Sends the new customer details to the server with Volley

        Uri builtUri = Uri.parse("https://backend.example/api/add_customer.php").buildUpon()
                .appendQueryParameter("log_by", uId)
                .appendQueryParameter("name", pCliName)
                .appendQueryParameter("address", pCliAddress)
                .appendQueryParameter("email", pCliEmail)
                .appendQueryParameter("mobile", pCliMobile_1)
                .appendQueryParameter("mobile2", pCliMobile_2)
                .appendQueryParameter("mobile3", pCliMobile_3)
                .appendQueryParameter("org_id", orgId)
                .build();

        // As in verification, the button is hidden until a callback runs.
        bttnSubmit.setVisibility(View.GONE);
        pbarSubmit.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://backend.example/api/add_customer.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                bttnSubmit.setVisibility(View.VISIBLE);
                pbarSubmit.setVisibility(View.GONE);

                JSONParserVolley parser = new JSONParserVolley(response);
                JSONObject json = parser.JSONParseVolley();

                try {

                    // Success needs the key present and equal to "false". The fields read below
                    // come from the server's reply, not from the form.
                    if (json.has("error") && json.getString("error").equals("false")) {

                        String cliId = json.getString("id");
                        String cliName = json.getString("name");
                        String cliCity = json.getString("city");
                        String cliAddr = json.getString("address");
                        String cliEmail = json.getString("email");
                        String cliMobile = json.getString("mobile");

                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        // onCustomer dismisses the form without its dismiss listener, then hands
                        // the new customer to mCliStatus.
                        onCustomer(cliId, cliName, cliCity, cliAddr, cliEmail, cliMobile, "added");

                    } else {
                        Toast.makeText(mContext, json.getString("error_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            };
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bttnSubmit.setVisibility(View.VISIBLE);
                pbarSubmit.setVisibility(View.GONE);

            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                // Unlike verification, this call also sends log_by, name, city, address and email
                // along with the three mobiles and org_id.
                Map<String,String> map = new HashMap<>();
                map.put("log_by",uId);
                map.put("name",pCliName);
                map.put("city",pCliCity);
                map.put("address",pCliAddress);
                map.put("email",pCliEmail);
                map.put("mobile",pCliMobile_1);
                map.put("mobile2",pCliMobile_2);
                map.put("mobile3",pCliMobile_3);
                map.put("org_id",orgId);

                return map;
            }
        };

        // Same 50 s per-attempt timeout, and the same retry() that throws at once, as the search
        // request.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });


        NetworkUtils.requestQueue(mContext).add(stringRequest);
    }

    /**
     * Loads up to 20 call log entries on a worker thread behind a progress dialog, then opens the
     * call log picker on the UI thread. The picker writes the chosen entry into nameEText and
     * numberEText.
     */
    private void callLogsDetails(final ImageButton dPop, EditText nameEText, EditText numberEText) {

        // The indeterminate flag is false and the dialog is cancelable, so the user can back out
        // while loading.
        final ProgressDialog pd = ProgressDialog.show(mContext, "", "Please Wait...", false, true);

        // Call log is read off the UI thread
        Runnable r = new Runnable() {
            public void run() {
                final List<CLogsItem> mAList = new ArrayList<>();
                TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

                // The read order depends on the SIM state: with a SIM present entries are read
                // from the cursor's last row backwards, without one from the first row forwards.
                if (manager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                    mAList.addAll(getCallLogsFromLast(mContext));
                } else {
                    mAList.addAll(getCallLogsFromFirst(mContext));
                }

                mActivity.runOnUiThread(new Runnable() {
                    public void run() {

                        // With no entries, logPopup is cleared so the buttons can be used again.
                        if (mAList.size() == 0) {
                            pd.dismiss();

                            logPopup = "";
                            Toast.makeText(mContext, "No Call History Available!", Toast.LENGTH_SHORT).show();
                        } else {
                            pd.dismiss();
                            selectCallLogs(mAList, dPop, nameEText, numberEText);
                        }
                    }
                });
            }
        };

        new Thread(r).start();
    }

    // Reads at most 20 entries, starting from the last row
    public List<CLogsItem> getCallLogsFromLast(Context ctx) {
        // The query has no projection, selection or sort order, so the rows come in the provider's
        // default order and this method just starts from the cursor's end.
        List<CLogsItem> list = new ArrayList<>();
        Cursor mCursor = ctx.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        try {
        // An empty log returns an empty list and the cursor is still closed in finally.
        if (mCursor.getCount() > 0) {
            int number = mCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int name = mCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int type = mCursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = mCursor.getColumnIndex(CallLog.Calls.DATE);
            int duration = mCursor.getColumnIndex(CallLog.Calls.DURATION);

            // Example: 50 rows gives rows 49 down to 30; 5 rows gives all 5, since moveToPrevious
            // returns false past the first row.
            mCursor.moveToLast();

            do {
                String contactName;
                if (mCursor.getString(name) != null) {
                    contactName = mCursor.getString(name);
                } else {
                    contactName = "UNKNOWN";
                }
                String phNumber = mCursor.getString(number);
                String callType = mCursor.getString(type);
                String callDate = mCursor.getString(date);
                // DATE holds epoch milliseconds as text, so it is parsed to a long for Date.
                Date callDayTime = new Date(Long.valueOf(callDate));
                // cDate holds date and time; cTime is 24-hour time followed by an AM or PM marker,
                // so an afternoon call reads like 14:05:09 PM.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat DateFormat = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm:ss aa");

                String cDate = formatter.format(callDayTime);
                String cTime = formatterTime.format(callDayTime);

                String callDuration = mCursor.getString(duration);
                String tempCallType;
                // Any call type other than outgoing, incoming or missed is labeled REJECTED.
                int dircode = Integer.parseInt(callType);
                switch (dircode) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        tempCallType = "OUTGOING";
                        break;

                    case CallLog.Calls.INCOMING_TYPE:
                        tempCallType = "INCOMING";
                        break;

                    case CallLog.Calls.MISSED_TYPE:
                        tempCallType = "MISSED";
                        break;

                    default:
                        tempCallType = "REJECTED";
                        break;
                }
                // Fields are passed in the order number, name, type label, date-time, time,
                // duration.
                list.add(new CLogsItem(phNumber, contactName, tempCallType, cDate, cTime, callDuration));

            } while (list.size() != 20 && mCursor.moveToPrevious());
        }
        } finally {
            mCursor.close();
        }

        return list;
    }

    // Reads at most 20 entries, starting from the first row
    public List<CLogsItem> getCallLogsFromFirst(Context ctx) {
        // Repeats getCallLogsFromLast row for row except for the starting row and direction.
        List<CLogsItem> list = new ArrayList<>();
        Cursor mCursor = ctx.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        try {
        if (mCursor.getCount() > 0) {
            int number = mCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int name = mCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int type = mCursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = mCursor.getColumnIndex(CallLog.Calls.DATE);
            int duration = mCursor.getColumnIndex(CallLog.Calls.DURATION);

            // Mirror of getCallLogsFromLast, walking forward from the first row and stopping at
            // 20 entries or at the end of the cursor. For example, 50 rows gives rows 0 to 19.
            mCursor.moveToFirst();

            do {
                String contactName;
                if (mCursor.getString(name) != null) {
                    contactName = mCursor.getString(name);
                } else {
                    contactName = "UNKNOWN";
                }
                String phNumber = mCursor.getString(number);
                String callType = mCursor.getString(type);
                String callDate = mCursor.getString(date);
                Date callDayTime = new Date(Long.valueOf(callDate));
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat DateFormat = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm:ss aa");

                String cDate = formatter.format(callDayTime);
                String cTime = formatterTime.format(callDayTime);

                String callDuration = mCursor.getString(duration);
                String tempCallType;
                int dircode = Integer.parseInt(callType);
                switch (dircode) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        tempCallType = "OUTGOING";
                        break;

                    case CallLog.Calls.INCOMING_TYPE:
                        tempCallType = "INCOMING";
                        break;

                    case CallLog.Calls.MISSED_TYPE:
                        tempCallType = "MISSED";
                        break;

                    default:
                        tempCallType = "REJECTED";
                        break;
                }
                list.add(new CLogsItem(phNumber, contactName, tempCallType, cDate, cTime, callDuration));

            } while (list.size() != 20 && mCursor.moveToNext());
        }
        } finally {
            mCursor.close();
        }

        return list;
    }

    /**
     * Shows the call log picker under dPop. The list can be filtered by typing, and ibChange
     * switches between the two read orders. Dismissing clears logPopup.
     */
    public void selectCallLogs(List<CLogsItem> mArryList, ImageButton dPop, EditText nameEText, EditText numberEText) {
        // Each new picker starts in the default order, matching the down arrow.
        call = "";
        logPopUpWindow = new PopupWindow(mContext);

        View v = View.inflate(mContext, R.layout.call_log_cont_book_popup_1, null);

        logPopUpWindow.setContentView(v);
        logPopUpWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        logPopUpWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        logPopUpWindow.setTouchable(true);
        logPopUpWindow.setFocusable(true);
        logPopUpWindow.setOutsideTouchable(false);

        final Rect location = locateView(dPop);

        logPopUpWindow.setAnimationStyle(R.style.Animation);


        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!mActivity.isFinishing()) {
                            logPopUpWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location.bottom + 10);
                        }
                    }
                });
            }
        }, 100L);

        // The same layout is shared with the contact picker; only the hint differs.
        logSKey = v.findViewById(R.id.search_item);
        logSKey.setHint("Search call...");

        ibChange = v.findViewById(R.id.ib_change);

        // The search box stays hidden until the adapter is attached below.
        logSKey.setVisibility(View.GONE);
        logRecyclerView = v.findViewById(R.id.recycler_view);

        srch_pbar = v.findViewById(R.id.srch_pbar);
        srch_pbar.setVisibility(View.GONE);

        iv_cross = v.findViewById(R.id.iv_cross);
        iv_cross.setVisibility(View.GONE);

        logSKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filtering runs on every keystroke with no delay, through the adapter's own
                // filter.
                if(logAdapter != null) {
                    logAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        // The list is reloaded and a new adapter set rather than the current list being reordered.
        logRecyclerView.setHasFixedSize(true);
        logLManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        logRecyclerView.setLayoutManager(logLManager);
        logAdapter = new CLogsAdapter(mArryList, this, nameEText, numberEText);
        logRecyclerView.setAdapter(logAdapter);

        // Toggles the order in which the call log is read
        ibChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap uses the order opposite to callLogsDetails for the current SIM
                // state, the next tap the same order again. This read runs on the UI thread.
                if(call.isEmpty()){
                    call = "Called";
                    ibChange.setImageResource(R.drawable.ic_arrow_up);

                    final List<CLogsItem> mTempList = new ArrayList<>();
                    TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

                    if (manager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                        mTempList.addAll(getCallLogsFromFirst(mContext));
                    } else {
                        mTempList.addAll(getCallLogsFromLast(mContext));
                    }

                    logAdapter = new CLogsAdapter(mTempList, SNCliPopup.this, nameEText, numberEText);
                    logRecyclerView.setAdapter(logAdapter);
                } else {
                    call = "";
                    ibChange.setImageResource(R.drawable.ic_arrow_down);

                    final List<CLogsItem> mTempList = new ArrayList<>();
                    TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

                    if (manager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                        mTempList.addAll(getCallLogsFromLast(mContext));
                    } else {
                        mTempList.addAll(getCallLogsFromFirst(mContext));
                    }

                    logAdapter = new CLogsAdapter(mTempList, SNCliPopup.this, nameEText, numberEText);
                    logRecyclerView.setAdapter(logAdapter);

                }
            }
        });

        logSKey.setVisibility(View.VISIBLE);

        // Clearing logPopup here lets the call log buttons open the picker again.
        logPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                logPopUpWindow.dismiss();
                logPopup = "";
            }
        });
    }

    /**
     * Loads up to 20 contacts that have a phone number on a worker thread, then opens the contact
     * picker on the UI thread with the four target fields.
     */
    private void contactBookDetails(final ImageButton dPop, EditText nameEText, EditText mobileEText,
                                    EditText emailEText, EditText addressEText) {

        final ProgressDialog pd = ProgressDialog.show(mContext, "", "Please Wait...", false, true);

        // Contacts are read off the UI thread
        Runnable r = new Runnable() {
            public void run() {
                // Wrapped in a new list that the UI-thread runnable reads.
                List<CBookItem> mAList = new ArrayList<>(getContacts(mContext));
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {

                        if (mAList.size() == 0) {
                            pd.dismiss();

                            // With no contacts the dialog closes, logPopup is cleared and a toast
                            // is shown.
                            logPopup = "";
                            Toast.makeText(mContext, "No Contact Details Available!", Toast.LENGTH_SHORT).show();
                        } else {
                            pd.dismiss();

                            selectContactBook(mAList, dPop, nameEText, mobileEText, emailEText, addressEText);
                        }
                    }
                });
            }
        };

        new Thread(r).start();
    }

    /**
     * Walks contacts in the provider's default order, keeping only those that have a phone number,
     * and stops once 20 are collected. Each kept contact needs three further queries, for phone,
     * email and postal address.
     */
    public List<CBookItem> getContacts(Context ctx) {
        List<CBookItem> list = new ArrayList<>();
        ContentResolver contentResolver = ctx.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // Contacts without a phone number are skipped and not counted toward the 20.
                if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {

                    CBookItem info = new CBookItem();

                    info.pName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String stMobile = "";

                    // Every phone row is read but only the last one is kept. Example: a contact
                    // with two numbers gets the second.
                    Cursor cursorNumber = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    while (cursorNumber.moveToNext()) {
                        stMobile = cursorNumber.getString(cursorNumber.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    cursorNumber.close();

                    // Both a null value and the literal text "null" become an empty string.
                    if (stMobile == null || stMobile.equals("null")) {
                        stMobile = "";
                    }
                    info.pMobile = stMobile;

                    String stEmail = "";

                    Cursor cursorEmail = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    while (cursorEmail.moveToNext()) {
                        stEmail = cursorEmail.getString(cursorEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    }

                    cursorEmail.close();

                    if (stEmail == null || stEmail.equals("null")) {
                        stEmail = "";
                    }

                    info.pEmail = stEmail;

                    String stAddress = "";

                    Cursor cursorAddress = contentResolver.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    while (cursorAddress.moveToNext()) {
                        stAddress = cursorAddress.getString(cursorAddress.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                    }

                    cursorAddress.close();

                    if (stAddress == null || stAddress.equals("null")) {
                        stAddress = "";
                    }

                    info.pAddress = stAddress;
                    list.add(info);

                }
                // Checked after every contact, so the loop ends as soon as the twentieth contact
                // with a number is added.
                if (list.size() == 20) {
                    break;
                }
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Same per-contact reading as getContacts, limited to display names containing searchText,
     * newest ids first, and capped at 20.
     */
    public List<CBookItem> getContacts(Context ctx, String searchText) {
        List<CBookItem> list = new ArrayList<>();
        String whereString = ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?";
        // The text goes in as a bound argument wrapped in % signs. Example: "an" matches any name
        // containing "an".
        String[] whereParams = new String[]{"%" + searchText + "%"};
        ContentResolver contentResolver = ctx.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, whereString, whereParams,
                ContactsContract.Contacts._ID + " DESC");
        // A null cursor returns an empty list.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {

                        CBookItem info = new CBookItem();

                        info.pName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String stMobile = "";

                        Cursor cursorNumber = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        while (cursorNumber.moveToNext()) {
                            stMobile = cursorNumber.getString(cursorNumber.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        cursorNumber.close();

                        if (stMobile == null || stMobile.equals("null")) {
                            stMobile = "";
                        }
                        info.pMobile = stMobile;

                        String stEmail = "";

                        Cursor cursorEmail = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        while (cursorEmail.moveToNext()) {
                            stEmail = cursorEmail.getString(cursorEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        }

                        cursorEmail.close();

                        if (stEmail == null || stEmail.equals("null")) {
                            stEmail = "";
                        }

                        info.pEmail = stEmail;

                        String stAddress = "";

                        Cursor cursorAddress = contentResolver.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        while (cursorAddress.moveToNext()) {
                            stAddress = cursorAddress.getString(cursorAddress.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                        }

                        cursorAddress.close();

                        if (stAddress == null || stAddress.equals("null")) {
                            stAddress = "";
                        }

                        info.pAddress = stAddress;
                        list.add(info);


                    }
                    if (list.size() == 20) {
                        break;
                    }
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Shows the contact picker under dPop over mArryList. Typing searches contacts by name after a
     * one second pause; clearing the box restores mArryList. Dismissing clears cbookPopup.
     */
    public void selectContactBook(List<CBookItem> mArryList, ImageButton dPop, EditText nameEText, EditText mobileEText,
                                  EditText emailEText, EditText addressEText) {

        cbookPopUpWindow = new PopupWindow(mContext);

        View v = View.inflate(mContext, R.layout.call_log_cont_book_popup_1, null);

        cbookPopUpWindow.setContentView(v);
        cbookPopUpWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        cbookPopUpWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cbookPopUpWindow.setTouchable(true);
        cbookPopUpWindow.setFocusable(true);
        cbookPopUpWindow.setOutsideTouchable(false);

        final Rect location = locateView(dPop);

        cbookPopUpWindow.setAnimationStyle(R.style.Animation);

        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!mActivity.isFinishing()) {
                            cbookPopUpWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location.bottom + 10);
                        }
                    }
                });
            }
        }, 100L);

        cbookSKey = v.findViewById(R.id.search_item);
        cbookSKey.setHint("Search contact by name...");
        cbookSKey.setVisibility(View.GONE);
        cbookRecyclerView = v.findViewById(R.id.recycler_view);

        srch_pbar = v.findViewById(R.id.srch_pbar);
        srch_pbar.setVisibility(View.GONE);

        iv_cross = v.findViewById(R.id.iv_cross);
        iv_cross.setVisibility(View.GONE);

        // Clearing the text triggers the watcher, whose empty branch restores the original list.
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbookSKey.setText("");
            }
        });

        cbookSKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // As in the client search, each edit cancels and replaces this timer.
            private Timer timer = new Timer();
            private final long DELAY = 1000; // milliseconds

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                timer.cancel();
                {
                    srch_pbar.setVisibility(View.VISIBLE);
                    iv_cross.setVisibility(View.GONE);
                    timer = new Timer();
                    // Search only once typing has paused for DELAY
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // Whitespace-only text counts as empty and restores the
                                    // original list.
                                    if(!cbookSKey.getText().toString().trim().equals("")){

                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // The contact queries run here on the UI thread. s
                                                // is the live Editable, so s+"" yields its text at
                                                // the time this runs, untrimmed.
                                                List<CBookItem> tAList = new ArrayList<>(getContacts(mContext, s+""));

                                                // Both branches do the same, so zero matches shows
                                                // an empty list.
                                                if (tAList.size() == 0) {
                                                    cbookAdapter = new CBookAdapter(tAList, SNCliPopup.this, nameEText, mobileEText, emailEText, addressEText);
                                                    cbookRecyclerView.setAdapter(cbookAdapter);
                                                } else {
                                                    cbookAdapter = new CBookAdapter(tAList, SNCliPopup.this, nameEText, mobileEText, emailEText, addressEText);
                                                    cbookRecyclerView.setAdapter(cbookAdapter);
                                                }
                                                iv_cross.setVisibility(View.VISIBLE);
                                                srch_pbar.setVisibility(View.GONE);
                                            }
                                        });
                                    } else {

                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                iv_cross.setVisibility(View.GONE);
                                                srch_pbar.setVisibility(View.GONE);

                                                // The first 20 contacts passed in are shown again.
                                                cbookAdapter = new CBookAdapter(mArryList, SNCliPopup.this, nameEText, mobileEText, emailEText, addressEText);
                                                cbookRecyclerView.setAdapter(cbookAdapter);
                                            }
                                        });
                                    }
                                }
                            },
                            DELAY
                    );
                }
            }
        });

        cbookRecyclerView.setHasFixedSize(true);
        cbookLManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        cbookRecyclerView.setLayoutManager(cbookLManager);
        cbookAdapter = new CBookAdapter(mArryList, SNCliPopup.this, nameEText, mobileEText, emailEText, addressEText);
        cbookRecyclerView.setAdapter(cbookAdapter);

        cbookSKey.setVisibility(View.VISIBLE);

        // Clearing cbookPopup here resets the flag when the picker closes.
        cbookPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cbookPopUpWindow.dismiss();
                cbookPopup = "";
            }
        });
    }

    /**
     * Both the read and write call log permissions must be granted; either one missing returns
     * false.
     */
    private boolean isCallPermissionAllowed() {

        String[] mPermission = {
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG
        };

        if (ActivityCompat.checkSelfPermission(mActivity, mPermission[0]) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mActivity, mPermission[1]) == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks for both call log permissions when either is missing. The result goes to the activity's
     * permission callback with CALL_PERMISSION_CODE; nothing here waits for it.
     */
    public void requestCallPermission() {

        String[] mPermission = {
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG
        };
        //If the app lacks either call log permission
        if (ActivityCompat.checkSelfPermission(mActivity, mPermission[0]) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mActivity, mPermission[1]) != PackageManager.PERMISSION_GRANTED) {
            //No rationale is shown; the permission is requested either way
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, mPermission[0])) {

            }

            //And finally ask for the permission
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG}, CALL_PERMISSION_CODE);
        }
    }

    /**
     * Both the read and write contacts permissions must be granted.
     */
    private boolean isContactPermissionAllowed() {

        String[] mPermission = {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
        };

        if (ActivityCompat.checkSelfPermission(mActivity, mPermission[0]) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mActivity, mPermission[1]) == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks for both contacts permissions when either is missing, with Contact_PERMISSION_CODE.
     */
    public void requestContactPermission() {

        String[] mPermission = {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
        };
        //If the app lacks either contacts permission
        if (ActivityCompat.checkSelfPermission(mActivity, mPermission[0]) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mActivity, mPermission[1]) != PackageManager.PERMISSION_GRANTED) {
            //No rationale is shown; the permission is requested either way
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, mPermission[0])) {

            }

            //And finally ask for the permission
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, Contact_PERMISSION_CODE);
        }
    }


    /**
     * Returns v's rectangle in screen coordinates, or null for a null view. Example: top-left (40,
     * 300) and size 200 by 48 give right 240 and bottom 348.
     */
    private static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) {
            return null;
        }
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * Plain close path, reached from the dismiss listeners. Each popup is dismissed before
     * mCliStatus is told; PopupWindow.dismiss returns at once on a window that is not showing.
     */
    @Override
    public void onCustomer() {
        if(cPopUpWindow != null){
            cPopUpWindow.dismiss();
        }
        if(auClientPopUp != null){
            auClientPopUp.dismiss();
        }
        if(mCliStatus != null){
            mCliStatus.onCustomer();
        }
    }

    /**
     * Result path. The action "selected" first asks whether to edit the customer's details; any
     * other action closes the forms and forwards the result directly.
     */
    @Override
    public void onCustomer(final String cliId, final String cliName, final String cliCity, final String cliAddr, final String cliEmail, final String cliMobile, final String action) {
        if(cPopUpWindow != null){
            cPopUpWindow.dismiss();
        }
        if(action.equals("selected")){

            // Not cancelable, so the user must pick Now, which opens the edit form, or Later,
            // which passes the customer on unchanged.
            AlertDialog alert = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme)
                    .setTitle("Customer Details")
                    .setMessage("Do you want to update basic details of "+cliName+" ("+cliMobile+")?")
                    .setPositiveButton("Now", (dialog, which) -> updateClientPopup(mContext, cliId, cliName, cliCity, cliAddr, cliEmail, cliMobile, action))
                    .setNegativeButton("Later", (dialog, which) -> {
                        if(auClientPopUp != null){
                            auClientPopUp.dismiss();
                        }
                        if(mCliStatus != null){
                            mCliStatus.onCustomer(cliId, cliName, cliCity, cliAddr, cliEmail, cliMobile, action);
                        }
                    })
                    .setCancelable(false)
                    .show();
            // Buttons exist only after show(), so the colors are set afterwards.
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.Black));
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.Black));
        } else {
            // The listener is removed first so this dismissal does not also report a plain close
            // through onCustomer().
            if(auClientPopUp != null){
                auClientPopUp.setOnDismissListener(null);
                auClientPopUp.dismiss();
            }
            if(mCliStatus != null){
                mCliStatus.onCustomer(cliId, cliName, cliCity, cliAddr, cliEmail, cliMobile, action);
            }
        }
    }

    /**
     * Builds the edit form for one customer, reusing auClientPopUp and the shared field and submit
     * views. The mobile is shown but cannot be edited. Submit needs a name and then posts; the
     * server's success passes the new values to onCustomer with the action "updated". A dismissal
     * reports a plain close.
     */
    public void updateClientPopup(Context context, final String cliId, final String cliName, final String cliCity, final String cliAddr, final String cliEmail, final String cliMobile, final String action) {
        auClientPopUp = new PopupWindow(context);

        View view = View.inflate(context, R.layout.update_client_vendor_popup, null);

        auClientPopUp.setContentView(view);
        auClientPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        auClientPopUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        auClientPopUp.setTouchable(true);
        auClientPopUp.setFocusable(true);
        auClientPopUp.setOutsideTouchable(false);
        auClientPopUp.setAnimationStyle(R.style.Animation);

        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!mActivity.isFinishing()) {
                            auClientPopUp.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                });
            }
        }, 100L);

        nScrollView = view.findViewById(R.id.nes_scroll);

        edName = view.findViewById(R.id.bl_name);
        edEmail = view.findViewById(R.id.bl_email);
        edCity = view.findViewById(R.id.bl_city);
        edAddress = view.findViewById(R.id.bl_address);

        // The mobile is display-only here and is sent back unchanged as the mobile parameter.
        TextView tvMobile = view.findViewById(R.id.tv_mobile);
        tvMobile.setText(cliMobile);

        edName.setText(cliName);
        edEmail.setText(cliEmail);
        edCity.setText(cliCity);
        edAddress.setText(cliAddr);

        bttnSubmit = view.findViewById(R.id.btn_subm);
        pbarSubmit = view.findViewById(R.id.pbar_subm);

        // Only name and address get the red marker; only the name is checked on submit.
        showEditTextsAsMandatory(edName, edAddress);

        forceOpenEditText(edName);
        forceOpenEditText(edCity);
        forceOpenEditText(edAddress);
        forceOpenEditText(edEmail);

        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tCliName = edName.getText().toString().trim();
                String tCliAddress = edAddress.getText().toString().trim();
                String tCliCity = edCity.getText().toString().trim();
                String tCliEmail = edEmail.getText().toString().trim();
                // Read back from the TextView, so it is the value this form was opened with,
                // trimmed.
                String tCliMobile = tvMobile.getText().toString().trim();

                if (tCliName.equals("")) {
                    Toast.makeText(mContext, "Name field is blank", Toast.LENGTH_SHORT).show();
                    edName.setCursorVisible(true);
                    edName.requestFocus();

                } else {
                    updateClientDetailsPostToServer(cliId, tCliName, tCliCity, tCliAddress, tCliEmail, tCliMobile);
                }
            }
        });

        auClientPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onCustomer();
            }
        });
    }

    /**
     * Posts the edited fields with the customer's id. Success forwards the form's values, not the
     * server's, with the action "updated"; a failure shows error_msg and keeps the form open.
     */
    private void updateClientDetailsPostToServer(final String pCliId, final String pCliName, final String pCliCity, final String pCliAddress, final String pCliEmail, final String pCliMobile) {

        bttnSubmit.setVisibility(View.GONE);
        pbarSubmit.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://backend.example/api/edit_customer.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                bttnSubmit.setVisibility(View.VISIBLE);
                pbarSubmit.setVisibility(View.GONE);

                JSONParserVolley parser = new JSONParserVolley(response);
                JSONObject json = parser.JSONParseVolley();

                try {

                    if (json.has("error") && json.getString("error").equals("false")) {

                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        onCustomer(pCliId, pCliName, pCliCity, pCliAddress, pCliEmail, pCliMobile, "updated");

                    } else {
                        Toast.makeText(mContext, json.getString("error_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            };
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bttnSubmit.setVisibility(View.VISIBLE);
                pbarSubmit.setVisibility(View.GONE);

            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                // The customer id travels in the edit parameter.
                map.put("log_by", uId);
                map.put("edit",pCliId);
                map.put("name",pCliName);
                map.put("city",pCliCity);
                map.put("address",pCliAddress);
                map.put("email",pCliEmail);
                map.put("mobile",pCliMobile);
                map.put("org_id",orgId);

                return map;
            }
        };
        // The same single-attempt, 50 s policy as the other requests.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        NetworkUtils.requestQueue(mContext).add(stringRequest);
    }

    /**
     * Every field passed in must already have a hint, since getHint() is turned into a String
     * before the marker is added.
     */
    private void showEditTextsAsMandatory(EditText... ets) {
        // Appends a red asterisk to each hint
        for (EditText et : ets) {
            String hint = et.getHint().toString();
            // From API 24 the flagged fromHtml overload is used; older versions only have the
            // single-argument one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                et.setHint(TextUtils.concat(hint, Html.fromHtml("<font color=\"#ff0000\"> *</font>", Html.FROM_HTML_MODE_LEGACY)));
            } else {
                et.setHint(TextUtils.concat(hint, Html.fromHtml("<font color=\"#ff0000\"> *</font>")));
            }
        }
    }

    /**
     * Makes the field focusable and shows its cursor before forceOpen, so forceOpen's isFocusable
     * check passes.
     */
    private void forceOpenEditText(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText.setFocusable(true);
                editText.setCursorVisible(true);
                forceOpen(editText);
                return false;
            }
        });
    }

    /**
     * Asks for the keyboard only for enabled, focusable fields. Posting to the view's queue runs
     * the request after the current touch is handled and the field has taken focus.
     */
    private void forceOpen(EditText editText) {
        if (editText.isEnabled() && editText.isFocusable()) {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    Context context = mActivity.getApplicationContext();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    /**
     * Writes a picked number into mMobEditText with every space removed, puts the cursor at the
     * end, and closes whichever picker popups exist. Example: "12 34 56" becomes "123456".
     */
    @Override
    public void onNumber(String mMobile, EditText mMobEditText) {

        mMobEditText.setText(mMobile.length() > 0 ? mMobile.replaceAll(" ", "") : mMobile);
        mMobEditText.setSelection(mMobEditText.getText().length());

        // Dismissing fires the picker's dismiss listener, which also clears its flag.
        if (logPopUpWindow != null) {
            logPopup = "";

            logPopUpWindow.dismiss();
        }

        if (cbookPopUpWindow != null) {
            cbookPopup = "";

            cbookPopUpWindow.dismiss();
        }

    }

    /**
     * Fills both a name and a mobile field, puts each cursor at the end, and closes any picker
     * popups so the call log buttons work again.
     */
    @Override
    public void onNumber(String mName, EditText mNamEditText, String mMobile, EditText mMobEditText) {

        // The name is only trimmed; spaces are removed from the mobile.
        mName = mName.length() > 0 ? mName.trim() : mName;
        mMobile = mMobile.length() > 0 ? mMobile.replaceAll(" ", "") : mMobile;

        mNamEditText.setText(mName);
        mNamEditText.setSelection(mNamEditText.getText().length());

        mMobEditText.setText(mMobile);
        mMobEditText.setSelection(mMobEditText.getText().length());

        if (logPopUpWindow != null) {
            logPopup = "";

            logPopUpWindow.dismiss();
        }

        if (cbookPopUpWindow != null) {
            cbookPopup = "";

            cbookPopUpWindow.dismiss();
        }

    }

    /**
     * Fills four fields from a contact and closes the pickers. Example: mobile "12 34 56" becomes
     * "123456" and address "  Main St  " becomes "Main St".
     */
    @Override
    public void onNumber(String mName, EditText mNamEditText, String mMobile, EditText mMobEditText,
                         String mEmail, EditText mEmailEditText, String mAddr, EditText mAddrEditText) {
        // The mobile and email lose every space, and the name and address are only trimmed,
        // before they are written into their fields.
        mName = mName.length() > 0 ? mName.trim() : mName;
        mMobile = mMobile.length() > 0 ? mMobile.replaceAll(" ", "") : mMobile;
        mEmail = mEmail.length() > 0 ? mEmail.replaceAll(" ", "") : mEmail;
        mAddr = mAddr.length() > 0 ? mAddr.trim() : mAddr;

        mNamEditText.setText(mName);
        mNamEditText.setSelection(mNamEditText.getText().length());

        mMobEditText.setText(mMobile);
        mMobEditText.setSelection(mMobEditText.getText().length());

        mEmailEditText.setText(mEmail);
        mEmailEditText.setSelection(mEmailEditText.getText().length());

        mAddrEditText.setText(mAddr);
        mAddrEditText.setSelection(mAddrEditText.getText().length());

        if (logPopUpWindow != null) {
            logPopup = "";

            logPopUpWindow.dismiss();
        }

        if (cbookPopUpWindow != null) {
            cbookPopup = "";

            cbookPopUpWindow.dismiss();
        }
    }
}
