/*
 * Declares the server calls as Retrofit methods, and ApiClient builds the implementation. Every
 * method sends its JsonObject as the POST body and returns a Call that does nothing until the
 * caller enqueues or executes it. The answer comes back as a raw JsonObject that the caller reads
 * itself. Each call to a method returns a new Call, so concurrent requests share no state.
 */
package com.garmetec.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The school server's calls: each posts a JSON body to api/{method name} with the session's token
 * and answers a JSON object with a "Status" ("Success" or another, with a "Message").
 */
public interface ApiService {

    /**
     * This is the only call without an Authorization parameter. Paths have no leading slash, so
     * Retrofit appends them to the base URL's own path; a leading slash would drop that path.
     */
    @POST("api/login")
    Call<JsonObject> login(@Body JsonObject body);

    /**
     * The auth value goes into the header exactly as passed, so the caller supplies the whole
     * header value, including any scheme prefix the server wants.
     */
    @POST("api/getClassResults")
    Call<JsonObject> getClassResults(@Header("Authorization") String auth, @Body JsonObject body);

    /**
     * Has the same parameters as getClassResults, so mixing the two up still compiles; only the
     * path tells them apart. The same holds for every other pair of calls with matching
     * signatures.
     */
    @POST("api/getTermClassResults")
    Call<JsonObject> getTermClassResults(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getStudentTests")
    Call<JsonObject> getStudentTests(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getTermStudentTests")
    Call<JsonObject> getTermStudentTests(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getClassSubjects")
    Call<JsonObject> getClassSubjects(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getStudentSubjects")
    Call<JsonObject> getStudentSubjects(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getTeacherSubjects")
    Call<JsonObject> getTeacherSubjects(@Header("Authorization") String auth, @Body JsonObject body);
    /**
     * A Call can run only once, so a retry needs clone(). cancel() stops a Call that is no longer
     * wanted.
     */
    @POST("api/getTimeTable")
    Call<JsonObject> getTimeTable(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getStudentTimeTable")
    Call<JsonObject> getStudentTimeTable(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getClasses")
    Call<JsonObject> getClasses(@Header("Authorization") String auth, @Body JsonObject body);

    /**
     * Body keys aren't checked by the compiler, so a misspelt key in any of these comment calls
     * shows up only in the server's answer.
     */
    @POST("api/getComments")
    Call<JsonObject> getComments(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/addComment")
    Call<JsonObject> addComment(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/deleteComment")
    Call<JsonObject> deleteComment(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/deleteSubComment")
    Call<JsonObject> deleteSubComment(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/replyComment")
    Call<JsonObject> replyComment(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/updateComment")
    Call<JsonObject> updateComment(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/updateSubComment")
    Call<JsonObject> updateSubComment(@Header("Authorization") String auth, @Body JsonObject body);

    /**
     * For a non-2xx answer, body() is null and the content is in errorBody(), so callers check
     * isSuccessful before reading Status.
     */
    @POST("api/getNotifications")
    Call<JsonObject> getNotifications(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/markNotificationRead")
    Call<JsonObject> markNotificationRead(@Header("Authorization") String auth, @Body JsonObject body);

    /**
     * A null body makes Retrofit throw IllegalArgumentException when the method is called, so
     * callers pass at least an empty JsonObject.
     */
    @POST("api/searchStudent")
    Call<JsonObject> searchStudent(@Header("Authorization") String auth, @Body JsonObject body);

    // ViewDetailsActivity
    @POST("api/markNoticeSeen")
    Call<JsonObject> markNoticeSeen(@Header("Authorization") String auth, @Body JsonObject body);

    /**
     * An answer that isn't JSON fails in the Gson converter and reaches onFailure rather than
     * onResponse.
     */
    @POST("api/rejectWork")
    Call<JsonObject> rejectWork(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/markWorkSeen")
    Call<JsonObject> markWorkSeen(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/updateWorkDescription")
    Call<JsonObject> updateWorkDescription(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/deleteNotice")
    Call<JsonObject> deleteNotice(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/deleteWork")
    Call<JsonObject> deleteWork(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/enableComment")
    Call<JsonObject> enableComment(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getAudioFileUrl")
    Call<JsonObject> getAudioFileUrl(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getWorkDetail")
    Call<JsonObject> getWorkDetail(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getNoticeDetail")
    Call<JsonObject> getNoticeDetail(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/approveWork")
    Call<JsonObject> approveWork(@Header("Authorization") String auth, @Body JsonObject body);

    /**
     * execute() blocks the calling thread, and Android forbids network use on the main thread, so
     * screens use enqueue.
     */
    @POST("api/getBuses")
    Call<JsonObject> getBuses(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getFreeTeachers")
    Call<JsonObject> getFreeTeachers(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/requestAppointment")
    Call<JsonObject> requestAppointment(@Header("Authorization") String auth, @Body JsonObject body);
    @POST("api/getSubjects")
    Call<JsonObject> getSubjects(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getSubjectsByStudent")
    Call<JsonObject> getSubjectsByStudent(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getNotices")
    Call<JsonObject> getNotices(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getWorks")
    Call<JsonObject> getWorks(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getAllNotices")
    Call<JsonObject> getAllNotices(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getNoticesByUser")
    Call<JsonObject> getNoticesByUser(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getParentNotices")
    Call<JsonObject> getParentNotices(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getDayReport")
    Call<JsonObject> getDayReport(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getPreviousWorks")
    Call<JsonObject> getPreviousWorks(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getTeacherWarningCards")
    Call<JsonObject> getTeacherWarningCards(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getIssuedStudentCards")
    Call<JsonObject> getIssuedStudentCards(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getStudentWarningCards")
    Call<JsonObject> getStudentWarningCards(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getWarningCardsForStudent")
    Call<JsonObject> getWarningCardsForStudent(@Header("Authorization") String auth, @Body JsonObject body);
}
