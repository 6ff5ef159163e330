/*
 * Connects RequestAppointmentActivity's annotated fields and click handler to its layout. The
 * constructor resolves each id in the given root view, failing if the id is missing or of the
 * wrong type, and assigns the view to the activity field. For the three clickable views it also
 * installs a debouncing listener that passes the tapped view on to onClick(View). unbind() nulls
 * those fields, removes the three listeners and drops the reference to the activity.
 */
package com.garmetec.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetec.R;

/**
 * Binds the form fields and sends clicks on the date label, Submit and Cancel to the same
 * onClick(View), which tells them apart by id.
 */
public class RequestAppointmentActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind(); null means the bindings are already cleared.
     */
    private RequestAppointmentActivity target;

    public RequestAppointmentActivity_ViewBinding(RequestAppointmentActivity target, View source) {
        this.target = target;

        View view;
        // The date label is both a field and a click source, so it is found once with
        // findRequiredView and then cast, and the same View feeds the listener.
        view = Utils.findRequiredView(source, R.id.txtRequestDate, "field 'mTxtRequestDate' and method 'onClick'");
        target.mTxtRequestDate = Utils.castView(view, R.id.txtRequestDate, "field 'mTxtRequestDate'", TextView.class);
        // each clickable view is kept in its own field so unbind() can detach exactly the listeners set
        // here.
        txtRequestDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The reason field and both radio buttons take no clicks here, so they are only assigned,
        // with no listener and no stored view.
        target.mEdtReason = Utils.findRequiredViewAsType(source, R.id.edtReason, "field 'mEdtReason'", EditText.class);
        target.mRadioButtonMorning = Utils.findRequiredViewAsType(source, R.id.radioButtonMorning, "field 'mRadioButtonMorning'", RadioButton.class);
        target.mRadioButtonAfterNoon = Utils.findRequiredViewAsType(source, R.id.radioButtonAfterNoon, "field 'mRadioButtonAfterNoon'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onClick'");
        target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the three views that got a listener are stored, because unbind() nulls the activity
     * fields before it removes the listeners.
     */
    private View txtRequestDateView;
    private View btnSubmitView;
    private View btnCancelView;

    @Override
    public void unbind() {
        RequestAppointmentActivity target = this.target;
        // target is cleared before cleanup, so calling unbind() a second time throws rather than
        // touching null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTxtRequestDate = null;
        target.mEdtReason = null;
        target.mRadioButtonMorning = null;
        target.mRadioButtonAfterNoon = null;
        target.btnSubmit = null;
        target.btnCancel = null;

        txtRequestDateView.setOnClickListener(null);
        txtRequestDateView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
