/*
 * Connects two views of the fragment's layout to its click handlers with ButterKnife's debouncing
 * listener, and undoes that in unbind; the views are kept only so unbind can reach them.
 */
package com.garmetec.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetec.R;

/**
 * Wires the date label to onClick() (the date picker) and the fab to onClick(View) (the class
 * picker). unbind() removes both listeners, once.
 */
public class AllTeacherTimeTableFragment_ViewBinding implements Unbinder {
    private AllTeacherTimeTableFragment target;

    private View viewDate;

    private View viewFab;

    public AllTeacherTimeTableFragment_ViewBinding(final AllTeacherTimeTableFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks R.id.date, so a missing view fails at bind
        // time rather than on click.
        view = Utils.findRequiredView(source, R.id.date, "method 'onClick'");
        viewDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab, "method 'onClick'");
        viewFab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The fab passes its view on, while the date label calls the no-argument overload.
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first marks the binding as spent, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewDate.setOnClickListener(null);
        viewDate = null;
        viewFab.setOnClickListener(null);
        viewFab = null;
    }
}
