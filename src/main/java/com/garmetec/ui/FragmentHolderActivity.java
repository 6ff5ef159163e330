/*
 * Hosts one fragment, chosen at launch by a name in the intent extras, and passes back and up
 * navigation on to it. onCreate reads the frag_tag extra and compares it, ignoring case, against a
 * chain of known names. It reuses a fragment already registered under that tag or creates a new
 * one, sets the action bar title, and builds the fragment's arguments from the intent extras. It
 * then commits a replace into contentFrame under the same tag. Back presses reach any attached
 * BaseFragment first, and the toolbar's up arrow takes the same path.
 */
package com.garmetec.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.garmetec.Fragment.AdminContactFragment;
import com.garmetec.Fragment.AllTeacherTimeTableFragment;
import com.garmetec.Fragment.AttendanceReportFragment;
import com.garmetec.Fragment.CreateDiaryFragment;
import com.garmetec.Fragment.NewHomeworkFragment;
import com.garmetec.Fragment.NewNoticeFragment;
import com.garmetec.Fragment.NewNoticeFragmentCoordinator;
import com.garmetec.Fragment.NewWarningCardFragment;
import com.garmetec.Fragment.PreviousHomeworkFragment;
import com.garmetec.Fragment.PreviousNoticeFragment;
import com.garmetec.Fragment.PreviousWarningCardFragment;
import com.garmetec.Fragment.StudentAttendanceCalendarFargment;
import com.garmetec.Fragment.StudentLeaveSummaryFragment;
import com.garmetec.Fragment.TeacherLeaveSummaryFragment;
import com.garmetec.R;
import com.garmetec.utils.AppUtils;

import core.base.ui.BaseActivity;
import core.base.ui.BaseFragment;

public class FragmentHolderActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_holder;
    }

    @Override
    public void onBackPressed() {
        // The first fragment that handles the back press consumes it
        boolean handled = false;
        // Every fragment the manager holds is visited, but once one returns true the rest are no
        // longer asked; fragments that do not extend BaseFragment are skipped entirely.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && !handled) {
                handled = ((BaseFragment) fragment).onBackPressed();
            }
        }
        // With no fragment claiming the press, the default activity behaviour runs, which pops the
        // fragment back stack if it has entries and otherwise finishes the activity.
        if (!handled) {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The toolbar becomes the support action bar here, and every branch below sets its title
        // through it; the home button set up here is handled in onOptionsItemSelected.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        // Only the AttendanceReport and previous-homework branches fill this instance. The other
        // branches that build arguments start from a fresh Bundle, some pass the intent extras
        // themselves, and the admin note and leave branches pass none.
        Bundle args = new Bundle();
        // Without extras nothing is added, so contentFrame stays empty. Any caller that passes
        // extras must include the frag_tag extra, because its value is compared directly in the
        // chain below.
        if (getIntent().getExtras() != null) {
            String fragmentName = getIntent().getExtras().getString("GarmeTec.intent.extra.frag_tag");
            String parentId = getIntent().getExtras().getString("GarmeTec.intent.extra.PARENT_ID");
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment;
            Fragment previousfragment;
            FragmentTransaction ft;
            // Most branches follow the same steps: look up a fragment under the tag or create one,
            // set the title, attach arguments, then replace the content frame under that tag.
            if (fragmentName.equalsIgnoreCase("AttendanceReport")) {
                // A fragment the manager already holds under this tag, for example one restored
                // after the activity is recreated, is reused instead of a new instance being
                // created.
                previousfragment = fm.findFragmentByTag(fragmentName);
                if (previousfragment == null) {
                    fragment = new AttendanceReportFragment();
                } else {
                    fragment = previousfragment;
                }
                if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.name")) {
                    // With a name extra of Grade 4 the title reads Attendance - Grade 4; without
                    // the key the plain label is passed through AppUtils.formatTitle.
                    getSupportActionBar().setTitle("Attendance - " + getIntent().getExtras().getString("GarmeTec.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Attendance"));
                }
                ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.contentFrame, fragment, "AttendanceReport");
                // getInt yields 0 when STUDENT_ID is absent, so the fragment then receives student
                // 0. extra_activity_from is copied as given and may be null.
                args.putInt("GarmeTec.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("GarmeTec.intent.extra.STUDENT_ID"));
                args.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                fragment.setArguments(args);

            } else if (fragmentName.equalsIgnoreCase(PreviousHomeworkFragment.TAG)) {
                previousfragment = fm.findFragmentByTag(fragmentName);
                if (previousfragment == null) {
                    fragment = new PreviousHomeworkFragment();
                } else {
                    fragment = previousfragment;
                }
                if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.name")) {
                    getSupportActionBar().setTitle("Homework - " + getIntent().getExtras().getString("GarmeTec.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Homework"));
                }
                ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.contentFrame, fragment, PreviousHomeworkFragment.TAG);
                // Same argument pair as the attendance branch: the student id, defaulting to 0,
                // and the caller's extra_activity_from value.
                args.putInt("GarmeTec.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("GarmeTec.intent.extra.STUDENT_ID"));
                args.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                fragment.setArguments(args);

            } else if (fragmentName.equalsIgnoreCase("PreviousNoticeFragment")) {
                previousfragment = fm.findFragmentByTag(fragmentName);
                args = new Bundle();
                if (previousfragment == null) {
                    fragment = new PreviousNoticeFragment();
                } else {
                    fragment = previousfragment;
                }
                if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.name")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("GarmeTec.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notice"));
                }
                ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.contentFrame, fragment, "PreviousNoticeFragment");
                // Only the parent id read before the branch chain is passed, and it is null when
                // the caller left PARENT_ID out.
                args.putString("GarmeTec.intent.extra.PARENT_ID", parentId);
                fragment.setArguments(args);
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                // Committing here and returning skips the shared commit at the bottom, with the
                // same transition-free replace as the result. The timetable, new notice, new
                // homework and coordinator branches end the same way.
                ft.commit();
                return;
            } else if (fragmentName.equalsIgnoreCase(AllTeacherTimeTableFragment.logTag)) {
                previousfragment = fm.findFragmentByTag(fragmentName);
                args = new Bundle();
                if (previousfragment == null) {
                    fragment = new AllTeacherTimeTableFragment();
                } else {
                    fragment = previousfragment;
                }

                // This branch has no name-based title variant; it is always the formatted
                // Timetable label.
                getSupportActionBar().setTitle(AppUtils.formatTitle("Timetable"));
                // CLASS_ID must arrive here as a numeric string, while the notice branches read it
                // as an int. For example "12" becomes 12, but a missing or non-numeric value makes
                // parseInt throw.
                args.putInt("GarmeTec.intent.extra.CLASS_ID",
                        Integer.parseInt(getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_ID")));
                // The user type passed to the timetable fragment is fixed to parent, whatever the
                // caller sent.
                args.putString("GarmeTec.intent.extra.USER_TYPE", "parent");
                fragment.setArguments(args);
                ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.contentFrame, fragment, AllTeacherTimeTableFragment.logTag);
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                ft.commit();
                return;
            }
            else if (fragmentName.equalsIgnoreCase(NewNoticeFragment.TAG)) {
                    previousfragment = fm.findFragmentByTag(fragmentName);
                    args = new Bundle();
                    if (previousfragment == null) {
                        fragment = new NewNoticeFragment();
                    } else {
                        fragment = previousfragment;
                    }
                    if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.CLASS_NAME")) {
                        getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME"));
                    } else {
                        // The fallback here is the plural Notices, while the coordinator branch
                        // below falls back to the singular Notice.
                        getSupportActionBar().setTitle(AppUtils.formatTitle("Notices"));
                    }
                    args.putInt("GarmeTec.intent.extra.CLASS_ID", getIntent().getExtras().getInt("GarmeTec.intent.extra.CLASS_ID"));
                    args.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("GarmeTec.intent.extra.TEACHER_CLASS_ID"));
                    // The DATE flag is always set to true for this fragment and does not depend on
                    // the intent.
                    args.putBoolean("GarmeTec.intent.extra.DATE", true);
                    // is_admin and TEACHER_ID are copied only when present, so the fragment can
                    // tell an absent key apart from false or null.
                    if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.is_admin")) {
                        args.putBoolean("GarmeTec.intent.extra.is_admin", getIntent().getExtras().getBoolean("GarmeTec.intent.extra.is_admin"));
                    }
                    if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.TEACHER_ID")) {
                        args.putString("GarmeTec.intent.extra.TEACHER_ID", getIntent().getExtras().getString("GarmeTec.intent.extra.TEACHER_ID"));
                    }
                    fragment.setArguments(args);
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.contentFrame, fragment, NewNoticeFragment.TAG);
                    ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                    ft.commit();
                    return;
                } else if (fragmentName.equalsIgnoreCase("CreateDiaryFragment")) {
                    previousfragment = fm.findFragmentByTag(fragmentName);
                    if (previousfragment == null) {
                        fragment = new CreateDiaryFragment();
                    } else {
                        fragment = previousfragment;
                    }
                    // CLASS_NAME is joined to the text unconditionally, so a missing key gives the
                    // title Planner - null.
                    getSupportActionBar().setTitle("Planner - " + getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME"));
                    // The whole extras bundle, including the frag_tag key, becomes the fragment's
                    // arguments, so the fragment reads the caller's keys directly. The warning
                    // card and attendance calendar branches do the same.
                    fragment.setArguments(getIntent().getExtras());
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.contentFrame, fragment, "CreateDiaryFragment");
                } else if (fragmentName.equalsIgnoreCase("AdminNoteFragment")) {
                    previousfragment = fm.findFragmentByTag(fragmentName);
                    if (previousfragment == null) {
                        fragment = new AdminContactFragment();
                    } else {
                        fragment = previousfragment;
                    }
                    // The admin note, student leave and teacher leave fragments receive no
                    // arguments from this activity, only a fixed title and their tag.
                    getSupportActionBar().setTitle("Admin Note");
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.contentFrame, fragment, "AdminNoteFragment");
                } else if (fragmentName.equalsIgnoreCase("StudentLeaveFragment")) {
                    previousfragment = fm.findFragmentByTag(fragmentName);
                    if (previousfragment == null) {
                        fragment = new StudentLeaveSummaryFragment();
                    } else {
                        fragment = previousfragment;
                    }
                    getSupportActionBar().setTitle("Student Leaves");
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.contentFrame, fragment, "StudentLeaveFragment");
                } else if (fragmentName.equalsIgnoreCase("TeacherLeaveFragment")) {
                    previousfragment = fm.findFragmentByTag(fragmentName);
                    if (previousfragment == null) {
                        fragment = new TeacherLeaveSummaryFragment();
                    } else {
                        fragment = previousfragment;
                    }
                    getSupportActionBar().setTitle("Teacher Leaves");
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.contentFrame, fragment, "TeacherLeaveFragment");
                } else if (fragmentName.equalsIgnoreCase(NewHomeworkFragment.TAG)) {
                    previousfragment = fm.findFragmentByTag(fragmentName);
                    args = new Bundle();
                    if (previousfragment == null) {
                        fragment = new NewHomeworkFragment();
                    } else {
                        fragment = previousfragment;
                    }
                    // Without CLASS_NAME the action bar keeps whatever title it already had.
                    if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.CLASS_NAME")) {
                        getSupportActionBar().setTitle("Work - " + getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME"));
                    }

                    // Only TEACHER_CLASS_ID, which is 0 when absent, and the DATE flag are passed.
                    // CLASS_ID is not passed here, unlike in the notice branches.
                    args.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("GarmeTec.intent.extra.TEACHER_CLASS_ID"));
                    args.putBoolean("GarmeTec.intent.extra.DATE", true);
                    fragment.setArguments(args);
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.contentFrame, fragment, NewHomeworkFragment.TAG);
                    ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                    ft.commit();
                    return;
                } else if (fragmentName.equalsIgnoreCase(NewNoticeFragmentCoordinator.TAG)) {
                    // Mirrors the new notice branch key for key, differing only in the fragment
                    // class, its tag and the singular fallback title.
                    previousfragment = fm.findFragmentByTag(fragmentName);
                    args = new Bundle();
                    if (previousfragment == null) {
                        fragment = new NewNoticeFragmentCoordinator();
                    } else {
                        fragment = previousfragment;
                    }
                    if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.CLASS_NAME")) {
                        getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("GarmeTec.intent.extra.CLASS_NAME"));
                    } else {
                        getSupportActionBar().setTitle(AppUtils.formatTitle("Notice"));
                    }
                    args.putInt("GarmeTec.intent.extra.CLASS_ID", getIntent().getExtras().getInt("GarmeTec.intent.extra.CLASS_ID"));
                    args.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("GarmeTec.intent.extra.TEACHER_CLASS_ID"));
                    args.putBoolean("GarmeTec.intent.extra.DATE", true);
                    if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.is_admin")) {
                        args.putBoolean("GarmeTec.intent.extra.is_admin", getIntent().getExtras().getBoolean("GarmeTec.intent.extra.is_admin"));
                    }
                    if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.TEACHER_ID")) {
                        args.putString("GarmeTec.intent.extra.TEACHER_ID", getIntent().getExtras().getString("GarmeTec.intent.extra.TEACHER_ID"));
                    }
                    fragment.setArguments(args);
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.contentFrame, fragment, NewNoticeFragmentCoordinator.TAG);
                    ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                    ft.commit();
                    return;
                } else if (fragmentName.equalsIgnoreCase(PreviousWarningCardFragment.TAG)) {
                    // card_type W, in any case, gives Warning Cards and any other value gives
                    // Appreciation Cards; without the key the title is left unchanged.
                    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("GarmeTec.intent.extra.card_type")) {
                        String cardType = getIntent().getExtras().getString("GarmeTec.intent.extra.card_type");
                        if (cardType.equalsIgnoreCase("W")) {
                            getSupportActionBar().setTitle("Warning Cards");
                        } else {
                            getSupportActionBar().setTitle("Appreciation Cards");
                        }
                    }
                    previousfragment = fm.findFragmentByTag(fragmentName);
                    if (previousfragment == null) {
                        fragment = new PreviousWarningCardFragment();
                    } else {
                        fragment = previousfragment;
                    }
                    fragment.setArguments(getIntent().getExtras());
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.contentFrame, fragment, PreviousWarningCardFragment.TAG);
                } else if (fragmentName.equalsIgnoreCase(StudentAttendanceCalendarFargment.TAG)) {

                    if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.name")) {
                        // The name extra is used as the whole title, with no prefix, for example
                        // Grade 4 on its own.
                        getSupportActionBar().setTitle(getIntent().getExtras().getString("GarmeTec.intent.extra.name"));
                    } else {
                        getSupportActionBar().setTitle("Student Attendance");
                    }
                    previousfragment = fm.findFragmentByTag(fragmentName);
                    if (previousfragment == null) {
                        fragment = new StudentAttendanceCalendarFargment();
                    } else {
                        fragment = previousfragment;
                    }
                    fragment.setArguments(getIntent().getExtras());
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.contentFrame, fragment, StudentAttendanceCalendarFargment.TAG);
                } else if (fragmentName.equalsIgnoreCase(NewWarningCardFragment.TAG)) {
                    // The title is fixed to Warning Cards whatever card_type the caller sent,
                    // unlike the previous-cards branch.
                    getSupportActionBar().setTitle("Warning Cards");
                    previousfragment = fm.findFragmentByTag(fragmentName);
                    if (previousfragment == null) {
                        fragment = new NewWarningCardFragment();
                    } else {
                        fragment = previousfragment;
                    }
                    fragment.setArguments(getIntent().getExtras());
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.contentFrame, fragment, NewWarningCardFragment.TAG);
                } else {
                    // An unknown name returns without any transaction, leaving contentFrame empty
                    // under the toolbar.
                    return;
                }
                // Shared tail for the branches that built ft without committing. commit schedules
                // the replace to run later rather than running it at once.
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                ft.commit();
            }
        }
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // The up arrow goes through onBackPressed, so fragments get the same chance to
                    // intercept it as the system back button.
                    onBackPressed();
                    return true;
                default:
                    return super.onOptionsItemSelected(item);

            }

        }

    }
