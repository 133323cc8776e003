package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.crestfitnessapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class CustomerPopupTest {
    AppCompatActivity activity;
    CustomerPopupManager popups;
    String[] picked;

    @Before
    public void setUp() {
        Screens.backend();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Screens.session(activity, "1");
        popups = new CustomerPopupManager(activity, new ItemListener() {
            public void onLoadMore() {
            }

            public void onItemSelected(String id, String name, String city, String address, String email, String mobile, String status) {
                picked = new String[]{id, name, city, address, email, mobile, status};
            }
        });
        popups.showAddCustomerPopup(activity);
    }

    private EditText field(int id) {
        return ((View) popups.nameInput.getParent()).findViewById(id);
    }

    private void submit() {
        popups.submitButton.performClick();
        Screens.waitFor(() -> popups.submitButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void verifiesTheMobileThenAddsTheCustomer() {
        popups.mobileInput.setText("9811100000");
        submit();
        assertEquals(View.VISIBLE, popups.verifiedDetailsLayout.getVisibility());
        field(R.id.nameInput).setText("Core Strength Gym");
        field(R.id.cityInput).setText("Pune");
        submit();
        assertEquals("added", picked[6]);
        assertEquals("Core Strength Gym", picked[1]);
        assertEquals("Pune", picked[2]);
        assertEquals("9811100000", picked[5]);
        assertTrue(Integer.parseInt(picked[0]) > 5);
    }

    @Test
    public void refusesAMobileThatIsOnRecord() {
        popups.mobile2Input.setText("9822011111");
        submit();
        assertEquals(View.GONE, popups.verifiedDetailsLayout.getVisibility());
        assertEquals("This No. already added by Demo User, Name of Iron Temple Gym", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fillsTheFormFromAContact() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                boolean contacts = uri.getPath().equals("/contacts");
                MatrixCursor c = new MatrixCursor(contacts ? new String[]{"_id", "display_name", "has_phone_number"} : new String[]{"data1"});
                c.addRow(contacts ? new Object[]{7, "Anil Rao", 1} : new Object[]{uri.getPath().endsWith("phones") ? "98 111 22233" : uri.getPath().endsWith("emails") ? "anil@mail.example" : "12 MG Road"});
                return c;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues v) {
                return null;
            }

            public int delete(Uri uri, String s, String[] a) {
                return 0;
            }

            public int update(Uri uri, ContentValues v, String s, String[] a) {
                return 0;
            }
        });
        popups.contactButton3.performClick();
        Screens.waitFor(() -> popups.contactAdapter != null);
        ContactsAdapter.ContactViewHolder row = (ContactsAdapter.ContactViewHolder) popups.contactAdapter.onCreateViewHolder(popups.contactRecyclerView, 0);
        popups.contactAdapter.onBindViewHolder(row, 0);
        row.callButton.performClick();
        assertEquals("Anil Rao", field(R.id.nameInput).getText().toString());
        assertEquals("9811122233", popups.mobile2Input.getText().toString());
        assertEquals("anil@mail.example", field(R.id.emailInput).getText().toString());
        assertEquals("12 MG Road", field(R.id.addressInput).getText().toString());
    }
}
