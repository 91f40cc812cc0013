package com.pellatra.by.UI;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.pellatra.by.R;
import com.pellatra.by.common.InterCityHelper;

import java.util.Date;

public class ActivityAbout extends InterCityActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton();

        TextView routesCountRbView = (TextView) findViewById(R.id.routes_count_rb);
        TextView carriersCountRbView = (TextView) findViewById(R.id.carriers_count_rb);
        TextView routesCountForView = (TextView) findViewById(R.id.routes_count_for);
        TextView carriersCountForView = (TextView) findViewById(R.id.carriers_count_for);
        TextView mailRefView = (TextView) findViewById(R.id.mail_ref);
        TextView vkRefView = (TextView) findViewById(R.id.vk_ref);
        TextView infoVersionView = (TextView) findViewById(R.id.info_version);
        TextView appVersionView = (TextView) findViewById(R.id.app_version);
        TextView yearsView = (TextView) findViewById(R.id.yers);

        // Html.fromHtml turns the anchor into a link span, and LinkMovementMethod is what makes
        // that span react to taps; without it the link would only be styled text.
        mailRefView.setText(Html.fromHtml("Написать разработчикам: <a href=\"mailto:contact@mail.example\">contact@mail.example</a> "));
        mailRefView.setMovementMethod(LinkMovementMethod.getInstance());
        vkRefView.setText(Html.fromHtml("Группа поддержки ВКонтакте: <a href=\"https://community.example/support\">https://community.example/support</a> "));
        vkRefView.setMovementMethod(LinkMovementMethod.getInstance());

        // If the package lookup fails, the version line is hidden instead of showing an empty
        // label.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionView.setText("Версия приложения: " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            appVersionView.setVisibility(View.GONE);
        }

        // Counts and the data version come from the private "IC.BY" preferences; when a key such
        // as "R_A_R" has never been stored, the literal second argument is shown instead.
        SharedPreferences settings = getSharedPreferences("IC.BY", Context.MODE_PRIVATE);
        routesCountRbView.setText(InterCityHelper.routesCountStr(settings.getInt("R_A_R", 111), true));
        carriersCountRbView.setText(InterCityHelper.carriersCountStr(settings.getInt("C_A_R", 164), true));
        routesCountForView.setText(InterCityHelper.routesCountStr(settings.getInt("R_A_F", 110), false));
        carriersCountForView.setText(InterCityHelper.carriersCountStr(settings.getInt("C_A_F", 135), false));
        infoVersionView.setText("Версия данных маршрутов: " + settings.getString("V_D", "07.09.2016"));

        // The year is parsed from the formatted current date; once it passes the fixed starting
        // year the line shows a range ending at the current year, otherwise just the single year.
        int curYear = Integer.parseInt(DateFormat.format("yyyy", new Date()).toString());
        if (curYear > 2016) {
            yearsView.setText("© 2016 - " + curYear);
        } else {
            yearsView.setText("© 2016");
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_about;
    }

    @Override
    protected int getMenuId() {
        return R.menu.menu_empty;
    }}
