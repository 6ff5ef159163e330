/*
 * Shows a class timetable inside a frame. On first creation it builds the fragment with the class
 * id held in a static field. It also sets the Up arrow and a starting title of "Timetable".
 */
package com.garmetec.ui;

import android.os.Bundle;

import com.garmetec.Fragment.AllTeacherTimeTableFragment;
import com.garmetec.R;
import com.garmetec.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Hosts AllTeacherTimeTableFragment for the staff: the class timetable of the class last chosen
 * with the fragment's class picker, which sets selectedClassId and this screen's title.
 */
public class AllTeacherTimeTableActivity extends BaseActivity {

    /** The class whose timetable is shown; the fragment's class picker sets it. */
    public static int selectedClassId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_teacher_timetable_host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle("Timetable"));
        // Runs only on a fresh start. After a recreation the fragment manager restores the
        // fragment it already had, so adding another here would stack two.
        if (savedInstanceState == null) {
            AllTeacherTimeTableFragment fragment = new AllTeacherTimeTableFragment();
            Bundle args = new Bundle();
            // The field is static, so this is whatever class was last chosen in this process, or 0
            // before any choice.
            args.putInt("GarmeTec.intent.extra.CLASS_ID", selectedClassId);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.timetableFrame, fragment, AllTeacherTimeTableFragment.logTag)
                    .commit();
        }
    }
}
