/*
 * Fills the route header with the two endpoints joined by an arrow, an optional "Через:" line
 * naming up to two transit cities, an approximate length in km and an approximate duration. Any
 * part that is missing is hidden with GONE. init caches the four text views that setValues then
 * fills.
 */
package com.pellatra.by.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.by.R;
import com.pellatra.by.common.CommonConstants;

public class LayoutRouteTitle extends LinearLayout {
  private TextView mainCities;
  private TextView transitCities;
  private TextView routeLength;
  private TextView routeDuration;

  public LayoutRouteTitle(Context context) {
    super(context);
    init();
  }

  public LayoutRouteTitle(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public LayoutRouteTitle(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.route_title_child, this);

    mainCities = (TextView) findViewById(R.id.main_cities);
    transitCities = (TextView) findViewById(R.id.transit_cities);
    routeLength = (TextView) findViewById(R.id.route_length);
    routeDuration = (TextView) findViewById(R.id.route_duration);
  }

  /**
   * The duration is read as minutes and split into whole hours and a remainder. For example, 135
   * gives "~2ч 15мин", 60 gives "~1ч " and 45 gives "~45мин"; a null or non-positive value hides
   * the view.
   */
  public void setValues(String from, String to, String between1, String between2,
          Integer length, Integer duration) {
    mainCities.setText(from + "  " + CommonConstants.FROM_TO_ARROW + "  " + to);
    if (between1 != null && between2 != null) {
      transitCities.setText("Через: " + between1 + ", " + between2);
    } else if (between1 != null) {
      transitCities.setText("Через: " + between1);
    } else if (between2 != null) {
      transitCities.setText("Через: " + between2);
    } else {
      transitCities.setVisibility(GONE);
    }
    if (length != null) {
      routeLength.setText("~" + length + " км");
    } else {
      routeLength.setVisibility(GONE);
    }
    if (duration != null && duration > 0) {
      String durationText = "~";
      if (duration >= 60)
        durationText += duration / 60 + "ч ";
      if (duration % 60 != 0)
        durationText += duration % 60 + "мин";
      routeDuration.setText(durationText);
    } else {
      routeDuration.setVisibility(GONE);
    }
  }
}
