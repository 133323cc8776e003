package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the start screens (splash, onboarding, login): an AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
