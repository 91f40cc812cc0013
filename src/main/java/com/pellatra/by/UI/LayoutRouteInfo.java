/*
 * Builds the detail panel for one carrier route. setValues reads a RouteSingle and fills three
 * side-by-side phone columns through addPhone, then the fare lines, a booking link or timetable, a
 * carrier note and feature icons. It then decides whether the phone columns can expand. Phones are
 * first sorted into per-operator and foreign lists, and the route direction decides both column
 * order and endpoint order. The containers are looked up once in init, and every later step adds a
 * view by inflating into a container and reading back its last child; tapping the arrow flips the
 * expanded flag and re-sizes the columns.
 */
package com.pellatra.by.UI;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.by.R;
import com.pellatra.by.common.InterCityHelper;
import com.pellatra.by.dataClasses.RouteSingle;
import com.pellatra.by.jsonClasses.Gson2Cost;
import com.pellatra.by.jsonClasses.Gson2Phone;
import com.pellatra.by.jsonClasses.Gson2SingleSchedule;

import java.util.ArrayList;
import java.util.List;

public class LayoutRouteInfo extends LinearLayout {
  private LinearLayout scheduleLayout;
  private LinearLayout featuresLayout;
  private LinearLayout costsLayout;
  private LinearLayout firstPhonesLayout;
  private LinearLayout secondPhonesLayout;
  private LinearLayout thirdPhonesLayout;
  private LinearLayout allPhonesLayout;
  private ImageView expandImage;
  private TextView carrier;
  private RouteSingle route;
  /**
   * True means the phone columns use wrap-content height; false means they use the fixed
   * phone_text_height. setValues resets it to false.
   */
  private boolean expanded;
  /**
   * Buckets filled by setValues: foreignPhones holds numbers whose country matches the route's
   * foreign country id; the other three hold "BLR" numbers with operator code "m", "v" or "l".
   */
  private List<Gson2Phone> foreignPhones = new ArrayList<>();
  private List<Gson2Phone> mtsPhones = new ArrayList<>();
  private List<Gson2Phone> velcomPhones = new ArrayList<>();
  private List<Gson2Phone> lifePhones = new ArrayList<>();

  public LayoutRouteInfo(Context context) {
    super(context);
    init();
  }

  public LayoutRouteInfo(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public LayoutRouteInfo(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Inflates route_info_child into this view and caches its containers; every constructor calls
   * it, so the fields are set before setValues runs.
   */
  private void init() {
    inflate(getContext(), R.layout.route_info_child, this);
    carrier = (TextView) findViewById(R.id.carrier);
    firstPhonesLayout = (LinearLayout) findViewById(R.id.firstPhonesLayout);
    secondPhonesLayout = (LinearLayout) findViewById(R.id.secondPhonesLayout);
    thirdPhonesLayout = (LinearLayout) findViewById(R.id.thirdPhonesLayout);
    featuresLayout = (LinearLayout) findViewById(R.id.features_layout);
    costsLayout = (LinearLayout) findViewById(R.id.costs_layout);
    scheduleLayout = (LinearLayout) findViewById(R.id.scheduleLayout);
    allPhonesLayout = (LinearLayout) findViewById(R.id.all_phones_layout);
    expandImage = (ImageView) findViewById(R.id.expand_image);
    expandImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        changeExpand();
      }
    });
  }

  /**
   * Flips the state, swaps the arrow icon to match the new state, then re-applies the column
   * heights.
   */
  private void changeExpand() {
    expanded = !expanded;
    if (expanded) {
      expandImage.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
    } else {
      expandImage.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
    }
    updateForCurExpanded();
  }

  /**
   * Inflates one PhoneTextView into the given column and takes it back as the column's last child,
   * which relies on inflate attaching it to layout. The operator icon is set as a left compound
   * drawable. Callers pass a null phone with a grayscale icon as a placeholder when a column has
   * no numbers. For a direct route the endpoints are passed from-then-to; otherwise they are
   * swapped.
   */
  private void addPhone(LinearLayout layout, int operatorImageId, Gson2Phone phone) {
    LayoutInflater.from(getContext()).inflate(R.layout.phone_text_view, layout);
    final PhoneTextView phoneView = (PhoneTextView) layout.getChildAt(layout
            .getChildCount() - 1);
    phoneView.setCompoundDrawablesWithIntrinsicBounds(operatorImageId, 0, 0, 0);
    if (route.isDirect()) {
      phoneView.setValues(phone,
          route.getCarrier().getCarrierTitle(),
          route.getRouteInfo().getFrom(),
          route.getRouteInfo().getTo(), false);
    } else {
      phoneView.setValues(phone,
          route.getCarrier().getCarrierTitle(),
          route.getRouteInfo().getTo(),
          route.getRouteInfo().getFrom(), false);
    }
  }

  /**
   * All three columns split the row equally (width 0, weight 1); only the height changes: wrap
   * content when expanded, the phone_text_height dimension when collapsed.
   */
  private void updateForCurExpanded() {
    if (expanded) {
      firstPhonesLayout.setLayoutParams(new LinearLayout.LayoutParams(
          0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
      secondPhonesLayout.setLayoutParams(new LinearLayout.LayoutParams(
          0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
      thirdPhonesLayout.setLayoutParams(new LinearLayout.LayoutParams(
          0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    } else {
      firstPhonesLayout.setLayoutParams(new LinearLayout.LayoutParams(
          0, (int) this.getResources().getDimension(R.dimen.phone_text_height), 1));
      secondPhonesLayout.setLayoutParams(new LinearLayout.LayoutParams(
          0, (int) this.getResources().getDimension(R.dimen.phone_text_height), 1));
      thirdPhonesLayout.setLayoutParams(new LinearLayout.LayoutParams(
          0, (int) this.getResources().getDimension(R.dimen.phone_text_height), 1));
    }
  }

  /**
   * Fills every section from route; isTransit adds a " *" note to each fare line. Only the three
   * phone columns are cleared at the start.
   */
  public void setValues(RouteSingle route, boolean isTransit) {
    this.route = route;
    expanded = false;

    firstPhonesLayout.removeAllViews();
    secondPhonesLayout.removeAllViews();
    thirdPhonesLayout.removeAllViews();

    // Carrier-wide phones come first, then route-specific ones, and this fixes their order inside
    // each column.
    List<Gson2Phone> allPhones = new ArrayList<>();
    allPhones.addAll(route.getCarrier().getCommonPhones());
    allPhones.addAll(route.getCarrierRoute().getRoutePhones());

    for (Gson2Phone phone : allPhones) {
      // A "BLR" number with any other operator code lands in no list. Numbers with no country, or
      // with a country other than the route's foreign country, are dropped.
      if (phone.getOperatorId() != null && phone.getCountryId() != null
              && phone.getCountryId().equals("BLR")) {
        if (phone.getOperatorId().equals("m"))
          mtsPhones.add(phone);
        if (phone.getOperatorId().equals("v"))
          velcomPhones.add(phone);
        if (phone.getOperatorId().equals("l"))
          lifePhones.add(phone);
      } else if (phone.getCountryId() != null
              && route.getCarrierRoute().getForeignCountryId() != null
              && phone.getCountryId().equals(route.getCarrierRoute().getForeignCountryId())) {
        foreignPhones.add(phone);
      }
    }

    // A foreign route with at least one foreign number gets one foreign column and two shared
    // local columns. Otherwise each local operator keeps its own column.
    if (route.isForeign() && foreignPhones.size() != 0) {
      LinearLayout blr1Layout;
      LinearLayout blr2Layout;
      LinearLayout foreignLayout;
      // The foreign column is last for a direct route and first otherwise, matching the endpoint
      // order that addPhone passes.
      if (route.isDirect()) {
        blr1Layout = firstPhonesLayout;
        blr2Layout = secondPhonesLayout;
        foreignLayout = thirdPhonesLayout;
      } else {
        foreignLayout = firstPhonesLayout;
        blr1Layout = secondPhonesLayout;
        blr2Layout = thirdPhonesLayout;
      }

      for (Gson2Phone phone : foreignPhones) {
        addPhone(foreignLayout,
            InterCityHelper.getCountryFlagForId(phone.getCountryId()), phone);
      }

      // The operator with the most numbers gets the first local column alone, with ties going to
      // "m" and then "v"; the other two share the second column. Example: m=1, v=2, l=2 fails this
      // test, v>=l picks the middle branch, so v fills blr1 and m and l share blr2.
      if (mtsPhones.size() >= velcomPhones.size()
              && mtsPhones.size() >= lifePhones.size()) {
        for (Gson2Phone phone : mtsPhones) {
          addPhone(blr1Layout, R.drawable.mts, phone);
        }
        // The first local column only ends up empty when all three lists are empty, and then it
        // gets one grey placeholder.
        if (mtsPhones.isEmpty())
          addPhone(blr1Layout, R.drawable.mts_grayscale, null);

        for (Gson2Phone phone : velcomPhones) {
          addPhone(blr2Layout, R.drawable.velcom, phone);
        }

        for (Gson2Phone phone : lifePhones) {
          addPhone(blr2Layout, R.drawable.life, phone);
        }
        
        // The placeholder appears only when both sharing operators are empty, and it uses the grey
        // "v" icon; the other branches use the grey "m" icon.
        if (velcomPhones.isEmpty() && lifePhones.isEmpty())
          addPhone(blr2Layout, R.drawable.velcom_grayscale, null);
      } else if (velcomPhones.size() >= lifePhones.size()) {
        for (Gson2Phone phone : velcomPhones) {
          addPhone(blr1Layout, R.drawable.velcom, phone);
        }
        if (velcomPhones.isEmpty())
          addPhone(blr1Layout, R.drawable.velcom_grayscale, null);

        for (Gson2Phone phone : mtsPhones) {
          addPhone(blr2Layout, R.drawable.mts, phone);
        }

        for (Gson2Phone phone : lifePhones) {
          addPhone(blr2Layout, R.drawable.life, phone);
        }

        if (mtsPhones.isEmpty() && lifePhones.isEmpty())
          addPhone(blr2Layout, R.drawable.mts_grayscale, null);
      } else {
        for (Gson2Phone phone : lifePhones) {
          addPhone(blr1Layout, R.drawable.life, phone);
        }
        if (lifePhones.isEmpty())
          addPhone(blr1Layout, R.drawable.life_grayscale, null);

        for (Gson2Phone phone : mtsPhones) {
          addPhone(blr2Layout, R.drawable.mts, phone);
        }

        for (Gson2Phone phone : velcomPhones) {
          addPhone(blr2Layout, R.drawable.velcom, phone);
        }

        if (mtsPhones.isEmpty() && velcomPhones.isEmpty())
          addPhone(blr2Layout, R.drawable.mts_grayscale, null);
      }
    } else {
      // Fixed columns: "m" first, "v" second, "l" third, each with a grey placeholder when its
      // list is empty.
      for (Gson2Phone phone : mtsPhones) {
        addPhone(firstPhonesLayout, R.drawable.mts, phone);
      }

      for (Gson2Phone phone : velcomPhones) {
        addPhone(secondPhonesLayout, R.drawable.velcom, phone);
      }

      for (Gson2Phone phone : lifePhones) {
        addPhone(thirdPhonesLayout, R.drawable.life, phone);
      }

      if (mtsPhones.isEmpty())
        addPhone(firstPhonesLayout, R.drawable.mts_grayscale, null);

      if (velcomPhones.isEmpty())
        addPhone(secondPhonesLayout, R.drawable.velcom_grayscale, null);

      if (lifePhones.isEmpty())
        addPhone(thirdPhonesLayout, R.drawable.life_grayscale, null);
    }

    // The carrier title is shown wrapped in double quotes.
    carrier.setText("\"" + route.getCarrier().getCarrierTitle() + "\"");

    // Each cost entry yields up to two lines, one-way and round-trip, and a null amount skips its
    // line. Only the very first line keeps the layout's own text size; later lines use
    // common_text_size. A currency suffix appears only on foreign routes.
    boolean firstShown = true;
    for (Gson2Cost gsonCost : route.getRouteInfo().getCosts()) {
      if (gsonCost.getCost() != null) {
        LayoutInflater.from(getContext()).inflate(R.layout.cost_text_view, costsLayout);
        TextView costView = (TextView) costsLayout.getChildAt(costsLayout.getChildCount() - 1);
        costView.setText(getCostStr(gsonCost, false, route.isForeign(), isTransit));
        if (!firstShown)
          costView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                  getResources().getDimension(R.dimen.common_text_size));
        firstShown = false;
      }

      if (gsonCost.getCostWithBack() != null) {
        LayoutInflater.from(getContext()).inflate(R.layout.cost_text_view, costsLayout);
        TextView costView = (TextView) costsLayout.getChildAt(costsLayout.getChildCount() - 1);
        costView.setText(getCostStr(gsonCost, true, route.isForeign(), isTransit));
        if (!firstShown)
          costView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                  getResources().getDimension(R.dimen.common_text_size));
        firstShown = false;
      }
    }

    // A booking entry with format at most 1 shows a tappable booking line. Otherwise a delimiter
    // is added only when a timetable or note will follow.
    if (route.getRouteInfo().getBooking() != null
            && route.getRouteInfo().getBooking().getFormat() <= 1) {
      LayoutInflater.from(getContext()).inflate(R.layout.booking_text_view, scheduleLayout);
      TextView bookingView = (TextView)
              scheduleLayout.getChildAt(scheduleLayout.getChildCount() - 1);
      bookingView.setText("Онлайн запись  " + Character.toString('\u27a4'));
      bookingView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reads the route field at tap time, so a later setValues changes what is sent. Passing
          // it through putExtra requires RouteSingle to match one of Intent's Serializable or
          // Parcelable overloads.
          Intent intent = new Intent(getContext(), ActivityBooking.class);
          intent.putExtra("B_R", LayoutRouteInfo.this.route);
          getContext().startActivity(intent);
        }
      });
    } else if (route.getRouteInfo().getInfoSchedule() != null
            || route.getCarrier().getAboutCarrier() != null
            || route.getCarrierRoute().getAboutCarrierRoute() != null) {
      LayoutInflater.from(getContext()).inflate(R.layout.middle_delimiter_view, scheduleLayout);
    }

    // Lists the direct or reverse timetable according to the route direction, one line per entry,
    // and closes it with a delimiter.
    if (route.getRouteInfo().getInfoSchedule() != null) {
      if (route.isDirect()) {
        for (Gson2SingleSchedule single : route.getRouteInfo()
                .getInfoSchedule().getDirect()) {
          LayoutInflater.from(getContext()).inflate(R.layout.schedule_body_view, scheduleLayout);
          TextView tv = (TextView)
                  scheduleLayout.getChildAt(scheduleLayout.getChildCount() - 1);
          tv.setText(single.getStringTimeWeek());
        }
      } else {
        for (Gson2SingleSchedule single : route.getRouteInfo()
                .getInfoSchedule().getReverse()) {
          LayoutInflater.from(getContext()).inflate(R.layout.schedule_body_view, scheduleLayout);
          TextView tv = (TextView)
                  scheduleLayout.getChildAt(scheduleLayout.getChildCount() - 1);
          tv.setText(single.getStringTimeWeek());
        }
      }
      LayoutInflater.from(getContext()).inflate(R.layout.middle_delimiter_view, scheduleLayout);
    }

    // A route-level note overrides the carrier-level one, so at most one note is shown.
    String about = null;
    if (route.getCarrier().getAboutCarrier() != null) {
      about = route.getCarrier().getAboutCarrier();
    }
    if (route.getCarrierRoute().getAboutCarrierRoute() != null) {
      about = route.getCarrierRoute().getAboutCarrierRoute();
    }
    if (about != null) {
      LayoutInflater.from(getContext()).inflate(R.layout.schedule_body_view, scheduleLayout);
      final TextView textView = (TextView)
              scheduleLayout.getChildAt(scheduleLayout.getChildCount() - 1);
      textView.setText(about);
      LayoutInflater.from(getContext()).inflate(R.layout.middle_delimiter_view, scheduleLayout);
    }

    // Each feature icon appears when its flag is true on either the carrier or the route; a null
    // feature object or a null Boolean counts as false. Tapping an icon shows a short toast naming
    // the feature.
    if ((route.getCarrier().getCarrierFeatures() != null &&
            route.getCarrier().getCarrierFeatures().getFreeWiFi() != null &&
                    route.getCarrier().getCarrierFeatures().getFreeWiFi())
            || (route.getCarrierRoute().getRouteFeatures() != null &&
            route.getCarrierRoute().getRouteFeatures().getFreeWiFi() != null &&
                    route.getCarrierRoute().getRouteFeatures().getFreeWiFi())) {
      LayoutInflater.from(getContext()).inflate(R.layout.feature_image, featuresLayout);
      final ImageView imageView = (ImageView)
              featuresLayout.getChildAt(featuresLayout.getChildCount() - 1);
      imageView.setImageResource(R.drawable.wifi);
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Toast.makeText(getContext(), "Бесплатный Wi-Fi", Toast.LENGTH_SHORT)
                  .show();
        }
      });
    }
    if ((route.getCarrier().getCarrierFeatures() != null &&
            route.getCarrier().getCarrierFeatures().getTransferAirport() != null &&
                    route.getCarrier().getCarrierFeatures().getTransferAirport())
            || (route.getCarrierRoute().getRouteFeatures() != null &&
            route.getCarrierRoute().getRouteFeatures().getTransferAirport() != null &&
                    route.getCarrierRoute().getRouteFeatures().getTransferAirport())) {
      LayoutInflater.from(getContext()).inflate(R.layout.feature_image, featuresLayout);
      final ImageView imageView = (ImageView)
              featuresLayout.getChildAt(featuresLayout.getChildCount() - 1);
      imageView.setImageResource(R.drawable.airplane);
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Toast.makeText(getContext(), "Трансфер в аэропорт", Toast.LENGTH_SHORT)
                  .show();
        }
      });
    }
    if ((route.getCarrier().getCarrierFeatures() != null &&
            route.getCarrier().getCarrierFeatures().getShopTour() != null &&
                    route.getCarrier().getCarrierFeatures().getShopTour())
            || (route.getCarrierRoute().getRouteFeatures() != null &&
            route.getCarrierRoute().getRouteFeatures().getShopTour() != null &&
                    route.getCarrierRoute().getRouteFeatures().getShopTour())) {
      LayoutInflater.from(getContext()).inflate(R.layout.feature_image, featuresLayout);
      final ImageView imageView = (ImageView)
              featuresLayout.getChildAt(featuresLayout.getChildCount() - 1);
      imageView.setImageResource(R.drawable.shop);
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Toast.makeText(getContext(), "Шоп-тур", Toast.LENGTH_SHORT)
                  .show();
        }
      });
    }

    // The columns can expand only if some column holds more than one entry, and placeholders count
    // as entries.
    boolean expandable = firstPhonesLayout.getChildCount() > 1
            || secondPhonesLayout.getChildCount() > 1
            || thirdPhonesLayout.getChildCount() > 1;
    // With nothing to expand, the arrow is removed with GONE and the padding adjusted when the
    // schedule area has content; otherwise it is INVISIBLE, which keeps its space.
    if (expandable) {
      expandImage.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
    } else if (scheduleLayout.getChildCount() > 0) {
      expandImage.setVisibility(GONE);
      allPhonesLayout.setPadding(allPhonesLayout.getPaddingLeft(), allPhonesLayout.getPaddingTop(),
          allPhonesLayout.getPaddingLeft(), allPhonesLayout.getPaddingBottom());
    } else {
      expandImage.setVisibility(INVISIBLE);
    }
    // Applies the collapsed heights, since expanded was reset to false above.
    updateForCurExpanded();
  }

  /**
   * Formats one fare line from an optional round-trip marker, an "от " prefix when a maximum
   * exists for that direction, the amount, an optional currency suffix and an optional " *" note,
   * then sizes those pieces with spans.
   */
  private SpannableString getCostStr(Gson2Cost gsonCost, boolean withBack,
          boolean showCurrency, boolean showTooltip) {
    String back = "";
    if (withBack)
      back = Character.toString((char) 8644) + " ";
    String ot = "";
    if ((!withBack && gsonCost.getMaxCost() != null)
            || (withBack && gsonCost.getMaxCostWithBack() != null)) ot = "от ";
    String currency = "";
    if (showCurrency) currency = " " + InterCityHelper.currencyStrForId(gsonCost.getCurrencyId());
    String tooltip = "";
    if (showTooltip) tooltip = " *";
    Integer cost = gsonCost.getCost();
    if (withBack) {
      cost = gsonCost.getCostWithBack();
    }
    SpannableString costStr;
    // A non-null currency other than "BYR" prints the integer with grouping separators. A null or
    // "BYR" currency is divided by 10000 first, for example 150000 gives 15.0, printed as "15",
    // and 125000 gives 12.5, printed as "12.5" without grouping.
    if (gsonCost.getCurrencyId() != null && !gsonCost.getCurrencyId().equals("BYR")) {
      costStr = new SpannableString(back + ot +
              String.format("%,d", cost) + currency + tooltip);
    } else {
      double dCost = cost / 10000.0;
      if (dCost == (long) dCost) {
        costStr = new SpannableString(back + ot +
                String.format("%,d", (long) dCost) + currency + tooltip);
      } else {
        costStr = new SpannableString(back + ot +
                String.format("%s", dCost) + currency + tooltip);
      }
    }
    // Span offsets follow the concatenation order: the marker starts at 0, "от " comes right after
    // it, and the note is at the very end.
    if (!back.isEmpty()) {
      costStr.setSpan(new RelativeSizeSpan(0.9f), 0, back.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    if (!ot.isEmpty()) {
      costStr.setSpan(new RelativeSizeSpan(0.8f), back.length(),
              back.length() + ot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    if (!tooltip.isEmpty()) {
      costStr.setSpan(new SuperscriptSpan(), costStr.length() - tooltip.length(),
              costStr.length(), 0);
      costStr.setSpan(new RelativeSizeSpan(0.8f), costStr.length() - tooltip.length(),
              costStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return costStr;
  }
}
