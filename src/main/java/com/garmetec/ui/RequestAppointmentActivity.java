package com.garmetec.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garmetec.R;
import com.garmetec.api.ApiClient;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.DateUtils;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.SessionPrefs;
import com.wdullaer.materialdatetimepicker.date.b_2;

import e.f.c.o_2;

import java.util.Calendar;

import p.d_2;
import p.r;

public class RequestAppointmentActivity extends d.b.a.a {

    @BindView(R.id.txtRequestDate)
    TextView mTxtRequestDate;
    @BindView(R.id.edtReason)
    EditText mEdtReason;
    @BindView(R.id.radioButtonMorning)
    RadioButton mRadioButtonMorning;
    @BindView(R.id.radioButtonAfterNoon)
    RadioButton mRadioButtonAfterNoon;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.btnCancel)
    Button btnCancel;

    /**
     * holds the chosen date. It starts at the current time, so an untouched form requests today.
     */
    private Calendar calendar = Calendar.getInstance();
    private LoadingDialog loadingDialog;

    /**
     * whitespace-only text counts as filled. An empty reason makes Submit do nothing, with no
     * message.
     */
    private boolean isReasonFilled() {
        return TextUtils.isEmpty(mEdtReason.getText().toString()) ? false : true;
    }

    private void showDatePicker() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // any earlier picker under the same tag is removed in the same transaction, so at most one
        // is shown. The back stack entry lets back close it.
        Fragment prev = getFragmentManager().findFragmentByTag("date_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        b_2 datePickerDialog = b_2.d(new b_2.d_2() {
            @Override
            public void A(b_2 view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.YEAR, year);
                calendar1.set(Calendar.MONTH, monthOfYear);
                calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // only the shared calendar and the label change. RequestDate is later read back
                // from the label text, not from calendar.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mTxtRequestDate.setText(DateUtils.format("MMM dd, yyyy", calendar.getTimeInMillis()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.i(calendar);
        datePickerDialog.show(ft, "date_dialog");
    }

    @OnClick
    public void OnClick(View view) {
        // the three bound views all route here, so each case must match an id wired in the
        // binding.
        switch (view.getId()) {
            case R.id.txtRequestDate:
                showDatePicker();
                break;
            case R.id.btnSubmit:
                if(isReasonFilled()) {
                    submitAppointment();
                }
                break;
            case R.id.btnCancel:
                finish();
                break;
        }
    }

    @Override
    protected int V() {
        return R.layout.activity_request_appointment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.a(this);

        if (Y()) {
            R(W());
            K().u(true);
            K().y(AppUtils.getDrawable(this, R.drawable.ic_up));
            K().B("Request Appointment");
        }

        loadingDialog = new LoadingDialog(this, "Please wait...");

        mTxtRequestDate.setText(DateUtils.format("MMM dd, yyyy", calendar.getTimeInMillis()));
    }

    protected void submitAppointment() {
        // the network check comes before the dialog is shown, so the offline path never needs to
        // dismiss it.
        if (!d.c.a.a(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        try {
            o_2 jsonObject=new o_2();
            jsonObject.x("DbCon", SessionPrefs.getDbCon(this));
            jsonObject.x("ParentId",  SessionPrefs.getParentId(this));
            jsonObject.x("Reason",  mEdtReason.getText().toString());
            jsonObject.x("RequestDate",  mTxtRequestDate.getText().toString());
            jsonObject.x("SchoolCode", SessionPrefs.getSchoolCode(this));
            jsonObject.x("SchoolId",  SessionPrefs.getSchoolId(this));
            // Afternoon only when that button is checked; anything else, including neither
            // checked, sends Morning.
            jsonObject.x("Slot",  mRadioButtonAfterNoon.isChecked() ? "Afternoon" : "Morning");
            jsonObject.x("StudentId",  SessionPrefs.getStudentId(this));

            ApiClient.getInstance(this).getApiService()
                    .requestAppointment(AppUtils.getAuthToken(this), jsonObject).K0(new d_2<o_2>() {
                @Override
                public void a(p.b_2<o_2> call, r<o_2> response) {
                    if (response.d() && response.a() != null) {
                        if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                            Toast.makeText(RequestAppointmentActivity.this, "Appointment requested successfully.", Toast.LENGTH_SHORT).show();
                            // lets the caller tell a successful request from Cancel or back, which
                            // leave the default canceled result.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(RequestAppointmentActivity.this, response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RequestAppointmentActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                    }

                    if (loadingDialog != null)
                        loadingDialog.dismiss(RequestAppointmentActivity.this);
                }

                @Override
                public void b(p.b_2<o_2> call, Throwable t) {
                    Toast.makeText(RequestAppointmentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null)
                        loadingDialog.dismiss(RequestAppointmentActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
