/*
 * Shows a static contact screen whose description is HTML with a tappable mail link, and a write
 * button that starts a mail-compose intent addressed to the same mailbox with an empty subject and
 * body.
 */
package com.pellatra.by.UI;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.pellatra.by.R;

public class ActivityForCarriers extends InterCityActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBackButton();

        TextView description = (TextView) findViewById(R.id.description);
        description.setText(Html.fromHtml("По вопросам размещения дополнительной информации и любым другим вопросам," +
                " предложениям, пожеланиям пишите нам на почту: <a href=\"mailto:feedback@app.example\">feedback@app.example</a> "));
        // Without LinkMovementMethod the link inside the HTML text would show but would not
        // respond to taps.
        description.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_for_carriers;
    }

    @Override
    protected int getMenuId() {
        return R.menu.menu_empty;
    }

    public void clickWrite(View view) {
        // ACTION_SENDTO with a mailto URI hands the message to an app that handles mailto links,
        // with the recipient already filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("text/plain");
        intent.setData(Uri.parse("mailto:feedback@app.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(intent);
    }
}
