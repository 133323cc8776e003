/*
 * Finishes a call-log load on the UI thread. The progress dialog always closes; an empty list only
 * shows a toast, and any other list opens the call-log popup.
 */
package app.adapters;

import java.util.List;

class CallLogResultTask implements Runnable
{
    final CallLogLoader loader;
    final List list;
    CallLogResultTask(CallLogLoader loader, List list)
    {
        this.loader = loader;
        this.list = list;
    }

    @Override
    public void run()
    {
        if(list.size() == 0) {
            loader.dialog.dismiss();
            // Clearing callState lets a call-log button start another load.
            loader.popup.callState = "";
            android.widget.Toast.makeText(loader.popup.context, "No Call History Available!", android.widget.Toast.LENGTH_SHORT).show();
        }
        else {
            loader.dialog.dismiss();
            loader.popup.showCallLogPopup(list, loader.button, loader.nameField, loader.phoneField);
        }
    }
}
