package com.pellatra.by.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellatra.by.R;

/**
 * Shows the three tooltip pages; opened with F_L=true (first launch) it goes on to the search
 * screen after the last page.
 */
public class ActivityTooltip extends InterCityActivity {

    private static final int PAGES = 3;
    private ViewPager pager;

    @Override
    protected int getContentId() {
        return R.layout.activity_tooltip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = (ViewPager) findViewById(R.id.tooltip_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putInt("P_N", position);
                TooltipFragment fragment = new TooltipFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return PAGES;
            }
        });
    }

    public void clickNext(View view) {
        if (pager.getCurrentItem() < PAGES - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            if (getIntent().getBooleanExtra("F_L", false)) {
                startActivity(new Intent(this, ActivityFind.class));
            }
            finish();
        }
    }
}
