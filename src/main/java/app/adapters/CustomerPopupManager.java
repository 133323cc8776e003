/*
 * Drives the customer popups of one Activity: a search popup with suggestions and a server search,
 * an add-customer form with server mobile verification, an edit form, and call-log and contact
 * pickers that fill form fields. Each show method builds a new PopupWindow, wires it, and posts a
 * Shower that displays it 100 ms later on the UI thread. Form requests go through the shared
 * Volley queue and restore the submit button when they end. Picks come back through the
 * PhoneActionListener methods, which fill fields and close the pickers. Saves, selections and
 * dismissals end in onItemSelected or onLoadMore, which forward to the outer ItemListener.
 */
package app.adapters;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.talvaza.crestfitnessapp.add_customer.CliModel;

import util.JsonResponseParser;
import util.NetworkUtils;

import app.ids.BoolIds;
import app.ids.DimenIds;
import app.ids.LayoutIds;
import app.ids.StyleIds;
import app.ids.WidgetIds;

import android.Manifest;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class CustomerPopupManager implements ItemListener,PhoneActionListener
{
    /**
     * Fields of whichever form, add or edit, was opened last. Each show method rebinds the ones
     * its layout has, and the submit handlers read them from here.
     */
    EditText nameInput,cityInput,addressInput,emailInput,mobileInput,mobile2Input,mobile3Input;
    /**
     * Rebound by each form. Every form request hides the button and shows this spinner, and the
     * reply or error swaps them back.
     */
    Button submitButton;
    ProgressBar submitProgress;
   NestedScrollView scrollView;
    /**
     * callButton1 to callButton3 open call-log pickers for mobile fields 1 to 3; callButton4,
     * contactButton3 and contactButton4 open contact pickers for the same three fields.
     */
    ImageButton callButton1,callButton2,callButton3,callButton4,contactButton3,contactButton4;
    /**
     * Sent as the page parameter; searchCustomers resets it to 1 before building its URL.
     */
    int pageNumber=1;
    android.app.Activity activity;
    /**
     * userId and orgId are read from session preferences in the constructor; a missing key leaves
     * an empty string, which is then sent as is.
     */
    String userId, orgId="",searchKeyword="";
    /**
     * Picker busy flags: "" means idle and "Called" means a load or popup is under way. Call-log
     * buttons ignore taps while callState is non-empty, and picking or dismissing resets the
     * flags.
     */
    String callState="",contactState="";
    LinearLayout verifiedDetailsLayout;
    PopupWindow dialogPopup,customerPopup;
    private ItemListener	listener;
    Context context;
    /**
     * Empty until the server accepts the mobile numbers, then "Verified". While it is empty, the
     * add form's submit only verifies.
     */
    String verifiedState="";
    /**
     * suggestionAdapter shows the list handed to showSuggestionPopup; customerAdapter shows server
     * search results.
     */
    SearchableListAdapter suggestionAdapter,customerAdapter;
    RecyclerView.LayoutManager suggestionLayoutManager,customerLayoutManager;
    RecyclerView suggestionRecyclerView,customerRecyclerView;
    EditText customerSearchInput;
    /**
     * Visible while suggestions load and while a server search is in flight.
     */
    ProgressBar loadingProgress;
    /**
     * Replaced by a new list at the start of each search. A reply checks that its list is still
     * this one, so a reply to an older search is dropped.
     */
    private List customerList = new ArrayList<>();
    //start call log
    private int callLogRequestCode=18,contactRequestCode=19;
    PopupWindow callLogPopup;
    RecyclerView.LayoutManager callLogLayoutManager;
    RecyclerView callLogRecyclerView;
    CallLogAdapter callLogAdapter;
    EditText callSearchInput;
    ImageButton callSearchButton;
    /**
     * Sort toggle of the call-log popup: "" is the direction CallLogLoader used, and "Called" is
     * the reverse.
     */
    String callLogState="";
    //end call log
    //start contact
    PopupWindow contactPopup;
    ContactsAdapter contactAdapter;
    RecyclerView.LayoutManager contactLayoutManager;
    RecyclerView contactRecyclerView;
    EditText contactSearchInput;
    /**
     * Shared by the search, call-log and contact popups. Each show method rebinds them to its own
     * views, so the helper tasks always act on the latest popup's icons.
     */
    ImageView clearSearchIcon;
    ProgressBar searchProgress;
    //end contact
    public CustomerPopupManager(Context context,ItemListener listener)
    {
        this.context=context;
        this.listener    = listener;
        // The context must be an Activity, or this cast throws. Popups and UI-thread posts go
        // through it.
        this.activity = (android.app.Activity) context;
        SharedPreferences sessionData = context.getSharedPreferences("teraSession",Context.MODE_PRIVATE);
        userId        = sessionData.getString("uId"    ,"");
        orgId        = sessionData.getString("orgId"    ,"");
    }
    /**
     * Both read and write call-log permissions must be granted; if either is missing, the caller
     * asks for them instead of loading.
     */
    private boolean hasCallLogPermission() {
        String[] permissions={Manifest.permission.READ_CALL_LOG,Manifest.permission.WRITE_CALL_LOG};
        int perm1= ContextCompat.checkSelfPermission(activity,permissions[0]);
        int perm2= ContextCompat.checkSelfPermission(activity,permissions[1]);
        return perm1==PackageManager.PERMISSION_GRANTED&&perm2==PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Both read and write contact permissions must be granted before a contact load starts.
     */
    private boolean hasContactsPermission() {
        String[] permissions={Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS};
        int perm1= ContextCompat.checkSelfPermission(activity,permissions[0]);
        int perm2= ContextCompat.checkSelfPermission(activity,permissions[1]);
        return perm1==PackageManager.PERMISSION_GRANTED&&perm2==PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Builds the view's rectangle in screen pixels from its on-screen position and size. A 100 x
     * 48 button at (20, 300) gives left 20, top 300, right 120, bottom 348, so a picker anchored
     * to it appears at y 358. A null view, or a NullPointerException from the position lookup,
     * yields null.
     */
    private static Rect getViewRect(View v){
        if(v==null){
            return null;
        }
        int[] location=new int[2];
        try{
            v.getLocationOnScreen(location);
        }
        catch(NullPointerException npe){
            return null;
        }
        Rect rect=new Rect();
        rect.left=location[0];
        rect.top=location[1];
        rect.right=rect.left+v.getWidth();
        rect.bottom=rect.top+v.getHeight();
        return rect;
    }
    /**
     * Asks the server whether any of the three mobile numbers already belongs to a customer. An
     * empty status only verifies. Any non-empty status, such as the "post" the submit handler
     * passes, goes straight on to addCustomer once the numbers pass.
     */
    private void verifyMobile(final String name, final String city, final String address, final String email, final String mobile,
                              final String mobile2, final String mobile3, final String status)
    {
        String url			= "https://service.example/api/verify_cusmobile.php";
        submitButton.setVisibility(View.GONE);
        submitProgress.setVisibility(View.VISIBLE);
        // Volley delivers both listeners on the main thread, so they can touch the views directly.
        Request httpRequest = new StringRequest(Request.Method.POST, url, // Сreate a request
                new Response.Listener()
                { // Make listener to response from server
                    @Override
                    public void onResponse(Object response)
                    {
                        handleResponse((String)response); // start event handler
                    }
                    public void handleResponse(String response)
                    {
                        // The button comes back before parsing, so an unreadable reply still
                        // leaves the form usable.
                        submitButton.setVisibility(View.VISIBLE);
                        submitProgress.setVisibility(View.GONE);
                        JsonResponseParser parser_obj	= new JsonResponseParser(response);
                        JSONObject json				= parser_obj.parse();
                        try
                        {
                            // An "error" value of "true" means a number is already taken. The
                            // verified panel hides, verifiedState resets, and the toast names the
                            // customer and, when log_by is non-empty, who added it.
                            if(json.getString("error").equals("true"))
                            {
                                verifiedDetailsLayout.setVisibility(View.GONE);
                                String client_name	= json.getString("cli_name");
                                String log_by		= json.getString("log_by");
                                String msg = "This No. already added by "+log_by+", Name of "+client_name;
                                if(log_by==null || log_by.isEmpty()) msg = "This No. exist with name of "+client_name;
                                Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
                                verifiedState="";
                            }
                            else
                            {
                                verifiedDetailsLayout.setVisibility(View.VISIBLE);
                                verifiedState="Verified";
                                // Only a non-empty status saves; the values passed in are
                                // forwarded unchanged.
                                if(!status.isEmpty())
                                {
                                    addCustomer(name,city,address,email,mobile,mobile2,mobile3);
                                }
                            }
                        }
                        catch (JSONException ex)
                        {
                            // A reply without the expected keys only prints the trace;
                            // verifiedState keeps its previous value.
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                { // Make listener to error from server
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // A network failure or timeout hides the verified panel but leaves
                        // verifiedState untouched.
                        verifiedDetailsLayout.setVisibility(View.GONE);
                        submitButton.setVisibility(View.VISIBLE);
                        submitProgress.setVisibility(View.GONE);
                    }
                })
        {
            @Override
            protected Map getParams()
            {
                // Volley sends these as the form-encoded POST body; only the three numbers and the
                // org id go to verification.
                Map params = new HashMap();
                params.put("mobile",mobile);
                params.put("mobile2",mobile2);
                params.put("mobile3",mobile3);
                params.put("org_id", orgId);
                return params;
            }
        };
        // Each attempt waits up to 50000 ms. retry rethrows the error, so Volley makes no second
        // attempt and the error listener runs after the first failure.
        RetryPolicy retrypolicy = new RetryPolicy() {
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
        };
        httpRequest.setRetryPolicy(retrypolicy);
        NetworkUtils.requestQueue(context).add(httpRequest); // add a request
    }
    /**
     * Saves a new customer after verifyMobile has accepted its numbers. On success it reports the
     * customer through onItemSelected with status "added", which closes the form and forwards to
     * listener.
     */
    private void addCustomer(final String name, final String city, final String address, final String email,
                             final String mobile, final String mobile2, final String mobile3)
    {
        Uri.Builder uriBuilder = Uri.parse("https://service.example/api/add_customer.php")
                .buildUpon();
        uriBuilder.appendQueryParameter("log_by", userId);
        uriBuilder.appendQueryParameter("name", name);
        uriBuilder.appendQueryParameter("address", address);
        uriBuilder.appendQueryParameter("email", email);
        uriBuilder.appendQueryParameter("mobile", mobile);
        uriBuilder.appendQueryParameter("mobile2", mobile2);
        uriBuilder.appendQueryParameter("mobile3", mobile3);
        uriBuilder.appendQueryParameter("org_id", orgId);
        String url			= "https://service.example/api/add_customer.php";
        submitButton.setVisibility(View.GONE);
        submitProgress.setVisibility(View.VISIBLE);
        Request httpRequest = new StringRequest(Request.Method.POST, url,// Make a request
                new Response.Listener()
                {// Make listener to response from server
                    @Override
                    public void onResponse(Object response)
                    {
                        handleResponse((String)response);// start event handler
                    }
                    public void handleResponse(String response)
                    {
                        submitButton.setVisibility(View.VISIBLE);
                        submitProgress.setVisibility(View.GONE);
                        // Request response from Json to text type
                        JsonResponseParser parser_obj	= new JsonResponseParser(response);
                        JSONObject json				= parser_obj.parse();
                        try
                        {
                            // Success needs an "error" key equal to "false"; any other reply shows
                            // the server's error_msg.
                            if(json.has("error") && json.getString("error").equals("false"))
                            {
                                // These locals shadow the parameters, so the record passed on is
                                // the one the server echoes back, with its new id, not the typed
                                // values.
                                String id			= json.getString("id");
                                String name			= json.getString("name");
                                String city			= json.getString("city");
                                String address		= json.getString("address");
                                String email		= json.getString("email");
                                String mobile		= json.getString("mobile");
                                Toast.makeText(context, json.getString("msg"),Toast.LENGTH_SHORT).show();
                                onItemSelected(id,name,city,address,email,mobile,"added");
                            }
                            else Toast.makeText(context, json.getString("error_msg"),Toast.LENGTH_SHORT).show();
                        }
                        catch (JSONException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                { // Make listener to error from server
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        submitButton.setVisibility(View.VISIBLE);
                        submitProgress.setVisibility(View.GONE);
                    }
                }
        )
        {
            @Override
            protected Map getParams()
            {
                // The POST body carries the typed values plus log_by and org_id.
                Map params = new HashMap();
                params.put("log_by",userId);
                params.put("name",name);
                params.put("city",city);
                params.put("address",address);
                params.put("email",email);
                params.put("mobile",mobile);
                params.put("mobile2",mobile2);
                params.put("mobile3",mobile3);
                params.put("org_id", orgId);
                return params;
            }
        };
        // Same single-attempt, 50 s policy as in verifyMobile.
        RetryPolicy retrypolicy = new RetryPolicy() {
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
        };
        httpRequest.setRetryPolicy(retrypolicy);
        NetworkUtils.requestQueue(context).add(httpRequest); // add a request
    }
    /**
     * Appends a red " *" to each field's hint, so a hint "Name" becomes "Name *" with a red star.
     * From Android N it uses the flagged Html.fromHtml, and the one-argument form before that.
     * Each field needs a hint, because getHint is turned into a string, and calling this twice on
     * one field adds a second star.
     */
    private void markRequiredFields(EditText... editTexts) {
        for (TextView textView : editTexts) {
            String currentHint = textView.getHint().toString();

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setHint(TextUtils.concat(currentHint, Html.fromHtml("<font color=\"#ff0000\"> *</font>",Html.FROM_HTML_MODE_LEGACY)) );
            }
            else
            {
                textView.setHint(TextUtils.concat(currentHint, Html.fromHtml("<font color=\"#ff0000\"> *</font>")) );
            }
        }
    }

    /**
     * Updates an existing customer, sending its id as the edit parameter. Unlike addCustomer,
     * success reports the values passed in, not server values, through onItemSelected with status
     * "updated".
     */
    private void editCustomer(final String id, final String name, final String city,
                              final String address, final String email, final String mobile)
    {
        String url			= "https://service.example/api/edit_customer.php";
        submitButton.setVisibility(View.GONE);
        submitProgress.setVisibility(View.VISIBLE);
        Request httpRequest = new StringRequest(Request.Method.POST, url,// Make a request
                new Response.Listener()
                {// Make listener to response from server
                    @Override
                    public void onResponse(Object response)
                    {
                        handleResponse((String)response);// start event handler
                    }
                    public void handleResponse(String response)
                    {
                        submitButton.setVisibility(View.VISIBLE);
                        submitProgress.setVisibility(View.GONE);
                        // Request response from Json to text type
                        JsonResponseParser parser_obj	= new JsonResponseParser(response);
                        JSONObject json				= parser_obj.parse();
                        try
                        {
                            // The success test is the same as in addCustomer: "error" must be
                            // present and equal "false".
                            if(json.has("error") && json.getString("error").equals("false"))
                            {
                                Toast.makeText(context, json.getString("msg"),Toast.LENGTH_SHORT).show();
                                onItemSelected(id,name,city,address,email,mobile,"updated");
                            }
                            else Toast.makeText(context, json.getString("error_msg"),Toast.LENGTH_SHORT).show();
                        }
                        catch (JSONException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                { // Make listener to error from server
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        submitButton.setVisibility(View.VISIBLE);
                        submitProgress.setVisibility(View.GONE);
                    }
                }
        )
        {
            @Override
            protected Map getParams()
            {
                // log_by and org_id go with the edited fields; mobile is the number shown, not
                // typed.
                Map params = new HashMap();
                params.put("log_by",userId);
                params.put("edit",id);
                params.put("name",name);
                params.put("city",city);
                params.put("address",address);
                params.put("email",email);
                params.put("mobile",mobile);
                params.put("org_id", orgId);
                return params;
            }
        };
        // Same single-attempt, 50 s policy as in verifyMobile.
        RetryPolicy retrypolicy = new RetryPolicy() {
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
        };
        httpRequest.setRetryPolicy(retrypolicy);
        NetworkUtils.requestQueue(context).add(httpRequest); // add a request
    }
    /**
     * Shows a progress dialog and reads the call log on a new thread through CallLogLoader;
     * CallLogResultTask later closes the dialog. The button anchors the popup, and the two fields
     * are handed on as the targets for the picked name and number. Callers set callState first,
     * which blocks repeat taps until the picker closes.
     */
    private void startCallLogLoad(ImageButton context_button,
                                  EditText nameInput,EditText mobile_input){
        // The last argument makes the dialog cancelable; cancelling it does not stop the thread,
        // and the popup still opens when the load ends.
        ProgressDialog pdLoading=ProgressDialog.show(context,"",
                "Please Wait...",false,true);
        Runnable runFunction=new CallLogLoader(this,pdLoading,
                context_button,nameInput,mobile_input);
        Thread thread=new Thread(runFunction);
        thread.start();
    }

    /**
     * Same pattern as startCallLogLoad, but ContactLoader reads contacts, and four target fields
     * are handed on: name, the chosen mobile field, email and address.
     */
    private void startContactLoad(ImageButton context_button,
                                  EditText nameField, EditText phoneField,
                                  EditText emailField, EditText addressField){
        ProgressDialog pdLoading=ProgressDialog.show(context,"",
                "Please Wait...",false,true);
        Runnable runFunction=new ContactLoader(this,pdLoading,
                context_button,nameField,phoneField,emailField,addressField);
        Thread thread=new Thread(runFunction);
        thread.start();
    }

    /**
     * Starts a new server search. It clears the page and keyword, swaps in a new empty
     * customerList with an empty adapter, then sends one GET for page 1. The trimmed keyword is
     * URL-encoded, so "ram k" is sent as keyword=ram%20k.
     */
    private void searchCustomers(final String keyword)
    {
        searchKeyword="";
        pageNumber=1;
        customerList = new ArrayList<>();
        // Captured so the reply can tell whether a newer search has replaced the list while this
        // one was in flight.
        final List requestList = customerList;
        customerAdapter = new SearchableListAdapter(context,customerList,suggestionRecyclerView,"",this);
        customerRecyclerView.setAdapter(customerAdapter);
        String	url	= "https://service.example/api/manage_customer.php?u_id="+userId+"&page="+pageNumber+"&org_id="+orgId+
                "&keyword="+Uri.encode(keyword.trim());
        Request httpRequest = new JsonArrayRequest(url,// Make a request
                new Response.Listener()
                {// Make listener to response from server
                    @Override
                    public void onResponse(Object response)
                    {
                        handleResponse((JSONArray)response);// start event handler
                    }
                    public void handleResponse(JSONArray response)
                    {
                        // A reply for a search that has since been replaced is ignored.
                        if(requestList!=customerList) return;
                        // Request response from Json to text type
                        CliModel customerItem;
                        for(int i=0; i < response.length(); i++)
                        {
                            // An element missing any of the six keys is skipped on its own; the
                            // rest of the page is still added.
                            try
                            {
                                // parse json string to object
                                JSONObject json = response.getJSONObject(i);
                                customerItem = new CliModel();
                                customerItem.setCliId(json.getString("id"));
                                customerItem.setCliName(json.getString("name"));
                                customerItem.setCliAddr(json.getString("address"));
                                customerItem.setCliCity(json.getString("city"));
                                customerItem.setCliEmail(json.getString("email"));
                                customerItem.setCliMobile(json.getString("mobile"));
                                customerList.add(customerItem); // Add to array list
                            }
                            catch (JSONException ex)
                            {
                                ex.printStackTrace();
                            }
                        } // loop
                        // The filled list gets a new adapter built with the keyword, replacing the
                        // empty one set before the request.
                        customerAdapter = new SearchableListAdapter(context,customerList,suggestionRecyclerView,keyword,CustomerPopupManager.this);
                        customerRecyclerView.setAdapter(customerAdapter);
                        loadingProgress.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener()
                { // Make listener to error from server
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // A failed search only stops the spinner; the list stays empty.
                        loadingProgress.setVisibility(View.GONE);
                    }
                });
        // Same single-attempt, 50 s policy as in verifyMobile.
        RetryPolicy retry = new RetryPolicy() {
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
        };
        httpRequest.setRetryPolicy(retry);
        NetworkUtils.requestQueue(context).add(httpRequest); // add a request
    }

    /**
     * Only enabled, focusable fields get the keyboard. The request is posted to the field's queue,
     * so it runs after the current touch event has been handled.
     */
    private void showKeyboard(final EditText input) {
        if (input.isEnabled() && (input.isFocusable())) {
            input.post(new Runnable() {
                @Override
                public void run() {
                    // link the InputManager with the context
                    InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    /**
     * Each touch makes the field focusable, shows its cursor and asks for the keyboard. Returning
     * false lets the field's own touch handling still run and place the cursor.
     */
    private void enableEditOnTouch(EditText input) {
        input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                input.setFocusable(true);
                input.setCursorVisible(true);
                showKeyboard(input);
                return false;
            }
        });
    }

    /**
     * Reads up to 20 contacts that have a phone number, in the provider's default order;
     * ContactLoader calls it from its worker thread. Each contact costs three more queries, for
     * phone, email and postal address, so one read can make up to 61 queries.
     */
    public List readContacts(Context context) {
        List contactList = new ArrayList();
        String id;
        String contactName;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);


        // An empty contacts table skips the loop and returns an empty list.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    ContactItem contact = new ContactItem();
                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    contact.name = contactName;

                    Cursor phoneCursor = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);

                    String phone = "";
                    // Each loop keeps the last row it sees, so a contact with numbers A then B
                    // yields B. The email and address loops work the same way.
                    while (phoneCursor.moveToNext()) {
                        phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    phoneCursor.close();
                    // A null value, or the text "null", becomes an empty string, so the fields
                    // never show "null".
                    if (phone == null || phone.equals("null")) {
                        phone = "";
                    }
                    contact.phone = phone;

                    Cursor emailCursor = contentResolver.query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{id}, null);

                    String email = "";
                    while (emailCursor.moveToNext()) {
                        email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    }
                    emailCursor.close();

                    if (email == null || email.equals("null")) {
                        email = "";
                    }
                    contact.email = email;

                    Cursor addressCursor = contentResolver.query(
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",
                            new String[]{id}, null);

                    String address = "";
                    while (addressCursor.moveToNext()) {
                        address = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
                    }
                    addressCursor.close();

                    if (address == null || address.equals("null")) {
                        address = "";
                    }
                    contact.address = address;
                    contactList.add(contact);
                    // The check follows each add, so the list stops at exactly 20.
                    if (contactList.size() == 20) break;
                }
            }
        }
        cursor.close();
        return contactList;
    }

    /**
     * Uses the same per-contact lookups as readContacts, but only for contacts whose display name
     * matches, highest _ID first, and at most 20. ContactSearchResultUi calls it on the UI thread.
     */
    public List searchContacts(Context context, String charSequence) {
        String id;
        String contactName;

        List<ContactItem> contactList = new ArrayList<>();
        // Typing "an" gives the pattern %an%. A % or _ typed by the user acts as a LIKE wildcard.
        String[] args = {"%" + charSequence + "%"};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                null,
                ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?",
                args, ContactsContract.Contacts._ID + " DESC");
        // A null cursor, like an empty one, yields an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    ContactItem contact = new ContactItem();
                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    contact.name = contactName;

                    Cursor phoneCursor = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);

                    String phone = "";
                    while (phoneCursor.moveToNext()) {
                        phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    phoneCursor.close();
                    if (phone == null || phone.equals("null")) {
                        phone = "";
                    }
                    contact.phone = phone;

                    Cursor emailCursor = contentResolver.query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{id}, null);

                    String email = "";
                    while (emailCursor.moveToNext()) {
                        email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    }
                    emailCursor.close();

                    if (email == null || email.equals("null")) {
                        email = "";
                    }
                    contact.email = email;

                    Cursor addressCursor = contentResolver.query(
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",
                            new String[]{id}, null);

                    String address = "";
                    while (addressCursor.moveToNext()) {
                        address = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
                    }
                    addressCursor.close();

                    if (address == null || address.equals("null")) {
                        address = "";
                    }
                    contact.address = address;
                    contactList.add(contact);
                    if (contactList.size() == 20) break;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactList;
    }

    /**
     * Returns at once if both call-log permissions are held. Otherwise it asks for both with
     * callLogRequestCode, whether or not a rationale should be shown, and the Activity receives
     * the answer. The tapped button does not retry on its own.
     */
    public void requestCallLogPermission() {
        String[] permissions={Manifest.permission.READ_CALL_LOG,Manifest.permission.WRITE_CALL_LOG};
        int perm1= ContextCompat.checkSelfPermission(activity,permissions[0]);
        int perm2= ContextCompat.checkSelfPermission(activity,permissions[1]);
        if (perm1 == PackageManager.PERMISSION_GRANTED&&perm2==PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // request permission
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,permissions[0])) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG}, 	callLogRequestCode);
        }
        else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG},	callLogRequestCode);
        }
    }
    /**
     * Same as requestCallLogPermission for the two contact permissions, with contactRequestCode.
     */
    public void requestContactsPermission() {
        String[] permissions={Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS};
        int perm1= ContextCompat.checkSelfPermission(activity,permissions[0]);
        int perm2= ContextCompat.checkSelfPermission(activity,permissions[1]);
        if (perm1 == PackageManager.PERMISSION_GRANTED&&perm2==PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // request permission
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,permissions[0])) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},	contactRequestCode);
        }
        else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},	contactRequestCode);
        }
    }
    /**
     * Builds the call-log picker from the shared list layout and shows it below the pressed button
     * after 100 ms. titleInput and contentInput are passed to each CallLogAdapter together with
     * this class. Typing filters the current adapter, the sort button reverses the read order, and
     * closing the popup frees the call-log buttons.
     */
    public void showCallLogPopup(List calllogs, final ImageButton button, EditText titleInput,
                                 EditText contentInput) {
        // Each new popup starts in the direction CallLogLoader used.
        callLogState="";
        callLogPopup=new PopupWindow(context);
        View view= View.inflate(context,LayoutIds.listPopup,null);
        callLogPopup.setContentView(view);
        callLogPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        callLogPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        callLogPopup.setTouchable(true);
        callLogPopup.setFocusable(true);
        callLogPopup.setOutsideTouchable(false);
        // The anchor's rectangle is taken now; the popup's y position is its bottom plus 10.
        Rect rect=getViewRect(button);
        callLogPopup.setAnimationStyle(StyleIds.popupAnimation);
        final Handler handler = new Handler();
        // This Handler belongs to the calling thread, so the post runs only after this method has
        // finished wiring the views.
        handler.postDelayed(new CallPopupShower(this,view,rect), 100);

        this.callSearchInput=(EditText)view.findViewById(WidgetIds.searchInput);
        callSearchInput.setHint("Search call...");
        this.callSearchButton=(ImageButton)view.findViewById(WidgetIds.sortButton);
        // Hidden while the popup is wired, and shown again at the end.
        callSearchInput.setVisibility(View.GONE);
        callLogRecyclerView=(RecyclerView)view.findViewById(WidgetIds.listRecyclerView);
        this.searchProgress=(ProgressBar)view.findViewById(WidgetIds.searchProgress);
        searchProgress.setVisibility(View.GONE);
        this.clearSearchIcon=(ImageView) view.findViewById(WidgetIds.clearSearchIcon);
        clearSearchIcon.setVisibility(View.GONE);
        callSearchInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)	{}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)	{
                // callLogAdapter is read on each change, so filtering follows whichever adapter
                // the sort button installed last.
                if(callLogAdapter!=null) callLogAdapter.getFilter().filter(charSequence);
            }
            @Override
            public void afterTextChanged(Editable editable)	{}
        });
        callLogRecyclerView.setHasFixedSize(true);
        callLogLayoutManager=new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        callLogRecyclerView.setLayoutManager(callLogLayoutManager);
        callLogAdapter=new CallLogAdapter(calllogs,this,titleInput,contentInput);
        callLogRecyclerView.setAdapter(callLogAdapter);

        callSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling on reads in the opposite direction from CallLogLoader for the same SIM
                // state: with a SIM, from the first row forward; without one, from the last row
                // backward. Toggling off reads as CallLogLoader did. Both re-read the log here on
                // the UI thread, capped at 20 rows.
                if(callLogState.isEmpty()){
                    callLogState="Called";
                    callSearchButton.setImageResource(DimenIds.sortToggledIcon);
                    List callLogs=new ArrayList();
                    TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    int simState=tMgr.getSimState();
                    if(simState!=TelephonyManager.SIM_STATE_ABSENT) callLogs=new ArrayList(readCallLogOldestFirst(context));
                    else callLogs=new ArrayList(readCallLogNewestFirst(context)) ;
                    callLogAdapter=new CallLogAdapter(callLogs,CustomerPopupManager.this,titleInput,
                            contentInput);
                    callLogRecyclerView.setAdapter(callLogAdapter);
                }
                else{
                    callLogState="";
                    callSearchButton.setImageResource(DimenIds.sortDefaultIcon);
                    List callLogs=new ArrayList();
                    TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    int simState=tMgr.getSimState();
                    if(simState!=TelephonyManager.SIM_STATE_ABSENT) callLogs=new ArrayList(readCallLogNewestFirst(context));
                    else callLogs=new ArrayList(readCallLogOldestFirst(context)) ;
                    callLogAdapter=new CallLogAdapter(callLogs,CustomerPopupManager.this,titleInput,
                            contentInput);
                    callLogRecyclerView.setAdapter(callLogAdapter);
                }
            }
        });
        callSearchInput.setVisibility(View.VISIBLE);
        // Whatever closes the popup, callState is cleared here, so the call-log buttons work
        // again.
        callLogPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                callLogPopup.dismiss();
                callState="";
            }
        });
    }

    /**
     * Opens the customer search popup below textView. It first shows a spinner, then after 500 ms
     * lists companyList as suggestions and reveals the search bar. Typing is debounced by one
     * second: non-blank text switches to the server result list through searchCustomers, and blank
     * text returns to the suggestions. Closing the popup runs onLoadMore.
     */
    public void showSuggestionPopup(Context context, final TextView textView, List companyList)
    {
        customerPopup=new PopupWindow(this.context);
        View view= View.inflate(this.context,LayoutIds.customerSearchPopup,null);
        customerPopup.setContentView(view);
        customerPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        customerPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        customerPopup.setTouchable(true);
        customerPopup.setFocusable(true);
        customerPopup.setOutsideTouchable(false);
        Rect rect=getViewRect(textView);
        final Handler handler=new Handler();
        handler.postDelayed(new SuggestionPopupShower(this,view,rect), 100);
        final LinearLayout searchBar = view.findViewById(WidgetIds.searchBar);
        // The search bar stays invisible until the suggestions are in place.
        searchBar.setVisibility(View.INVISIBLE);
        this.loadingProgress=(ProgressBar)view.findViewById(WidgetIds.loadingProgress);
        loadingProgress.setVisibility(View.VISIBLE);
        this.customerSearchInput=(EditText)view.findViewById(WidgetIds.searchInput);
        suggestionRecyclerView=(RecyclerView)view.findViewById(WidgetIds.suggestionRecyclerView);
        customerRecyclerView=(RecyclerView)view.findViewById(WidgetIds.customerRecyclerView);
        suggestionRecyclerView.setNestedScrollingEnabled(true);
        suggestionLayoutManager=new LinearLayoutManager(this.context,LinearLayoutManager.VERTICAL,false);
        suggestionRecyclerView.setLayoutManager(suggestionLayoutManager);
        customerRecyclerView.setNestedScrollingEnabled(true);
        customerLayoutManager=new LinearLayoutManager(this.context,LinearLayoutManager.VERTICAL,false);
        customerRecyclerView.setLayoutManager(customerLayoutManager);
        // Rebinding the shared icons here means later contact or call-log code acts on this
        // popup's views until another popup rebinds them.
        this.clearSearchIcon=(ImageView) view.findViewById(WidgetIds.clearSearchIcon);
        clearSearchIcon.setVisibility(View.GONE);
        this.searchProgress=(ProgressBar)view.findViewById(WidgetIds.searchProgress);
        searchProgress.setVisibility(View.GONE);
        clearSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box fires the watcher below, which after the delay switches back to
                // suggestions.
                customerSearchInput.setText("");
            }
        });
        customerSearchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(customerSearchInput);
                return false;
            }
        });

        customerSearchInput.addTextChangedListener(new TextWatcher() {
            // One Timer per watcher, replaced on each edit.
            private Timer searchTimer=new Timer();
            private final long debounceMillis = 1000; // delay of 1 second

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // restart the search debounce timer
                searchTimer.cancel();
                // This spinner covers the wait for the timer. Once a search starts,
                // loadingProgress takes over until the reply arrives.
                searchProgress.setVisibility(View.VISIBLE);
                clearSearchIcon.setVisibility(View.GONE);
                // A cancelled Timer cannot be reused, so each edit gets a new one; with edits 300
                // ms apart, only the last edit's search runs.
                searchTimer = new Timer();
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, so the text is read on the UI thread.
                        activity.runOnUiThread(() -> {
                        final String searchKey = customerSearchInput.getText().toString().trim();
                        if(!searchKey.equals("")){
                            // This code already runs on the UI thread, so runOnUiThread runs this
                            // block at once.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    customerRecyclerView.setVisibility(View.VISIBLE);
                                    suggestionRecyclerView.setVisibility(View.GONE);
                                    searchProgress.setVisibility(View.VISIBLE);
                                    // searchCustomers returns as soon as the request is queued, so
                                    // searchProgress is hidden at once, while loadingProgress
                                    // stays up until the reply hides it.
                                    searchCustomers(searchKey);
                                    clearSearchIcon.setVisibility(View.VISIBLE);
                                    searchProgress.setVisibility(View.GONE);
                                    loadingProgress.setVisibility(View.VISIBLE);
                                }
                            });
                        }else{
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Blank text clears the saved search key in preferences and
                                    // goes back to the suggestion list.
                                    SharedPreferences.Editor editor = CustomerPopupManager.this.context.getSharedPreferences("pidata",android.content.Context.MODE_PRIVATE).edit();
                                    editor.putString("srckey","");
                                    editor.apply();
                                    clearSearchIcon.setVisibility(View.GONE);
                                    searchProgress.setVisibility(View.GONE);
                                    customerRecyclerView.setVisibility(View.GONE);
                                    suggestionRecyclerView.setVisibility(View.VISIBLE);
                                    loadingProgress.setVisibility(View.GONE);
                                }
                            });
                        }
                        });
                    }
                }, debounceMillis);
            }
        });

        final Handler hand=new Handler();
        // After 500 ms the suggestion adapter is set, and the views are revealed only if the
        // activity is not finishing.
        hand.postDelayed(new Runnable()
                          {
                              @Override
                              public void run() {
                                  suggestionAdapter=new SearchableListAdapter(CustomerPopupManager.this.context,companyList,suggestionRecyclerView,"",CustomerPopupManager.this);
                                  suggestionRecyclerView.setAdapter(suggestionAdapter);
                                  activity.runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          if(!activity.isFinishing()) {
                                              suggestionRecyclerView.setVisibility(View.VISIBLE);
                                              loadingProgress.setVisibility(View.GONE);
                                              customerSearchInput.setVisibility(View.VISIBLE);
                                              searchBar.setVisibility(View.VISIBLE);
                                          }
                                      }
                                  });
                              }
                          },500);
        // Whatever closes the search popup runs onLoadMore, which also tells listener.
        customerPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                onLoadMore();
            }
        });
    }

    /**
     * Builds the contact picker the same way as the call-log one, below the pressed button. Its
     * search box uses ContactSearchWatcher for a one-second debounced name search, which shows
     * contacts again when the box is cleared. The four fields are passed to each ContactsAdapter,
     * and closing the popup clears contactState.
     */
    public void showContactPopup(List contacts, final ImageButton button, EditText nameField,
                                 EditText phoneField, EditText emailField, EditText addressField)
    {
        contactPopup=new PopupWindow(context);
        View view= View.inflate(context,LayoutIds.listPopup,null);
        contactPopup.setContentView(view);
        contactPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        contactPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        contactPopup.setTouchable(true);
        contactPopup.setFocusable(true);
        contactPopup.setOutsideTouchable(false);
        Rect rect=getViewRect(button);
        contactPopup.setAnimationStyle(StyleIds.popupAnimation);
        final Handler handler = new Handler();
        handler.postDelayed(new ContactPopupShower(this,view,rect), 100);

        this.contactSearchInput=(EditText)view.findViewById(WidgetIds.searchInput);
        contactSearchInput.setHint("Search contact by name...");
        contactSearchInput.setVisibility(View.GONE);
        contactRecyclerView=(RecyclerView)view.findViewById(WidgetIds.listRecyclerView);
        this.searchProgress=(ProgressBar)view.findViewById(WidgetIds.searchProgress);
        searchProgress.setVisibility(View.GONE);
        this.clearSearchIcon=(ImageView) view.findViewById(WidgetIds.clearSearchIcon);
        clearSearchIcon.setVisibility(View.GONE);
        clearSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the watcher, which after the delay restores the original
                // contacts.
                contactSearchInput.setText("");
            }
        });
        // The watcher keeps contacts so that an emptied box can show the first list again.
        contactSearchInput.addTextChangedListener(new ContactSearchWatcher(this,nameField,phoneField,
                emailField,addressField,contacts));

        contactRecyclerView.setHasFixedSize(true);
        contactLayoutManager=new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        contactRecyclerView.setLayoutManager(contactLayoutManager);
        contactAdapter=new ContactsAdapter(contacts,this,nameField,phoneField,emailField,
                addressField);
        contactRecyclerView.setAdapter(contactAdapter);
        // Hidden while the popup is wired, and shown again once the list is set.
        contactSearchInput.setVisibility(View.VISIBLE);
        contactPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                contactPopup.dismiss();
                contactState="";
            }
        });
    }
    /**
     * Opens the edit form filled with the customer's current values. The mobile number is shown as
     * plain text and sent back unchanged. Submit needs a non-blank name and then calls
     * editCustomer with the customer id. Closing the form runs onLoadMore.
     */
    public void showEditPopup(Context context, final String id, final String name, final String city,
                          final String address, final String email,final String mobile,final String status)
    {
        this.dialogPopup		= new PopupWindow(context);
        View view               = View.inflate(context, LayoutIds.editCustomerPopup, null);
        dialogPopup.setContentView(view);
        dialogPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        dialogPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPopup.setTouchable(true);
        dialogPopup.setFocusable(true);
        dialogPopup.setOutsideTouchable(false);
        dialogPopup.setAnimationStyle(StyleIds.popupAnimation);
        final Handler handler = new Handler();
        // Shown at the top centre 100 ms later through EditPopupShower, after this method has
        // bound the fields.
        handler.postDelayed(new EditPopupShower(this,view), 100);
       scrollView=view.findViewById(WidgetIds.scrollView);
        this.nameInput=(EditText)view.findViewById(WidgetIds.nameInput);
        this.emailInput=(EditText)view.findViewById(WidgetIds.emailInput);
        this.cityInput=(EditText)view.findViewById(WidgetIds.cityInput);
        this.addressInput=(EditText)view.findViewById(WidgetIds.addressInput);
        final TextView mobileText=(TextView)view.findViewById(WidgetIds.mobileText);
        mobileText.setText(mobile);
        nameInput.setText(name);
        emailInput.setText(email);
        cityInput.setText(city);
        addressInput.setText(address);
        // These replace any button and spinner bound by an earlier form, so editCustomer's
        // callbacks toggle this form's views.
        submitButton=(Button) view.findViewById(WidgetIds.submitButton);
        submitProgress=(ProgressBar)view.findViewById(WidgetIds.submitProgress);
        markRequiredFields(nameInput);
        markRequiredFields(addressInput);
        enableEditOnTouch(nameInput);
        enableEditOnTouch(cityInput);
        enableEditOnTouch(addressInput);
        enableEditOnTouch(emailInput);
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                String custName = nameInput.getText().toString().trim();
                String custAddress = addressInput.getText().toString().trim();
                String custCity = cityInput.getText().toString().trim();
                String custEmail = emailInput.getText().toString().trim();
                String custMobile = mobileText.getText().toString().trim();
                // Only the name is checked; an empty city, address or email is sent as an empty
                // string.
                if(custName.equals(""))
                {
                    Toast.makeText(CustomerPopupManager.this.context,"Name field is blank",Toast.LENGTH_SHORT).show();
                    nameInput.setCursorVisible(true);
                    nameInput.requestFocus();
                }
                else editCustomer(id,custName,custCity,custAddress,custEmail,custMobile);
            }
        });
        dialogPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
               onLoadMore();
            }
        });
    }

    /**
     * Fills two fields with the picked name and number, the name trimmed and the number with
     * spaces removed, and the cursor at the end. It then closes any open picker and clears its
     * busy flag. Example: "98765 43210" becomes "9876543210". Both values must be non-null.
     */
    @Override
    public void onDialWithField(String name, EditText nameField,
                                String number, EditText numberField) {
        if(name.length()>0) {
            name = name.trim();
        }
        if(number.length()>0) {
            number = number.replaceAll(" ", "");
        }
        nameField.setText(name);
        nameField.setSelection(nameField.getText().length());
        numberField.setText(number);
        numberField.setSelection(numberField.getText().length());
        // Dismissing the popup also runs its dismiss listener, which clears the same flag.
        if(callLogPopup!=null){
            callState="";
            callLogPopup.dismiss();
        }
        if(contactPopup!=null){
            contactState="";
            contactPopup.dismiss();
        }
    }
    /**
     * Same fill-and-close behaviour for four fields. The first and last values, the contact's name
     * and postal address, are only trimmed; spaces are removed from the number and email.
     */
    @Override
    public void onDialWithFields(String name, EditText nameField, String number,
                                 EditText numberField, String email, EditText emailField,
                                 String address, EditText addressField) {
        if(name.length()>0) {
            name = name.trim();
        }
        if(number.length()>0) {
            number = number.replaceAll(" ", "");
        }
        if(email.length()>0) {
            email = email.replaceAll(" ", "");
        }
        if(address.length()>0) {
            address = address.trim();
        }
        nameField.setText(name);
        nameField.setSelection(nameField.getText().length());
        numberField.setText(number);
        numberField.setSelection(numberField.getText().length());
        emailField.setText(email);
        emailField.setSelection(emailField.getText().length());
        addressField.setText(address);
        addressField.setSelection(addressField.getText().length());
        if(callLogPopup!=null){
            callState="";
            callLogPopup.dismiss();
        }
        if(contactPopup!=null){
            contactState="";
            contactPopup.dismiss();
        }
    }

    /**
     * Closes the search and form popups, then tells listener if one was given. Both popups'
     * dismiss listeners call this method too, so closing either one reaches listener.
     */
    @Override
    public void onLoadMore() {
        if(customerPopup !=null) customerPopup.dismiss();
        if(this.dialogPopup !=null) dialogPopup.dismiss();
        if(this.listener!=null) {
            this.listener.onLoadMore();
        }
    }

    /**
     * Handles a customer who was picked, added or updated. Status "selected" asks in a dialog that
     * cannot be cancelled whether to edit now: "Now" opens the edit form, and "Later" passes the
     * pick to listener. Any other status, such as "added" or "updated", closes the form and passes
     * the result on.
     */
    @Override
    public void onItemSelected(final String id, final String name, final String city, final String address,
                               final String email, final String mobile, final String status)
    {
        // If the search popup is showing, its dismiss listener runs onLoadMore before anything
        // below.
        if(customerPopup !=null) customerPopup.dismiss();
        if(status.equals("selected"))
        {
            final AlertDialog builder = new AlertDialog.Builder(context,StyleIds.alertDialogTheme)
                    .setTitle("Customer Details")
                    .setMessage("Do you want to update basic details of "+name+" ("+mobile+")?")
                    .setPositiveButton("Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The edit form's submit ends back here with status "updated", which
                            // takes the pass-through branch.
                            showEditPopup(context,id, name, city, address, email, mobile,status);
                        }
                    })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(dialogPopup!=null) { dialogPopup.dismiss();}
                            if(listener!=null)
                            {
                                listener.onItemSelected(id,name,city,address,
                                        email,mobile,status);
                            }
                        }
                    })

                    .setCancelable(false)

                    .show();
            // getButton returns the buttons only once the dialog is shown, so the colours are set
            // after show().
            builder.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(BoolIds.dialogButtonColor));
            builder.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(BoolIds.dialogButtonColor));
        }
        else
        {
            // If the form is showing, its dismiss listener runs first, so listener gets onLoadMore
            // before this item.
            if(dialogPopup!=null) {
                dialogPopup.dismiss();
            }
            if(this.listener!=null)
            {
                this.listener.onItemSelected(id,name,city,address,
                        email,mobile,status);
            }
        }
    }

    /**
     * Opens the add-customer form with three mobile fields, each with a call-log button and a
     * contacts button that fill it. Submit works in two stages: the first press only verifies the
     * numbers with the server; later presses need a name, then verify again and save. Closing the
     * form runs onLoadMore.
     */
    public void showAddCustomerPopup(Context context) {
        // Each new form starts unverified, so its first submit only verifies.
        verifiedState="";
        this.dialogPopup = new PopupWindow(context);
        View view= View.inflate(context,LayoutIds.addCustomerPopup,null);
        dialogPopup.setContentView(view);
        dialogPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        dialogPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPopup.setTouchable(true);
        dialogPopup.setFocusable(true);
        dialogPopup.setOutsideTouchable(false);
        final Handler handler = new Handler();
        // Shown at the top centre 100 ms later through AddPopupShower, after this method has bound
        // its fields and buttons.
        handler.postDelayed(new AddPopupShower(this,view), 100);
        scrollView=view.findViewById(WidgetIds.scrollView);
        verifiedDetailsLayout=view.findViewById(WidgetIds.verifiedDetailsLayout);
        this.nameInput=(EditText)view.findViewById(WidgetIds.nameInput);
        this.cityInput=(EditText)view.findViewById(WidgetIds.cityInput);
        this.addressInput=(EditText)view.findViewById(WidgetIds.addressInput);
        this.emailInput=(EditText)view.findViewById(WidgetIds.emailInput);
        this.mobileInput=(EditText)view.findViewById(WidgetIds.mobileInput);
        this.mobile2Input=(EditText)view.findViewById(WidgetIds.mobile2Input);
        this.mobile3Input=(EditText)view.findViewById(WidgetIds.mobile3Input);
        submitButton=(Button) view.findViewById(WidgetIds.submitButton);
        submitProgress=(ProgressBar)view.findViewById(WidgetIds.submitProgress);
        callButton1=view.findViewById(WidgetIds.callLogButtonMobile1);
        callButton2=view.findViewById(WidgetIds.callLogButtonMobile2);
        callButton3=view.findViewById(WidgetIds.callLogButtonMobile3);
        callButton4=view.findViewById(WidgetIds.contactsButtonMobile1);
        contactButton3=view.findViewById(WidgetIds.contactsButtonMobile2);
        contactButton4=view.findViewById(WidgetIds.contactsButtonMobile3);
        callButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission the tap only asks for it; after granting, the user has to tap
                // again.
                if(hasCallLogPermission()) {
                    // callState stays "Called" from the tap until the picker closes or a pick is
                    // made, so taps in between are ignored.
                    if(callState.isEmpty()){
                        callState="Called";
                        // This picker fills the name and mobile 1; the next two buttons target
                        // mobile 2 and mobile 3 in the same way.
                        startCallLogLoad(callButton1,nameInput,mobileInput);
                    }
                }
                else{
                    requestCallLogPermission();
                }
            }
        });
        callButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasCallLogPermission()) {
                    if(callState.isEmpty()){
                        callState="Called";
                        startCallLogLoad(callButton2,nameInput,mobile2Input);
                    }
                }
                else{
                    requestCallLogPermission();
                }
            }
        });
        callButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasCallLogPermission()) {
                    if(callState.isEmpty()){
                        callState="Called";
                        startCallLogLoad(callButton3,nameInput,mobile3Input);
                    }
                }
                else{
                    requestCallLogPermission();
                }
            }
        });
        callButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasContactsPermission()){
                    // The contact buttons set contactState but do not check it, so every permitted
                    // tap starts a new load.
                    contactState="Called";
                    // Fills name, mobile 1, email and address; contactButton3 and contactButton4
                    // target mobile 2 and mobile 3 with the same name, email and address fields.
                    startContactLoad(callButton4,nameInput,mobileInput,emailInput,addressInput);
                }
                else{
                    requestContactsPermission();
                }
            }
        });
        contactButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasContactsPermission()){
                    contactState="Called";
                    startContactLoad(contactButton3,nameInput,mobile2Input,emailInput,addressInput);
                }
                else{
                    requestContactsPermission();
                }
            }
        });
        contactButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasContactsPermission()){
                    contactState="Called";
                    startContactLoad(contactButton4,nameInput,mobile3Input,emailInput,addressInput);
                }
                else{
                    requestContactsPermission();
                }
            }
        });
        // Name, address and mobile 1 get the red star.
        markRequiredFields(nameInput,addressInput);
        markRequiredFields(mobileInput);
        enableEditOnTouch(nameInput);
        enableEditOnTouch(cityInput);
        enableEditOnTouch(addressInput);
        enableEditOnTouch(emailInput);
        enableEditOnTouch(mobileInput);
        enableEditOnTouch(mobile2Input);
        enableEditOnTouch(mobile3Input);
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                String custName = nameInput.getText().toString().trim();
                String custMobile = mobileInput.getText().toString().trim();
                String custMobile2 = mobile2Input.getText().toString().trim();
                String custMobile3 = mobile3Input.getText().toString().trim();
                String custAddress = addressInput.getText().toString().trim();
                String custCity = cityInput.getText().toString().trim();
                String custEmail = emailInput.getText().toString().trim();
                // Any one of the three numbers is enough. For example, mobile 1 blank with mobile
                // 2 filled passes this check.
                if(custMobile.isEmpty() && custMobile2.isEmpty()
                        && custMobile3.isEmpty())
                {
                    mobileInput.setCursorVisible(true);
                    mobileInput.requestFocus();
                    Toast.makeText(CustomerPopupManager.this.context,"Mobile field is blank",Toast.LENGTH_SHORT).show();
                }
                else if(verifiedState.isEmpty()){
                    // First stage: verify only, even with a blank name. A clash shows who holds
                    // the number and leaves the form unverified.
                    verifyMobile(custName,custCity,custAddress,custEmail,custMobile,custMobile2,custMobile3,"");
                }
                else if(custName.equals(""))
                {
                    Toast.makeText(CustomerPopupManager.this.context,"Name field is blank",Toast.LENGTH_SHORT).show();
                    nameInput.setCursorVisible(true);
                    nameInput.requestFocus();
                }
                else {
                    // Second stage: the numbers are verified again, and if they still pass,
                    // addCustomer saves the customer.
                    verifyMobile(custName,custCity,custAddress,custEmail,custMobile,custMobile2,custMobile3,"post");
                }
            }
        });
        // Closing the form by any route, including after a save, runs onLoadMore.
        dialogPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                onLoadMore();
            }
        });
    }
    /**
     * Fills a single field with the number with its spaces removed, so "12 34 56" becomes
     * "123456", puts the cursor at the end, and closes any open picker.
     */
    @Override
    public void onMessageWithField(String messageNo, EditText messageField) {
        if(messageNo.length()>0) {
            messageNo = messageNo.replaceAll(" ", "");
        }
        messageField.setText(messageNo);
        messageField.setSelection(messageField.getText().length());
        if(callLogPopup!=null){
            callState="";
            callLogPopup.dismiss();
        }
        if(contactPopup!=null){
            contactState="";
            contactPopup.dismiss();
        }
    }
    /**
     * Reads at most 20 call-log rows, starting at the cursor's last row and stepping back through
     * the provider's default order. Each row becomes a CallLogEntry holding the number, the cached
     * name, a direction label, the full timestamp, the time of day and the duration as stored.
     */
    public List readCallLogNewestFirst(Context context) {
        List<CallLogEntry> callLogEntries=new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI,
                null, null, null, null);
        if(cursor.getCount()>0) {
            int number 		= cursor.getColumnIndex( CallLog.Calls.NUMBER );
            int name 	= cursor.getColumnIndex( CallLog.Calls.CACHED_NAME);
            int type 		= cursor.getColumnIndex( CallLog.Calls.TYPE);
            int date 		= cursor.getColumnIndex( CallLog.Calls.DATE);
            int duration 	= cursor.getColumnIndex( CallLog.Calls.DURATION);
            // moveToLast is reached only when the count is above zero, so there is a row to start
            // from.
            cursor.moveToLast();
            do{
                // A row without a cached name is labelled "UNKNOWN".
                String callerName = cursor.getString(name)!=null?cursor.getString(name):"UNKNOWN";
                String callerNo = cursor.getString(number);
                String callType = cursor.getString(type);
                String callDate = cursor.getString(date);
                // DATE holds epoch milliseconds, which Date takes directly.
                Date callDayTime = new Date(Long.valueOf(callDate));
                // The formats use the device's default locale and time zone. HH together with aa
                // gives a 24-hour time plus a marker, so 14:05:09 reads "14:05:09 PM" in an
                // English locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss aa");
                String iDate = dateFormat.format(callDayTime);
                String cDate = timeFormat.format(callDayTime);
                String callDuration =cursor.getString(duration);
                String dir = null;
                int dircode = Integer.parseInt(callType);
                switch( dircode )
                {
                    case CallLog.Calls.OUTGOING_TYPE:
                        dir = "OUTGOING";
                        break;
                    case CallLog.Calls.INCOMING_TYPE:
                        dir = "INCOMING";
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        dir = "MISSED";
                        break;
                    // Any type other than outgoing, incoming or missed is labelled REJECTED.
                    default:
                        dir = "REJECTED";
                        break;
                }
                callLogEntries.add(new CallLogEntry(callerNo,callerName,dir,iDate,cDate,callDuration));
                // Stops at 20 entries; a log of 5 calls gives 5.
                if(callLogEntries.size()==20) break;
            }
            while(cursor.moveToPrevious());
        }
        cursor.close();
        return  callLogEntries;
    }

    /**
     * Same as readCallLogNewestFirst, but from the first row forward. CallLogLoader and the
     * popup's sort button choose between the two methods by SIM state and toggle.
     */
    public List readCallLogOldestFirst(Context context) {
            List<CallLogEntry> callLogEntries=new ArrayList<>();
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI,
                    null, null, null, null);
            if(cursor.getCount()>0) {
                int number 		= cursor.getColumnIndex( CallLog.Calls.NUMBER );
                int name 	= cursor.getColumnIndex( CallLog.Calls.CACHED_NAME);
                int type 		= cursor.getColumnIndex( CallLog.Calls.TYPE);
                int date 		= cursor.getColumnIndex( CallLog.Calls.DATE);
                int duration 	= cursor.getColumnIndex( CallLog.Calls.DURATION);
                // Reached only when the count is above zero, so the first row exists.
                cursor.moveToFirst();
                do{
                    String callerName = cursor.getString(name)!=null?cursor.getString(name):"UNKNOWN";
                    String callerNo = cursor.getString(number);
                    String callType = cursor.getString(type);
                    String callDate = cursor.getString(date);
                    Date callDayTime = new Date(Long.valueOf(callDate));
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss aa");
                    String iDate = dateFormat.format(callDayTime);
                    String cDate = timeFormat.format(callDayTime);
                    String callDuration =cursor.getString(duration);
                    String dir = null;
                    int dircode = Integer.parseInt(callType);
                    switch( dircode )
                    {
                        case CallLog.Calls.OUTGOING_TYPE:
                            dir = "OUTGOING";
                            break;
                        case CallLog.Calls.INCOMING_TYPE:
                            dir = "INCOMING";
                            break;
                        case CallLog.Calls.MISSED_TYPE:
                            dir = "MISSED";
                            break;
                        default:
                            dir = "REJECTED";
                            break;
                    }
                    callLogEntries.add(new CallLogEntry(callerNo,callerName,dir,iDate,cDate,callDuration));
                    // The same cap of 20 applies as in the backward read.
                    if(callLogEntries.size()==20) break;
                }
                while(cursor.moveToNext());
            }
            cursor.close();
            return  callLogEntries;
    }


}
