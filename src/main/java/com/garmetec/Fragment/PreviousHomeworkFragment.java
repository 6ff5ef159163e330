/*
 * Shows past works in a RecyclerView, filled from one of three sources picked in onCreateView from
 * the arguments: a JSON array passed in, a day report for one student, or 20-item pages of
 * previous works for a teacher class. Both network requests hand their arrays to showWorks, which
 * builds Homework items, appends them and moves chunkStart to the last work id, the cursor for the
 * next page. The scroll listener asks for a page only while hasMore is set. Rows and the plus item
 * open screens under request code 101, and an OK result resets chunkStart and reloads from the
 * first page.
 */
package com.garmetec.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garmetec.R;
import com.garmetec.adapter.BooleanTypeAdapter;
import com.garmetec.adapter.PreviousWorkAdapterNew;
import com.garmetec.api.ApiClient;
import com.garmetec.model.Homework;
import com.garmetec.model.OptionItem;
import com.garmetec.ui.FragmentHolderActivity;
import com.garmetec.ui.ViewDetailsActivity;
import com.garmetec.ui.widget.MenuBottomSheet;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.DateUtils;
import com.garmetec.utils.EndlessScrollListener;
import com.garmetec.utils.LoadingDialog;
import com.garmetec.utils.SessionPrefs;

import java.util.ArrayList;
import java.util.Calendar;

import core.network.NetworkChecker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousHomeworkFragment extends Fragment {
    RecyclerView recyclerView;
    private PreviousWorkAdapterNew adapter;
    private Context context;
    /**
     * Holds only the array from the day report; loadPreviousWorks declares its own local array
     * with the same name.
     */
    private JsonArray works;
    TextView emptyText;
    RelativeLayout noRecordLayout;
    ImageView noRecordImage;
    /**
     * fetchFromServer is cleared when works are passed as JSON or the day report is shown. hasMore
     * stays false until a full page arrives.
     */
    private boolean fetchFromServer = true, hasMore;
    /**
     * Both come from the arguments: teacherId is handed to the details screen, className to the
     * new-work screen.
     */
    private String teacherId, className;
    /**
     * Read with Bundle.getInt, so it is 0 when the argument is missing, and that 0 is then sent as
     * TeacherClassId.
     */
    private int teacherClassId;
    private int studentId;
    // id of the last loaded work, -1 to load from the start
    private int chunkStart = -1;
    /**
     * Stays false unless the arguments carry the is_admin flag; it is passed on to the details
     * screen.
     */
    private boolean isAdmin;

    public static String TAG = "PreviousHomeworkFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the callbacks and dismissDialog; onDetach sets it back to null, which is why
        // each callback checks isAdded before using it.
        this.context = context;
    }

    /**
     * Asks the server for one student's day report and shows its Works array; it runs instead of
     * loadPreviousWorks on the admin student list path and uses only studentId and session values.
     */
    private void loadDayReport() {

        JsonObject data = new JsonObject();

        Calendar calendar = Calendar.getInstance();

        // The report is asked for the day after the current date, formatted with the pattern MMM
        // dd, yyyy.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        String dateToProcess = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
        data.addProperty("DbCon", SessionPrefs.getDbCon(getActivity()));

        data.addProperty("EffectiveDate", dateToProcess);
        data.addProperty("EffectiveText", "PENDING");
        data.addProperty("StudentId", studentId);

        ApiClient.getInstance(getActivity())
                .getApiService()
                .getDayReport(AppUtils.getAuthToken(getActivity()), data)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A response can arrive after the fragment has left its activity, where
                        // getActivity is null and getString would throw, so it is dropped then.
                        if (!isAdded()) return;
                        if (response.isSuccessful() && response.body() != null) {
                            // Status OK ends the call with the dialog dismissed and nothing shown;
                            // the return keeps the dismiss at the end from running a second time.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {

                                if (loadingDialog != null) {
                                    loadingDialog.dismissDialog(getActivity());
                                }
                                return;

                            } else {
                                // Only Success carries a DayReport object; any other status shows
                                // the server's Message text.
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    JsonObject dayReport = response.body().getAsJsonObject("DayReport");
                                    // The array goes through showWorks, so with chunkStart still
                                    // -1 a non-empty report replaces the list and an empty one
                                    // shows the no-record layout.
                                    works = dayReport.getAsJsonArray("Works");

                                    showWorks(works);

                                } else {
                                    Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // response.message() is the HTTP status text, shown when the call
                            // failed or came back with no body.
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(getActivity());
                        }
                    }
                });
    }

    /**
     * Requests one page of previous works for teacherClassId, sending chunkStart as the cursor: -1
     * for the first page, otherwise the id of the last work shown. Each attached outcome dismisses
     * the loading dialog.
     */
    private void loadPreviousWorks() {
        JsonObject data = new JsonObject();
        data.addProperty("DbCon", SessionPrefs.getDbCon(getActivity()));
        data.addProperty("TeacherClassId", teacherClassId);
        // Must match the 20 that showWorks compares against; with a smaller size full pages would
        // end paging, with a larger one a short page could still count as full.
        data.addProperty("ChunkSize", 20);
        data.addProperty("ChunkStart", chunkStart);
        ApiClient.getInstance(context)
                .getApiService()
                .getPreviousWorks(AppUtils.getAuthToken(getActivity()), data)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!isAdded()) return;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // A JSON null PrevWorks shows nothing and leaves hasMore false, so
                                // scrolling asks for no more pages.
                                if (!response.body().get("PrevWorks").isJsonNull()) {
                                    JsonArray works = response.body().getAsJsonArray("PrevWorks");
                                    showWorks(works);
                                }

                            } else {
                                // An error status sets hasMore back to true, so the next scroll to
                                // the end retries with the same chunkStart.
                                hasMore = true;
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            hasMore = true;
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(context);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (!isAdded()) return;
                        // A network failure also re-arms hasMore, letting the next scroll retry.
                        hasMore = true;
                        Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(context);
                        }
                    }
                });
    }

    /**
     * Turns a JSON array of works into Homework items and shows them. An empty first page shows the
     * no-record layout; an empty later page keeps the rows already shown. chunkStart stays as it is.
     */
    private void showWorks(JsonArray workArray) {
        // BooleanTypeAdapter is registered for primitive boolean fields, so Gson reads Homework's
        // boolean flags through it rather than its default handling.
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
        Gson gson = gsonBuilder.create();
        ArrayList<Homework> works = new ArrayList<>();
        if (workArray.size() > 0) {
            // chunkStart of -1 marks a first page, so rows from an earlier load are cleared before
            // adding; later pages only append.
            if (chunkStart == -1) {
                adapter.clearItems();
            }

            for (int i = 0; i < workArray.size(); i++) {
                Homework homework = gson.fromJson(workArray.get(i).getAsJsonObject(), Homework.class);
                homework.setPreviousWork(true);
                works.add(homework);
                // After the loop chunkStart holds the id of the last item, e.g. works with ids 58,
                // 57 and 40 leave it at 40 for the next request.
                chunkStart = homework.getWorkId();
            }

            adapter.addItems(works);
            adapter.notifyDataSetChanged();

            noRecordLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // a full chunk means more works may follow
            if (workArray.size() >= 20) {
                // The scroll listener sets hasMore back to false before each request, and only a
                // full page or a failed request sets it true again. So scrolling starts at most one
                // load at a time, and a page shorter than 20 ends paging.
                hasMore = true;
            }
        } else if (chunkStart == -1) {
            noRecordLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only user type 1 gets the plus item, id 2; every user gets the info item, id 1. These
        // ids are the cases handled in onOptionsItemSelected.
        if (SessionPrefs.getUserType(getActivity()) == 1) {
            menu.add(0, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(0, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    LoadingDialog loadingDialog;

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);

        recyclerView = v.findViewById(R.id.recyclerPreviousWork);
        emptyText = v.findViewById(R.id.empty_text);
        noRecordLayout = v.findViewById(R.id.relative_no_record);
        noRecordImage = v.findViewById(R.id.image_no_record);

        // newDrawable().mutate() gives this view its own drawable state, so the color filter does
        // not tint other places that load the same homework drawable.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.homework).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        noRecordImage.setBackground(drawable);

        emptyText.setText("Work not found.");
        // Each tap copies the work's fields into extras for ViewDetailsActivity; its result
        // returns to onActivityResult under request code 101.
        adapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.WorkClickListener() {
            @Override
            public void onItemClick(View v, Homework homework, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("GarmeTec.intent.extra.TYPE", homework.getType());
                // A date that does not parse is passed on as it is. Tests and assignments keep the
                // time, while other types get the date only.
                try {
                    bundle.putString("GarmeTec.intent.extra.DATE",
                            homework.getType().equalsIgnoreCase("Test") || homework.getType().equalsIgnoreCase("Assignment") ? DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", homework.getDate(), "MMM dd yyyy hh:mma") : DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", homework.getDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each date is converted in its own try, so a failure on DATE still lets
                // SELECTED_DATE be set; an exception leaves only that one extra out of the bundle.
                try {
                    bundle.putString("GarmeTec.intent.extra.SELECTED_DATE",
                            homework.getType().equalsIgnoreCase("Test") || homework.getType().equalsIgnoreCase("Assignment") ? DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", homework.getSelectedDate(), "MMM dd yyyy hh:mma") : DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", homework.getSelectedDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putString(AppUtils.EXTRA_REMARKS, homework.getRemarks());
                bundle.putString("GarmeTec.intent.extra.DESCRIPTION", homework.getDescription());
                bundle.putString("GarmeTec.intent.extra.SUBJECT", homework.getSubject());
                bundle.putString("GarmeTec.intent.extra.TEACHER", homework.getTeacher());
                bundle.putString("GarmeTec.intent.extra.CLASS_NAME", homework.getClassName());
                bundle.putInt("GarmeTec.intent.extra.WORK_ID", homework.getWorkId());
                bundle.putInt("GarmeTec.intent.extra.APPROVAL_STATUS", homework.getApprovalStatus());
                bundle.putString("GarmeTec.intent.extra.CALL_FROM", PreviousHomeworkFragment.class.getSimpleName());
                bundle.putParcelableArrayList("GarmeTec.intent.extra.IMAGES", homework.getAttachments());
                bundle.putBoolean("GarmeTec.intent.extra.enable_comment", homework.isCommentEnabled());
                bundle.putBoolean("GarmeTec.intent.extra.is_solution", homework.isSolution());
                bundle.putString(AppUtils.EXTRA_TITLE, homework.getTitle());
                bundle.putString("GarmeTec.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                bundle.putBoolean("GarmeTec.intent.extra.is_admin", isAdmin);
                bundle.putBoolean("GarmeTec.intent.extra.is_delete", true);

                // Video and study material extras are added only when non-empty, so the details
                // screen finds the key absent rather than blank.
                if (!TextUtils.isEmpty(homework.getVideoId())) {
                    bundle.putString(AppUtils.VIDEO, homework.getVideoId());
                }
                if (!TextUtils.isEmpty(homework.getDocumentLink())) {
                    bundle.putString(AppUtils.STUDY_MATERIAL, homework.getDocumentLink());
                }

                startActivityForResult(new Intent(getActivity(), ViewDetailsActivity.class).putExtras(bundle), 101);

            }
        });
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // hasMore is cleared before the request so more scroll events during it do not
                // start a second load; it is also false until a first full page arrives.
                if (hasMore) {
                    hasMore = false;
                    loadPreviousWorks();
                }
            }
        });


        // Created before any request below starts, so the callbacks and onDestroyView find it set.
        loadingDialog = new LoadingDialog(getActivity(), "Please wait...");
        Bundle args = getArguments();
        if (args != null) {

            // Only "Admin Student List" loads the day report. It replaces the previous-works
            // request below, which would need a teacher class that this path does not get.
            if (args.containsKey("extra_activity_from")) {
                if (args.getString("extra_activity_from").equalsIgnoreCase("Admin Student List")) {
                    fetchFromServer = false;
                    studentId = args.getInt("GarmeTec.intent.extra.STUDENT_ID");
                    if (NetworkChecker.isNetworkAvailable(getActivity())) {
                        loadingDialog.show();
                        loadDayReport();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // This branch runs only when extra_activity_from is absent; with any value other
                // than Admin Student List the JSON extra is not read and the paged request below
                // runs.
                if (args.containsKey("GarmeTec.intent.extra.JSON")) {
                    fetchFromServer = false;
                    // The passed array is shown at once without a dialog, and fetchFromServer
                    // false keeps the paged request from replacing it.
                    JsonArray works = new JsonParser()
                            .parse(args.getString("GarmeTec.intent.extra.JSON")).getAsJsonArray();

                    showWorks(works);
                }
            }


            // Read on every path after the branches; only the paged request and the plus item use
            // teacherClassId and className.
            teacherClassId = args.getInt("GarmeTec.intent.extra.TEACHER_CLASS_ID");
            teacherId = args.getString("GarmeTec.intent.extra.TEACHER_ID");
            className = args.getString("GarmeTec.intent.extra.CLASS_NAME");

            if (args.containsKey("GarmeTec.intent.extra.is_admin")) {
                isAdmin = args.getBoolean("GarmeTec.intent.extra.is_admin");
            }


        }

        // True on the default path and when extra_activity_from holds another value;
        // teacherClassId from the arguments then picks the class.
        if (fetchFromServer) {
            if (NetworkChecker.isNetworkAvailable(getActivity())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so the dialog does not stay up after the view is gone while a request may
        // still be running.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            case 1: {

                // The info item shows a bottom sheet of entries with icons; user type 2 gets the
                // three work types and the calendar entry without the three approval states.
                final FragmentManager fm = getActivity().getSupportFragmentManager();
                ArrayList<OptionItem> options = new ArrayList<>();
                options.add(new OptionItem(R.drawable.ic_homework, "Homework", ""));
                options.add(new OptionItem(R.drawable.ic_test_color, "Test", ""));
                options.add(new OptionItem(R.drawable.ic_assignment, "Assignment", ""));
                options.add(new OptionItem(R.drawable.add_event, "Save to Calender", ""));
                if (SessionPrefs.getUserType(getActivity()) != 2) {
                    options.add(new OptionItem(R.drawable.ic_waiting, "Pending for approval", ""));
                    options.add(new OptionItem(R.drawable.ic_approved, "Approved", ""));
                    options.add(new OptionItem(R.drawable.ic_not_approved, "Not Approved", ""));
                }

                new MenuBottomSheet(getActivity(), options).show(fm, "");

            }
            break;
            case 2: {
                // The plus item opens FragmentHolderActivity with the NewHomeworkFragment tag and
                // this class, under request code 101 so a saved work triggers a reload.
                bundle.putBoolean("GarmeTec.intent.extra.DATE", true);
                bundle.putString("GarmeTec.intent.extra.frag_tag", NewHomeworkFragment.TAG);
                bundle.putString("GarmeTec.intent.extra.CLASS_NAME", className);
                bundle.putInt("GarmeTec.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                startActivityForResult(new Intent(getActivity(), FragmentHolderActivity.class).putExtras(bundle), 101);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The details screen and the new-work screen both use 101; on RESULT_OK chunkStart returns
        // to -1 so showWorks treats the reply as a first page and replaces the list.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            chunkStart = -1;
            if (NetworkChecker.isNetworkAvailable(getActivity())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
