/*
 * Feedback form for reporting a data mistake, either about a route passed as the serializable
 * "M_R" extra or in general. With a route, the route-specific options and a carrier spinner are
 * shown and "new cost" is preselected; without one they are hidden and "other" is preselected. The
 * checked option sets the comment hint. On submit, tellMistake checks connectivity, requires a
 * carrier for carrier-specific options and a comment for some others, builds an analytics action
 * and label, thanks the user and leaves the screen.
 */
package com.pellatra.by.UI;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.pellatra.by.R;
import com.pellatra.by.common.InterCityHelper;
import com.pellatra.by.dataClasses.RouteCommon;
import com.pellatra.by.jsonClasses.Gson2Carrier;

import java.util.ArrayList;
import java.util.List;

public class ActivityMistake extends InterCityActivity {

    private RadioGroup actionGroup;
    private EditText otherEdit;
    private Spinner carriersSpinner;

    private RouteCommon route;
    /**
     * Kept in the same order as the spinner titles, so the selected spinner position indexes
     * straight into this list.
     */
    private List<Gson2Carrier> carriers;
    /**
     * Views shown only when a route is present, switched together by updateForRoute.
     */
    private List<View> viewsForRoute = new ArrayList<View>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBackButton();
        // Keeps the soft keyboard hidden when the form opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        actionGroup = (RadioGroup) findViewById(R.id.main_action_group);
        otherEdit = (EditText) findViewById(R.id.other_edit);
        TextView topTitle = (TextView)findViewById(R.id.topTitle);
        carriersSpinner = (Spinner)findViewById(R.id.carriers_spinner);
        carriersSpinner.setPromptId(R.string.select_carrier);

        viewsForRoute.add(findViewById(R.id.delimiter_new_cost));
        viewsForRoute.add(findViewById(R.id.delimiter_new_carrier));
        viewsForRoute.add(findViewById(R.id.carriers_layout));
        viewsForRoute.add(findViewById(R.id.delimiter_phone));
        viewsForRoute.add(findViewById(R.id.radio_new_cost));
        viewsForRoute.add(findViewById(R.id.radio_new_carrier));
        viewsForRoute.add(findViewById(R.id.radio_old_carrier));
        viewsForRoute.add(findViewById(R.id.radio_phone));
        viewsForRoute.add(findViewById(R.id.radio_schedule));
        viewsForRoute.add(findViewById(R.id.delimiter_schedule));


        // Null when the form is opened without a route.
        route = (RouteCommon)getIntent().getSerializableExtra("M_R");

        if (route == null){
            topTitle.setText("Сообщить об ошибке");
        } else {
            topTitle.setText("Сообщить об ошибке на маршруте " + route.getFrom() + " "
                + route.arrowForFromTo() + " "+ route.getTo());
        }

        // Order matters: updateForRoute checks the default option before updateForCurrentAction
        // reads it to pick the hint.
        updateForRoute();
        updateForCurrentAction();
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_mistake;
    }

    @Override
    protected int getMenuId(){
        return R.menu.menu_drop_down;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored view state can check a different option, so the hint is recomputed to match
        // it.
        updateForCurrentAction();
    }

    private void updateForRoute() {
        if (route == null){
            for (View v : viewsForRoute) {
                v.setVisibility(View.GONE);
            }
            RadioButton other = (RadioButton)findViewById(R.id.radio_other);
            other.setChecked(true);
        } else {
            for (View v : viewsForRoute) {
                v.setVisibility(View.VISIBLE);
            }
            RadioButton newCost = (RadioButton)findViewById(R.id.radio_new_cost);
            newCost.setChecked(true);
            // The schedule option and its delimiter are hidden for routes without a schedule.
            if (!route.hasSchedule()){
                findViewById(R.id.radio_schedule).setVisibility(View.GONE);
                findViewById(R.id.delimiter_schedule).setVisibility(View.GONE);
            }

            // Copied into a list so the carriers can be read back by spinner position.
            carriers = new ArrayList<Gson2Carrier>(route.getAllCarriers());
            List<String> carrierTitles = new ArrayList<String>();
            for (Gson2Carrier c : carriers){
                // Spinner entries show each carrier title wrapped in double quotes.
                carrierTitles.add("\"" + c.getCarrierTitle() + "\"");
            }

            ArrayAdapter<String> carriersAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, carrierTitles);
            carriersAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            carriersSpinner.setAdapter(carriersAdapter);

        }
    }

    private void updateForCurrentAction(){
        // An option not listed here leaves the hint unchanged.
        switch (actionGroup.getCheckedRadioButtonId()){
            case R.id.radio_phone:
                otherEdit.setHint("Напишите нам");
                break;
            case R.id.radio_new_cost:
                otherEdit.setHint("Напишите актуальную стоимость");
                break;
            case R.id.radio_old_carrier:
                otherEdit.setHint("Напишите нам");
                break;
            case R.id.radio_schedule:
                otherEdit.setHint("Напишите нам");
                break;
            case R.id.radio_new_carrier:
                otherEdit.setHint("Напишите о перевозчике");
                break;
            case R.id.radio_new_route:
                otherEdit.setHint("Напишите о маршруте и перевозчиках");
                break;
            case R.id.radio_other:
                otherEdit.setHint("Напишите нам");
                break;
        }
    }

    /**
     * Its public View-taking signature lets it be bound as a layout click handler.
     */
    public void actionChanged(View view){
        updateForCurrentAction();
    }

    public void tellMistake(View view){
        // Offline, nothing is validated or sent and the form stays open.
        if (!InterCityHelper.isOnline()){
            Toast.makeText(this, "Включите интернет", Toast.LENGTH_SHORT).show();
            return;
        }

        String carrierTitle = "";

        // The four carrier-specific options need a spinner selection. A position below zero, as
        // with an empty carrier list, shows the spinner prompt as a toast and stops.
        switch (actionGroup.getCheckedRadioButtonId()){
            case R.id.radio_phone:
            case R.id.radio_new_cost:
            case R.id.radio_schedule:
            case R.id.radio_old_carrier:
                if (carriersSpinner.getSelectedItemPosition() < 0){
                    Toast.makeText(this, carriersSpinner.getPrompt(), Toast.LENGTH_SHORT).show();
                    return;
                }
                carrierTitle = carriers.get(carriersSpinner.getSelectedItemPosition()).getCarrierTitle();
                break;

        }

        // A comment is required for these four options; phone, schedule and old carrier may be
        // sent with an empty comment.
        switch (actionGroup.getCheckedRadioButtonId()){
            case R.id.radio_new_cost:
            case R.id.radio_other:
            case R.id.radio_new_carrier:
            case R.id.radio_new_route:
                if (otherEdit.getText().toString().isEmpty()){
                    Toast.makeText(this, "Напишите комментарий", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }

        String action = "";
        String label = otherEdit.getText().toString();
        // Route options put the two cities into the action, and carrier options prefix the label
        // with the carrier. For example, carrier A with comment 10 under new cost gives the label
        // "A : 10".
        switch (actionGroup.getCheckedRadioButtonId()){
            case R.id.radio_new_cost:
                action = "Cost: " + route.getFrom() + " - " + route.getTo();
                label = carrierTitle + " : " + label;
                break;
            case R.id.radio_phone:
                action = "Phone: " + route.getFrom() + " - " + route.getTo();
                label = carrierTitle + " : " + label;
                break;
            case R.id.radio_schedule:
                action = "Wrong schedule: " + route.getFrom() + " - " + route.getTo();
                label = carrierTitle + " : " + label;
                break;
            case R.id.radio_old_carrier:
                action = "Old carrier: " + route.getFrom() + " - " + route.getTo();
                label = carrierTitle + " : " + label;
                break;
            case R.id.radio_new_carrier:
                action = "New carrier: " + route.getFrom() + " - " + route.getTo();
                break;
            case R.id.radio_new_route:
                action = "New route";
                break;
            case R.id.radio_other:
                action = "Other";
                break;
        }

        // The event is sent only when a tracker exists, but the thanks toast and closing happen
        // either way.
        if (mTracker != null) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Mistake")
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }

        Toast.makeText(this, "Спасибо, что помогаете сделать приложение лучше!", Toast.LENGTH_LONG).show();

        // Leaves the form after submitting, as the back button would.
        onBackPressed();

    }
}
