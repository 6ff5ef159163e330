/*
 * Lets a user search students by name and act on each result. A search starts from the keyboard's
 * search action or from a name passed in the launching intent; searchStudents posts the query with
 * session values to the search service and loads the parsed students into the adapter. Taps on a
 * result are routed by the tapped view's id to a call, reports, gallery, warning cards, leaves,
 * fees, homework, notices or the profile. selectedStudent is shared between a tap and the later
 * permission callback, so the tap must come before the code 4 result arrives. Returning from the
 * profile with RESULT_OK reruns the search.
 */
package com.garmetec.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.garmetec.Fragment.PreviousHomeworkFragment;
import com.garmetec.Fragment.PreviousWarningCardFragment;
import com.garmetec.R;
import com.garmetec.adapter.BooleanTypeAdapter;
import com.garmetec.adapter.SearchStudentAdapter;
import com.garmetec.api.ApiClient;
import com.garmetec.db.DbConfigResolver;
import com.garmetec.model.Student;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.PermissionUtils;
import com.garmetec.utils.SessionPrefs;

import core.base.ui.BaseActivity;
import core.network.NetworkChecker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchStudentActivity extends BaseActivity {

    @BindView(R.id.edtSearch)
    EditText edtSearch;

    @BindView(R.id.imageView)
    ImageView imgCross;

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    @BindView(R.id.recyclerSearchStudent)
    RecyclerView mRecyclerView;

    /**
     * Created in setupRecyclerView; searchStudents clears and refills it, so setup must run before
     * any search.
     */
    private SearchStudentAdapter studentAdapter;
    private LoadingDialog progressDialog;
    /**
     * Set on every result tap and read again when the call permission is granted, so the call goes
     * to the student tapped before the permission dialog.
     */
    private Student selectedStudent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_student;
    }

    /**
     * Bound to both the search box and the clear icon, but only the icon acts. Emptying the text
     * fires the watcher set in onCreate, which hides the icon again.
     */
    @OnClick({R.id.edtSearch, R.id.imageView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView:
                edtSearch.setText("");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 4 is the one requestCallPermission uses; any other code is passed to the
        // superclass.
        if (requestCode == 4) {

            int result = Snackbar.LENGTH_SHORT;

            // Check if the only required permission has been granted
            if (PermissionUtils.verifyPermissions(grantResults)) {

                // Permission has been granted
                result = Snackbar.LENGTH_SHORT;
                // The call starts once the confirmation snackbar appears, using the number of the
                // student stored at tap time.
                Snackbar.make(mRecyclerView, "Permission granted.", result).addCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar sb) {
                        super.onShown(sb);
                        AppUtils.makeCall(SearchStudentActivity.this, selectedStudent.getContactNumber());
                    }
                }).show();

            } else {

                // Permission request was denied.
                result = Snackbar.LENGTH_LONG;
                // A denial only shows a longer notice; no call is made and nothing is asked again.
                Snackbar.make(mRecyclerView, "Permissions not granted. "
                        , result).addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        super.onDismissed(transientBottomBar, event);
                    }
                }).show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Built before the intent check below, because a search started there shows this dialog at
        // once.
        progressDialog = new LoadingDialog(this, "Please wait...");
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Student Search");
        }

        AppUtils.setDrawableLeft(edtSearch, R.drawable.ic_search_black_24dp, this);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Every editor action is consumed here, but only Go would search; this listener is
                // replaced further down.
                if (actionId == EditorInfo.IME_ACTION_GO)
                    searchStudents();
                return true;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the box has text. For example, typing "ab" shows
                // it, and clearing back to "" hides it.
                if (s.length() > 0)
                    imgCross.setVisibility(View.VISIBLE);
                else
                    imgCross.setVisibility(View.GONE);
            }
        });

        // Must come before the intent-driven search, which clears and fills the adapter created
        // here.
        setupRecyclerView();

        // A name passed by the launching screen fills the box and runs the search at once, without
        // a key press.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey
                ("GarmeTec.intent.extra.name")) {
            edtSearch.setText(getIntent().getExtras().getString("GarmeTec.intent.extra.name"));
            searchStudents();
        }

        // A TextView keeps one editor-action listener, so this replaces the one set above. From
        // here on, only the Search key starts a search, and returning false leaves other actions
        // to the default handling.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Identifier of the action. This will be either the identifier you supplied,
                // or EditorInfo.IME_NULL if being called due to the enter key
                // being pressed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchStudents();
                    return true;
                }
                // Return true if you have consumed the action, else false.
                return false;
            }

        });
        // Keeps the keyboard closed when the screen opens, even when the box was prefilled from
        // the intent.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @SuppressLint("NewApi")
    private void requestCallPermission() {
        // Request code 4 ties the user's answer back to onRequestPermissionsResult.
        requestPermissions(PermissionUtils.CALL_PERMISSIONS, 4);
    }

    /**
     * ACTION_CALL dials straight away without a dialer screen, so callers check the call
     * permission first. The stored number is cleaned first: "123:456, 789" loses its colons and
     * keeps only the part before the first comma, giving "123456".
     */
    @SuppressLint("MissingPermission")
    public void callStudent(Student student) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        String phoneNo = student.getContactNumber().replace(":", "").trim();
        phoneNo = phoneNo.contains(",") ? phoneNo.split(",")[0] : phoneNo;
        intent.setData(Uri.parse("tel:" + phoneNo));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 200 comes only from the profile screen opened for a tapped result. An OK result
        // reruns the search with the box's current text to reload the list.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            searchStudents();
        }
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        studentAdapter = new SearchStudentAdapter(new SearchStudentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Student selectedItem, int selectedPosition) {
                // Stored before branching so the permission callback can still reach this student
                // after the request dialog.
                selectedStudent = selectedItem;
                Intent intent = null;
                Bundle bundle = null;
                // Branches on which child view of the row was tapped. Each branch that fills
                // intent has it started at the end, with bundle added as extras.
                switch (view.getId()) {
                    case R.id.txt_contactNumber:
                        // There are three paths: call now if allowed; explain first with an
                        // indefinite snackbar whose OK asks for permission; or ask at once.
                        if (PermissionUtils.hasPermissions(SearchStudentActivity.this, PermissionUtils.CALL_PERMISSIONS)) {
                            AppUtils.makeCall(SearchStudentActivity.this, selectedStudent.getContactNumber());
                        } else if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this,
                                PermissionUtils.CALL_PERMISSIONS)) {
                            Snackbar.make(mRecyclerView, R.string.permission_email_rationale,
                                    Snackbar.LENGTH_INDEFINITE)
                                    .setAction(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            requestCallPermission();
                                        }
                                    })
                                    .show();
                        } else {
                            requestCallPermission();
                        }
                        break;
                    case R.id.btn_attandance:
                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("GarmeTec.intent.extra.frag_tag", "AttendanceReport");
                        bundle.putInt("GarmeTec.intent.extra.STUDENT_ID", selectedItem.getStudentId());
                        bundle.putString("GarmeTec.intent.extra.name", selectedItem.getStudentName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_dot:
                        // The position value picks the screen: 1 performance, 2 gallery, 3 warning
                        // cards, 4 leaves, 5 fees, 6 a call. Any other value leaves intent null,
                        // so nothing opens.
                        switch (selectedPosition) {
                            case 1:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, PerformanceActivity.class);
                                bundle.putInt("GarmeTec.intent.extra.STUDENT_ID", selectedItem.getStudentId());
                                bundle.putInt("GarmeTec.intent.extra.CLASS_ID", selectedItem.getClassId());
                                bundle.putString("extra_activity_from", "ParentPerformance");
                                bundle.putString("GarmeTec.intent.extra.CLASS_NAME", selectedItem.getStudentName());
                                break;
                            case 2:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, GalleryActivity.class);
                                bundle.putString("extra_activity_from", "GalleryAdmin");
                                bundle.putInt("GarmeTec.intent.extra.ID", selectedItem.getStudentId());
                                bundle.putString("extra_entity_for", "Student");
                                bundle.putString("GarmeTec.intent.extra.name", selectedItem.getStudentName());
                                break;
                            case 3:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                                bundle.putString("GarmeTec.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                // The student id goes in as a string here, while the other
                                // branches put it as an int.
                                bundle.putString("GarmeTec.intent.extra.STUDENT_ID", String.valueOf(selectedItem.getStudentId()));
                                bundle.putString("GarmeTec.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            case 4:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, LeaveApplicationsActivity.class);
                                bundle.putInt("GarmeTec.intent.extra.STUDENT_ID", selectedItem.getStudentId());
                                bundle.putString("GarmeTec.intent.extra.CALL_FROM", "StudentLeaves");
                                break;
                            case 5:
                                bundle = new Bundle();
                                DbConfigResolver dbConfigResolver = new DbConfigResolver();
                                // The IsEasyFee setting picks between two fee screens; both
                                // receive the same admission code.
                                boolean flagFeesImplementation = dbConfigResolver.getBooleanValue(SearchStudentActivity.this, "IsEasyFee");

                                if (flagFeesImplementation) {
                                    intent = new Intent(SearchStudentActivity.this, AdminEasyFeeDetailsActivity.class);
                                    bundle.putString("GarmeTec.intent.extra.Student Admission Code", selectedStudent.getAdmissionCode());
                                } else {
                                    intent = new Intent(SearchStudentActivity.this, FeeDetailsActivity.class);
                                    bundle.putString("GarmeTec.intent.extra.Student Admission Code", selectedStudent.getAdmissionCode());

                                }
                                break;

                            case 6:
                                // Same permission flow as the contact-number tap. With permission
                                // already held, the call goes through callStudent, which keeps
                                // only the first number. After a fresh grant, the callback uses
                                // AppUtils.makeCall instead.
                                if (PermissionUtils.hasPermissions(SearchStudentActivity.this, PermissionUtils.CALL_PERMISSIONS)) {
                                    callStudent(selectedStudent);
                                } else if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this,
                                        PermissionUtils.CALL_PERMISSIONS)) {
                                    Snackbar.make(mRecyclerView, R.string.permission_email_rationale,
                                            Snackbar.LENGTH_INDEFINITE)
                                            .setAction(android.R.string.ok, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    requestCallPermission();
                                                }
                                            })
                                            .show();
                                } else {
                                    requestCallPermission();
                                }
                                break;
                        }
                        break;
                    case R.id.btn_homework:
                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("GarmeTec.intent.extra.frag_tag", PreviousHomeworkFragment.TAG);
                        bundle.putInt("GarmeTec.intent.extra.STUDENT_ID", selectedItem.getStudentId());
                        bundle.putString("GarmeTec.intent.extra.name", selectedItem.getStudentName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_notice:
                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("GarmeTec.intent.extra.frag_tag", "PreviousNoticeFragment");
                        // Notices are keyed by the parent id, sent as a string, rather than by the
                        // student id.
                        bundle.putString("GarmeTec.intent.extra.PARENT_ID", String.valueOf(selectedItem.getParentId()));
                        bundle.putString("GarmeTec.intent.extra.name", selectedItem.getStudentName());
                        break;
                    default:

                        intent = new Intent(SearchStudentActivity.this, ProfileActivityNew.class).
                                putExtra("GarmeTec.intent.extra.STUDENT_ID", selectedItem.getStudentId())
                                .putExtra("GarmeTec.intent.extra.diary_item", selectedItem);
                        // The profile is started for result code 200 so onActivityResult can
                        // reload the list. intent is then cleared so the shared start below does
                        // not open a second screen.
                        startActivityForResult(intent, 200);
                        intent = null;
                        break;
                }
                // Extras are attached only when a branch built a bundle; the profile branch never
                // reaches this start.
                if (intent != null)
                    startActivity(bundle != null ? intent.putExtras(bundle) : intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(studentAdapter);
    }

    /**
     * Checks run in order: the keyboard closes, empty text gives a toast, and no network gives a
     * toast. Only after these do the dialog show and the old results clear, so a failed check
     * leaves the current list in place.
     */
    private void searchStudents() {
        hideKeyboard();
        if (TextUtils.isEmpty(edtSearch.getText().toString())) {
            Toast.makeText(this, "Please enter name to search.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        // Old rows are removed before the request is sent, so a failed or empty reply leaves the
        // list blank.
        studentAdapter.clearItems();
        JsonObject request = new JsonObject();
        request.addProperty("DbCon", SessionPrefs.getDbCon(this));
        request.addProperty("IsCord", SessionPrefs.isCoordinator(this));
        request.addProperty("Searchstring", edtSearch.getText().toString());
        // TeacherId is the parsed user id only for user type 3; for example, user id "57" sends
        // 57. Every other type sends -1.
        request.addProperty("TeacherId", SessionPrefs.getUserType(this) == 3 ? Integer.parseInt(SessionPrefs.getUserId(this)) : -1);
        // The request runs asynchronously, and every branch of the callback below closes the
        // dialog.
        ApiClient.getInstance(this).getApiService().searchStudent(AppUtils.getAuthToken(this), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A status of OK stops here after closing the dialog, so no list or
                        // message appears; results are read only for Success.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                return;
                            }
                        }

                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            JsonObject studentJson;
                            // A JSON null for Students shows the no-record toast but leaves the
                            // no-record layout as it was.
                            if (!response.body().get("Students").isJsonNull()) {
                                JsonArray StudentsArray = response.body().getAsJsonArray("Students");
                                ArrayList<Student> arrayList = new ArrayList<>();
                                if (StudentsArray.size() > 0) {
                                    // Parsing is lenient, and BooleanTypeAdapter handles primitive
                                    // boolean fields. One Gson is built per response and reused
                                    // for every element.
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    for (int i = 0; i < StudentsArray.size(); i++) {
                                        studentJson = StudentsArray.get(i).getAsJsonObject();
                                        Student student = gson.fromJson(studentJson, Student.class);
                                        arrayList.add(student);
                                    }
                                    // addItems followed by refreshList shows the new rows, and the
                                    // empty-state layout is hidden.
                                    studentAdapter.addItems(arrayList);
                                    studentAdapter.refreshList();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    // An empty array shows both the no-record layout and a toast.
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    Toast.makeText(SearchStudentActivity.this, "No record found.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(SearchStudentActivity.this
                                        , "No record found.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any status other than OK or Success shows the server's Message text.
                            Toast.makeText(SearchStudentActivity.this
                                    , response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A successful HTTP reply with no body falls back to the HTTP reason
                        // phrase.
                        Toast.makeText(SearchStudentActivity.this
                                , response.message(), Toast.LENGTH_SHORT).show();
                    }
                    if (progressDialog != null) {
                        progressDialog.dismissDialog(SearchStudentActivity.this);
                    }

                } else {
                    // Responses outside the 2xx range close the dialog and show the HTTP reason
                    // phrase.
                    if (progressDialog != null) {
                        progressDialog.dismissDialog(SearchStudentActivity.this);
                    }
                    Toast.makeText(SearchStudentActivity.this
                            , response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors and failed conversions land here and show the not-responding
                // text.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(SearchStudentActivity.this);
                }
                Toast.makeText(SearchStudentActivity.this
                        , getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
