/*
 * Lists a class's students so that a teacher or admin can issue warning or appreciation cards.
 * onCreate reads teacherId, cardType, isAdmin, subjectId and classId from the intent extras,
 * builds the adapter and then calls loadStudents, which posts those values and fills the list from
 * the response. Tapping a student opens CreateCardsActivity for that one student. When selection
 * is enabled, ticked check boxes collect in selectedStudents and show the Cancel/Proceed bar.
 * Proceed sends the selection to FragmentHolderActivity with request code 101, and a RESULT_OK
 * reply closes this screen.
 */
package com.garmetec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.garmetec.Fragment.NewWarningCardFragment;
import com.garmetec.R;
import com.garmetec.adapter.BooleanTypeAdapter;
import com.garmetec.adapter.StudentWarningListAdapter;
import com.garmetec.api.ApiClient;
import com.garmetec.model.StudentInfo;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.SessionPrefs;

import core.base.ui.BaseActivity;
import core.network.NetworkChecker;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentWarningCardListActivity extends BaseActivity {

  @BindView(R.id.recyclerStudent)
  RecyclerView mRecyclerView;
  @BindView(R.id.layoutButtons)
  LinearLayout mLayoutButtons;
  @BindView(R.id.btnCancel)
  Button mBtnCancel;
  @BindView(R.id.btnProceed)
  Button mBtnProceed;

  private LoadingDialog loadingDialog;
  private StudentWarningListAdapter adapter;
  /**
   * cardType "W" means warning cards; any other value gets the appreciation title and turns
   * selection off. An empty teacherId makes the request fall back to the session user id.
   */
  private String teacherId = "", cardType = "W";
  private boolean isAdmin = false;
  /**
   * selectedStudents keeps ticked rows in tick order, and Proceed treats its first entry as the
   * primary item. students holds the last list built from a server response, which Cancel restores
   * into the adapter.
   */
  private ArrayList<StudentInfo> selectedStudents = new ArrayList<>();
  private ArrayList<StudentInfo> students = new ArrayList<>();
  /**
   * Both stay 0 when the matching extra is absent, and they are sent to the server unchanged.
   */
  private int subjectId = 0, classId = 0;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_student_warning_card_list;
  }

  @OnClick({
      R.id.btnCancel,
      R.id.btnProceed
  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnCancel:
        // Cancel starts a new empty selection, clears the adapter's ticks, reloads the last
        // fetched students and hides the bar.
        selectedStudents = new ArrayList<>();
        adapter.clearSelections();
        adapter.notifyDataSetChanged();
        adapter.setItems(students);
        mLayoutButtons.setVisibility(View.GONE);
        break;
      case R.id.btnProceed:
        // With nothing selected, Proceed does nothing. Otherwise the first student goes as
        // diary_item next to the full array, and request code 101 is matched in onActivityResult.
        if (selectedStudents != null && selectedStudents.size() > 0) {
          startActivityForResult(new Intent(this, FragmentHolderActivity.class)
              .putExtra("GarmeTec.intent.extra.frag_tag", NewWarningCardFragment.TAG)
              .putExtra("GarmeTec.intent.extra.diary_item", selectedStudents.get(0))
              .putExtra("GarmeTec.intent.extra.item_array", selectedStudents)
              .putExtra("GarmeTec.intent.extra.CALL_FROM", "IssueStudentCard")
              .putExtra("GarmeTec.intent.extra.card_type", cardType)
              .putExtra("GarmeTec.intent.extra.TEACHER_ID", teacherId), 101);
        }
        break;
    }
  }

  public void loadStudents() {
    // Returns before the dialog is shown, so this path has nothing to dismiss.
    if (!NetworkChecker.isNetworkAvailable(this)) {
      Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
      return;
    }
    loadingDialog.show();
    JsonObject postObj = new JsonObject();
    postObj.addProperty("DbCon", SessionPrefs.getDbCon(this));
    // For example, a TEACHER_ID extra of 42 sends "42"; without that extra the logged-in user's id
    // is sent.
    postObj.addProperty("Id", !TextUtils.isEmpty(teacherId) ? teacherId : SessionPrefs.getUserId(this));
    postObj.addProperty("CardType", cardType);
    postObj.addProperty("SubjectId", subjectId);
    postObj.addProperty("ClassId", classId);
    Call<JsonObject> call = ApiClient.getInstance(this)
        .getApiService()
        .getStudentWarningCards(AppUtils.getAuthToken(this), postObj);
    call.enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful() && response.body() != null) {
          String status = response.body().get("Status").getAsString();
          if (status.equalsIgnoreCase("Success")) {
            // A JSON null Students value leaves the adapter showing whatever it had before.
            if (!response.body().get("Students").isJsonNull()) {
              JsonArray mArray = response.body().get("Students").getAsJsonArray();
              // The lenient Gson with BooleanTypeAdapter registered for primitive boolean is used
              // to map each array element to StudentInfo.
              GsonBuilder builder = new GsonBuilder();
              builder.setLenient();
              builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
              Gson mGson = builder.create();
              StudentInfo student;
              students = new ArrayList<>();
              // For an empty array, students is replaced by an empty list but setItems is not
              // called, so the visible rows do not change.
              if (mArray != null && mArray.size() > 0) {
                for (int i = 0; i < mArray.size(); i++) {
                  student = mGson.fromJson(mArray.get(i).getAsJsonObject(), StudentInfo.class);
                  students.add(student);
                }
                adapter.setItems(students);
              }
            }
          } else {
            // A Status other than "Success" shows the server's Message text.
            Toast.makeText(StudentWarningCardListActivity.this, response.body()
                .get("Message")
                .getAsString(), Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(StudentWarningCardListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
        }
        // Reached on every response path, after any toast, so the dialog closes whatever the
        // result.
        if (loadingDialog != null) {
          loadingDialog.dismissDialog(StudentWarningCardListActivity.this);
        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        Toast.makeText(StudentWarningCardListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
        if (loadingDialog != null) {
          loadingDialog.dismissDialog(StudentWarningCardListActivity.this);
        }
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Only a RESULT_OK reply to the Proceed request (101) closes the list; any other result leaves
    // it open.
    if (requestCode == 101 && resultCode == RESULT_OK) {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);

    if (hasToolbar()) {
      setSupportActionBar(getToolbar());
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
      getSupportActionBar().setTitle("Class Students");
    }
    if (getIntent().getExtras() != null) {
      if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.TEACHER_ID")) {
        // The extra is read as an int and stored as a String, which the outgoing intents then
        // carry as a String.
        teacherId = String.valueOf(getIntent().getExtras().getInt("GarmeTec.intent.extra.TEACHER_ID"));
      }
      if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.card_type")) {
        cardType = getIntent().getExtras().getString("GarmeTec.intent.extra.card_type");
      }
      if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.is_admin")) {
        isAdmin = getIntent().getExtras().getBoolean("GarmeTec.intent.extra.is_admin");
      }
      if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.SUBID")) {
        subjectId = getIntent().getExtras().getInt("GarmeTec.intent.extra.SUBID");
      }
      if (getIntent().getExtras().containsKey("GarmeTec.intent.extra.CLASS_ID")) {
        classId = getIntent().getExtras().getInt("GarmeTec.intent.extra.CLASS_ID");
      }
    }

    // Set after the extras are read, so the title follows the received cardType.
    if (cardType.equalsIgnoreCase("W")) {
      getSupportActionBar().setTitle("Class Students(Warning Cards)");
    } else {
      getSupportActionBar().setTitle("Class Students(Appreciation Cards)");
    }

    loadingDialog = new LoadingDialog(this, "Please wait...");

    mRecyclerView.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(layoutManager);
    // Student selection is only offered to admins issuing warning cards
    adapter = new StudentWarningListAdapter(isAdmin && cardType.equalsIgnoreCase("W"), new StudentWarningListAdapter.OnStudentActionListener() {
      @Override
      public void onStudentAction(View v, StudentInfo info) {
        switch (v.getId()) {
          case R.id.checkStudent:
            // Reads the box's state after the click. A ticked box adds the student once and an
            // unticked one removes it, with membership decided by StudentInfo.equals.
            if (!((CheckBox) v.findViewById(R.id.checkStudent)).isChecked()) {
              if (selectedStudents.contains(info)) {
                selectedStudents.remove(info);
              }
            } else {
              if (!selectedStudents.contains(info)) {
                selectedStudents.add(info);
              }
            }
            // The bar stays visible only while at least one student is selected.
            if (selectedStudents != null && selectedStudents.size() > 0) {
              mLayoutButtons.setVisibility(View.VISIBLE);
            } else {
              mLayoutButtons.setVisibility(View.GONE);
            }
            break;
          // The colour area and any other tapped view both open CreateCardsActivity for this one
          // student with the same extras, and no result is awaited.
          case R.id.layoutWCardColor:
            startActivity(new Intent(StudentWarningCardListActivity.this, CreateCardsActivity.class)
                .putExtra("GarmeTec.intent.extra.diary_item", info)
                .putExtra("GarmeTec.intent.extra.CALL_FROM", "IssueStudentCard")
                .putExtra("GarmeTec.intent.extra.card_type", cardType)
                .putExtra("GarmeTec.intent.extra.TEACHER_ID", teacherId));
            break;
          default:
            startActivity(new Intent(StudentWarningCardListActivity.this, CreateCardsActivity.class)
                .putExtra("GarmeTec.intent.extra.diary_item", info)
                .putExtra("GarmeTec.intent.extra.CALL_FROM", "IssueStudentCard")
                .putExtra("GarmeTec.intent.extra.card_type", cardType)
                .putExtra("GarmeTec.intent.extra.TEACHER_ID", teacherId));
            break;
        }
      }
    });
    mRecyclerView.setAdapter(adapter);
    loadStudents();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Closes the dialog if the screen is destroyed while a request is still pending.
    if (loadingDialog != null) {
      loadingDialog.dismissDialog(this);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // The up arrow closes the screen, and the item is still passed on to the superclass.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }

    return super.onOptionsItemSelected(item);
  }
}
