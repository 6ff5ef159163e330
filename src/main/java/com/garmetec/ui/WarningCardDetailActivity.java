package com.garmetec.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetec.R;
import com.garmetec.api.ApiClient;
import com.garmetec.model.DiaryItem;
import com.garmetec.utils.AppUtils;
import com.garmetec.utils.SessionPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import core.base.ui.BaseActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One warning or appreciation card ("card_type" "W" or another), opened from the cards list, which
 * hands it the card ("diary_item"), and from a notification, which hands only its id: the card is
 * then looked up among the session student's cards of that type.
 */
public class WarningCardDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warning_card_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String cardType = getIntent().getStringExtra("GarmeTec.intent.extra.card_type");
        getSupportActionBar().setTitle("W".equalsIgnoreCase(cardType) ? R.string.warning_card : R.string.appreciation_card);

        DiaryItem card = getIntent().getParcelableExtra("GarmeTec.intent.extra.diary_item");
        if (card != null) {
            showCard(card);
        } else if (getIntent().hasExtra("GarmeTec.intent.extra.ID")) {
            loadCard(cardType, getIntent().getIntExtra("GarmeTec.intent.extra.ID", 0));
        }
    }

    private void showCard(DiaryItem card) {
        ((TextView) findViewById(R.id.txtName)).setText(card.getStudentName());
        ((TextView) findViewById(R.id.txtClass)).setText(card.getClassName());
        ((TextView) findViewById(R.id.txtTeacher)).setText(getString(R.string.card_issued_by, card.getTeacherName()));
        ((TextView) findViewById(R.id.txtDate)).setText(card.getCardDate());
        ((TextView) findViewById(R.id.txtRemarks)).setText(card.getRemarks());
        findViewById(R.id.layoutCard).setVisibility(View.VISIBLE);
    }

    private void loadCard(String cardType, final int cardId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionPrefs.getDbCon(this));
        jsonObject.addProperty("StudentId", SessionPrefs.getStudentId(this));
        jsonObject.addProperty("CardType", cardType);
        ApiClient.getInstance(this).getApiService().getWarningCardsForStudent(AppUtils.getAuthToken(this), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            Toast.makeText(WarningCardDetailActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        } else if (!response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(WarningCardDetailActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        } else {
                            for (JsonElement element : response.body().getAsJsonArray("WarningCards")) {
                                DiaryItem card = new Gson().fromJson(element, DiaryItem.class);
                                if (card.getCardId() == cardId) {
                                    showCard(card);
                                    return;
                                }
                            }
                            Toast.makeText(WarningCardDetailActivity.this, R.string.no_record_found, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(WarningCardDetailActivity.this, R.string.not_responding, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
