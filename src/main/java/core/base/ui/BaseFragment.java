/*
 * By default a fragment declines back by returning false, so back falls through to its host unless
 * a subclass overrides this.
 */
package core.base.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. The hosting activity asks the shown fragment first when back is
 * pressed.
 */
public class BaseFragment extends Fragment {

    /** @return true when the fragment has handled back itself. */
    public boolean onBackPressed() {
        return false;
    }
}
