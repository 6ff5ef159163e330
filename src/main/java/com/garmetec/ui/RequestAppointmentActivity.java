/*
 * Lets a parent request an appointment by choosing a date, a morning or afternoon slot and a
 * reason, then sends it to the server. onCreate shows the current date. Tapping the date label
 * opens a picker that writes the chosen day into the shared calendar and into the label. Submit
 * runs only when a reason is entered, checks the network, posts the form with session ids, and
 * closes with RESULT_OK when the server reports Success.
 */
package com.garmetec.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import com.google.gson.JsonObject;

import java.util.Calendar;

import core.base.ui.BaseActivity;
import core.network.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestAppointmentActivity extends BaseActivity {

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
     * Holds the selected day. It starts at the current time, the date picker updates it, and its
     * value also gives the picker's starting and minimum date.
     */
    private Calendar calendar = Calendar.getInstance();
    private LoadingDialog loadingDialog;

    /**
     * The check does not trim, so a reason made only of spaces counts as filled.
     */
    private boolean isReasonFilled() {
        return !TextUtils.isEmpty(mEdtReason.getText().toString());
    }

    /**
     * Any picker left under the same tag is removed in the same transaction before a new one is
     * shown, so two pickers do not stack up.
     */
    private void showDatePicker() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("date_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The month arrives zero-based, which is what Calendar expects, so it is stored
                // unchanged.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // This label text is what submitAppointment sends as RequestDate, so this pattern
                // sets the date format of the request.
                mTxtRequestDate.setText(DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // The minimum comes from the shared calendar: the current day on first open, and the
        // previously chosen day once one has been picked.
        datePickerDialog.setMinDate(calendar);
        datePickerDialog.show(ft, "date_dialog");
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtRequestDate:
                showDatePicker();
                break;
            case R.id.btnSubmit:
                // With an empty reason, Submit does nothing and shows no message.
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
    protected int getLayoutId() {
        return R.layout.activity_request_appointment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // Without a toolbar from the base class, the up arrow and the title are not set.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Request Appointment");
        }

        loadingDialog = new LoadingDialog(this, "Please wait...");

        // Shows the calendar's initial value, the current day, so a request can be sent without
        // opening the picker.
        mTxtRequestDate.setText(DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis()));
    }

    protected void submitAppointment() {
        // Checked before the dialog is shown, so being offline shows only a toast and sends
        // nothing.
        if (!NetworkChecker.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        try {
            JsonObject jsonObject=new JsonObject();
            jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
            jsonObject.addProperty("ParentId",  SessionPrefs.getParentId(this));
            jsonObject.addProperty("Reason",  mEdtReason.getText().toString());
            jsonObject.addProperty("RequestDate",  mTxtRequestDate.getText().toString());
            jsonObject.addProperty("SchoolCode", SessionPrefs.getSchoolCode(this));
            jsonObject.addProperty("SchoolId",  SessionPrefs.getSchoolId(this));
            // Afternoon is sent only when its radio button is checked; any other state, including
            // neither button checked, sends Morning.
            jsonObject.addProperty("Slot",  mRadioButtonAfterNoon.isChecked() ? "Afternoon" : "Morning");
            jsonObject.addProperty("StudentId",  SessionPrefs.getStudentId(this));

            ApiClient.getInstance(this).getApiService()
                    .requestAppointment(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A 2xx body with Status Success in any letter case closes the screen; another
                    // status shows the server's Message; a non-2xx or empty response shows the
                    // HTTP status message.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(RequestAppointmentActivity.this, "Appointment requested successfully.", Toast.LENGTH_SHORT).show();
                            // Tells the calling screen that a request was created.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(RequestAppointmentActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RequestAppointmentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }

                    if (loadingDialog != null)
                        loadingDialog.dismissDialog(RequestAppointmentActivity.this);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(RequestAppointmentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null)
                        loadingDialog.dismissDialog(RequestAppointmentActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
