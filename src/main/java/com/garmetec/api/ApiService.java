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

    @POST("api/login")
    Call<JsonObject> login(@Body JsonObject body);

    @POST("api/getTimeTable")
    Call<JsonObject> getTimeTable(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getStudentTimeTable")
    Call<JsonObject> getStudentTimeTable(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getClasses")
    Call<JsonObject> getClasses(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getBuses")
    Call<JsonObject> getBuses(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/getFreeTeachers")
    Call<JsonObject> getFreeTeachers(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("api/requestAppointment")
    Call<JsonObject> requestAppointment(@Header("Authorization") String auth, @Body JsonObject body);
}
