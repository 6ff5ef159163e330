package core.base.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garmetec.R;

/**
 * Base of the app's screens: shows the layout that the subclass names, so that it can bind its
 * views right after super.onCreate, and finds the layout's toolbar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar toolbar;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.toolbar);
    }

    protected boolean hasToolbar() {
        return toolbar != null;
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    /** The toolbar's Up arrow closes the screen, unless the screen handles it itself. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
