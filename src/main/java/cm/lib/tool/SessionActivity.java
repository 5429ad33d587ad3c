package cm.lib.tool;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public abstract class SessionActivity extends AppCompatActivity {
}
