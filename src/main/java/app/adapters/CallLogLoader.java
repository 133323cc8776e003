/*
 * Worker-thread half of the call-log picker: startCallLogLoad runs it on a new thread while a
 * progress dialog is up. It reads up to 20 call-log rows and passes them, with the anchor button
 * and the two target fields, to CallLogResultTask on the UI thread, which closes the dialog.
 */
package app.adapters;

import java.util.ArrayList;
import java.util.List;

class CallLogLoader implements Runnable
{
    final CustomerPopupManager popup;
    final android.app.ProgressDialog dialog;
    final android.widget.ImageButton button;
    final android.widget.EditText nameField;
    final android.widget.EditText phoneField;

    CallLogLoader(CustomerPopupManager popup, android.app.ProgressDialog dialog,
                  android.widget.ImageButton button, android.widget.EditText nameField, android.widget.EditText phoneField)
    {
        this.popup = popup;
        this.dialog = dialog;
        this.button = button;
        this.nameField = nameField;
        this.phoneField = phoneField;
    }

    @Override
    public void run()
    {
        List callLogs = new ArrayList();
        android.telephony.TelephonyManager tMgr = (android.telephony.TelephonyManager) popup.context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        int simState = tMgr.getSimState();
        // When a SIM is present, rows are read from the cursor's last row backward; when it is
        // absent, from the first row forward.
        if(simState != android.telephony.TelephonyManager.SIM_STATE_ABSENT) {
            callLogs = new ArrayList(popup.readCallLogNewestFirst(popup.context));
        }
        else {
            callLogs = new ArrayList(popup.readCallLogOldestFirst(popup.context));
        }
        popup.activity.runOnUiThread(new CallLogResultTask(this, callLogs));
    }
}
