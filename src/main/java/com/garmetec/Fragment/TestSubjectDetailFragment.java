/*
 * Parses the JSON array handed in the arguments and turns each element into a text block with
 * describe(). The blocks are shown in a ListView using the platform's one-line row layout, and an
 * empty-text view appears when there are no rows.
 */
package com.garmetec.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetec.R;
import com.garmetec.utils.AppUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Map;

import core.base.ui.BaseFragment;

/**
 * The page of PerformanceTabActivity: one row for each class result or test that it hands over
 * as a JSON array (AppUtils.EXTRA_RESULTS), each row listing its values under their names.
 */
public class TestSubjectDetailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_subject_detail, container, false);
        ListView listResults = view.findViewById(R.id.listResults);
        TextView txtEmpty = view.findViewById(R.id.txtEmpty);

        ArrayList<String> rows = new ArrayList<>();
        // No arguments or no key gives null, which TextUtils.isEmpty treats like an empty string,
        // so the list stays empty.
        String resultsJson = getArguments() == null ? null : getArguments().getString(AppUtils.EXTRA_RESULTS);
        if (!TextUtils.isEmpty(resultsJson)) {
            // getAsJsonArray throws on anything but an array, so the extra must hold a JSON array.
            for (JsonElement row : JsonParser.parseString(resultsJson).getAsJsonArray()) {
                rows.add(describe(row));
            }
        }
        listResults.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        // Shown only when nothing was added, which includes an empty array.
        txtEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    /** A row's text: one "name: value" line for each value of the row object. */
    private static String describe(JsonElement row) {
        // For elements that are not objects, a primitive shows as its plain text, and an array or
        // a JSON null shows as its JSON.
        if (!row.isJsonObject()) {
            return row.isJsonPrimitive() ? row.getAsString() : row.toString();
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, JsonElement> value : row.getAsJsonObject().entrySet()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            // Example: {"Maths":80,"Grade":"A"} gives "Maths: 80" and "Grade: A" on two lines,
            // while nested values show as JSON.
            text.append(value.getKey()).append(": ")
                    .append(value.getValue().isJsonPrimitive() ? value.getValue().getAsString() : value.getValue().toString());
        }
        return text.toString();
    }
}
