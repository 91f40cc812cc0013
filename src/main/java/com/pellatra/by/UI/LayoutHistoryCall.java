/*
 * Compound view for one call-history entry: it shows the carrier title, the route text, and a
 * phone view loaded with the number, carrier and route ends, and a tap anywhere on the row calls
 * phoneTextView.call(). setValue also picks the phone view's left icon. For country "BLR" it is an
 * operator logo chosen by operator id "m", "v" or "l"; for any other country it is a flag from
 * InterCityHelper.
 */
package com.pellatra.by.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.by.R;
import com.pellatra.by.common.InterCityHelper;
import com.pellatra.by.jsonClasses.GsonHistoryCall;

public class LayoutHistoryCall extends LinearLayout {

    private TextView carrierTitle;
    private PhoneTextView phoneRouteView;
    private PhoneTextView phoneTextView;

    public LayoutHistoryCall(Context context) {
        super(context);
        init();
    }

    public LayoutHistoryCall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LayoutHistoryCall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.history_call_child, this);

        carrierTitle = (TextView)findViewById(R.id.carrier_title);
        phoneRouteView = (PhoneTextView)findViewById(R.id.phone_route_view);
        phoneTextView = (PhoneTextView)findViewById(R.id.phone_text_view);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneTextView.call();
            }
        });
    }

    public void setValue(GsonHistoryCall historyCall){
        carrierTitle.setText(historyCall.getCarrierTitle());

        // getFromToRoute must not be null here or in the next call, since its methods are called
        // on it directly.
        phoneRouteView.setText(historyCall.getFromToRoute().outputStr());

        phoneTextView.setValues(historyCall.getPhone(), historyCall.getCarrierTitle(), historyCall.getFromToRoute().getFrom(), historyCall.getFromToRoute().getTo(), true);
        // A null country id leaves the phone view's left icon unchanged.
        if (historyCall.getPhone().getCountryId() != null) {
            switch (historyCall.getPhone().getCountryId()) {
                // A "BLR" number with a null operator id, or one such as "x" that matches none of
                // the three, gets no icon.
                case "BLR":
                    if (historyCall.getPhone().getOperatorId() != null) {
                        if (historyCall.getPhone().getOperatorId().equals("m")) {
                            phoneTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mts, 0, 0, 0);
                        }
                        if (historyCall.getPhone().getOperatorId().equals("v")) {
                            phoneTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.velcom, 0, 0, 0);
                        }
                        if (historyCall.getPhone().getOperatorId().equals("l")) {
                            phoneTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.life, 0, 0, 0);
                        }
                    }
                    break;
                default:
                    // Every country other than "BLR" gets the flag that the helper returns for its
                    // id.
                    phoneTextView.setCompoundDrawablesWithIntrinsicBounds(InterCityHelper.getCountryFlagForId(historyCall.getPhone().getCountryId()), 0, 0, 0);
                    break;
            }
        }
    }
}
