package edit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.item.pitem.PItemModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import storage.ItemStorage;

/**
 * Edits one cart line: its rate, quantity and date. Started for request 720 with the extras
 * mPos (the line's index in the cart store), mPrice, mQty, mDate (the delivery date,
 * yyyy-MM-dd), mStatus ("1" in booking mode) and mPrd (the products for that date, with their
 * stock). Save writes the line back to the cart store and returns "result" = mPos.
 */
public class ItemEditActivity extends AppCompatActivity {

    String mPos, mStatus, mDate;
    List<PItemModel> products = new ArrayList<>();
    EditText priceEdit, qtyEdit;
    TextView nameText, stockText, dateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_edit);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Edit Item");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        mPos = intent.getStringExtra("mPos");
        mStatus = intent.getStringExtra("mStatus");
        mDate = intent.getStringExtra("mDate");
        Object prd = intent.getSerializableExtra("mPrd");
        if (prd instanceof List) {
            for (Object o : (List<?>) prd) {
                products.add((PItemModel) o);
            }
        }
        nameText = (TextView) findViewById(R.id.editItemName);
        stockText = (TextView) findViewById(R.id.editItemStock);
        priceEdit = (EditText) findViewById(R.id.editItemPrice);
        qtyEdit = (EditText) findViewById(R.id.editItemQty);
        dateText = (TextView) findViewById(R.id.editItemDate);
        Button saveButton = (Button) findViewById(R.id.editItemSave);

        priceEdit.setText(intent.getStringExtra("mPrice"));
        qtyEdit.setText(intent.getStringExtra("mQty"));
        PItemModel line = currentLine();
        if (line != null) {
            nameText.setText(line.getItemName() + " (" + line.getItemModel() + ")");
            dateText.setText(line.getItemCurDate());
            PItemModel product = findProduct(line.getItemId());
            if (product != null) {
                stockText.setText("Stock : " + product.getItemCurStock());
            }
        }
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** The cart line at mPos, or null when the store has no such line. */
    private PItemModel currentLine() {
        List<PItemModel> items = new ItemStorage().getItems(this);
        try {
            int index = Integer.parseInt(mPos);
            return index >= 0 && index < items.size() ? items.get(index) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private PItemModel findProduct(String id) {
        for (PItemModel p : products) {
            if (p.getItemId() != null && p.getItemId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** Picks the line's date (dd/MM/yyyy), not before the delivery date. */
    private void showDatePicker() {
        final Calendar min = Calendar.getInstance();
        try {
            min.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(mDate));
        } catch (ParseException | NullPointerException e) {
        }
        DatePickerDialog picker = new DatePickerDialog(this, AlertDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                dateText.setText(String.format(Locale.US, "%02d/%02d/%04d", day, month + 1, year));
            }
        }, min.get(Calendar.YEAR), min.get(Calendar.MONTH), min.get(Calendar.DAY_OF_MONTH));
        picker.getDatePicker().setMinDate(min.getTimeInMillis());
        picker.show();
    }

    private void save() {
        String price = priceEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
        String qty = qtyEdit.getText().toString().trim();
        if (price.isEmpty()) {
            priceEdit.setError("Enter the rate");
            return;
        }
        int quantity;
        try {
            quantity = Integer.parseInt(qty);
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (quantity <= 0) {
            qtyEdit.setError("Enter the quantity");
            return;
        }
        PItemModel line = currentLine();
        if (line == null) {
            finish();
            return;
        }
        // In booking mode the quantity cannot pass the stock of the product on the delivery date.
        PItemModel product = findProduct(line.getItemId());
        if ("1".equals(mStatus) && product != null) {
            int stock;
            try {
                stock = Integer.parseInt(product.getItemCurStock());
            } catch (NumberFormatException e) {
                stock = 0;
            }
            if (quantity > stock) {
                Toast.makeText(this, "Only " + stock + " in stock", Toast.LENGTH_LONG).show();
                return;
            }
        }
        line.setItemSPrice(price);
        line.setItemQty("" + quantity);
        line.setItemCurDate(dateText.getText().toString().trim());
        new ItemStorage().updateItem(this, line, Integer.parseInt(mPos));
        Intent result = new Intent();
        result.putExtra("result", mPos);
        setResult(RESULT_OK, result);
        finish();
    }
}
