/*
 * Runs a once-per-day check for new reference data and, when the server reports a newer info
 * version in format 2, downloads it, validates it by parsing, writes it to two private files,
 * swaps in a new AllDataProvider and records summary counts in SharedPreferences. The last check
 * date and last applied version live both in fields and in preferences; the fields are filled from
 * preferences on first use. Since the method is synchronized, calls on the same instance run one
 * after another. Any exception stops the run and is reported rather than thrown.
 */
package com.pellatra.by.dataProviders;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.pellatra.by.common.InterCityApplication;
import com.pellatra.by.common.InterCityEn;
import com.pellatra.by.common.InterCityHelper;
import com.pellatra.by.jsonClasses.Gson2AllInfo;
import com.pellatra.by.jsonClasses.Gson2Carrier;
import com.pellatra.by.jsonClasses.Gson2CarrierRoute;
import com.pellatra.by.jsonClasses.GsonVersionInfo;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class UpdateCenter {
    /**
     * An eight-digit yyyyMMdd value held as an int, so numeric order matches calendar order; 0
     * means it has not been loaded from preferences yet.
     */
    private int lastUpdateDate = 0;
    /**
     * Info version of the data last applied; 0 means it has not been loaded yet, so any positive
     * server version counts as newer.
     */
    private int lastUpdateVersion = 0;

    public synchronized void updateAllInfoFromWeb() {
        try
        {
            // For example, a yyyyMMdd string of eight digits parses to an int that is larger for
            // every later day, which is what the comparison further down relies on.
            int curDate = Integer.parseInt(DateFormat.format("yyyyMMdd", new Date()).toString());

            Context context = InterCityApplication.context();

            SharedPreferences settings = context.getSharedPreferences("IC.BY", Context.MODE_PRIVATE);

            // Fields are read from preferences only while they are still 0, so later calls reuse
            // the in-memory values.
            if(lastUpdateDate == 0) {
                lastUpdateDate = settings.getInt("L_U_D", 0);
            }
            if(lastUpdateVersion == 0) {
                lastUpdateVersion = settings.getInt("L_U_V", 0);
            }

            // Network work happens only when the stored date is before today and the device is
            // online; once the date is stamped, further calls that day do nothing.
            if(lastUpdateDate < curDate && InterCityHelper.isOnline()) {
                // Base address of the update server; the setting ic.update.url (a system property)
                // overrides it.
                String updateUrl = System.getProperty("ic.update.url", "https://updates.example/");
                String versionStr = InterCityHelper.urlToString(updateUrl + "all_info_version2.txt");

                GsonVersionInfo gsonVersion = InterCityHelper.getGson().fromJson(versionStr, GsonVersionInfo.class);

                // Both conditions are needed: a newer info version and format version exactly 2;
                // anything else falls to the else branch, which only stamps the date.
                if(lastUpdateVersion < gsonVersion.getInfoVersion()
                        && gsonVersion.getFormatVersion() == 2) {

                    // The downloaded text goes through InterCityEn.decrypt before parsing, but it
                    // is stored on disk exactly as downloaded.
                    String allInfoStr = InterCityHelper.urlToString(updateUrl + "all_info2.txt");

                    // Parsed only to validate the downloaded data before it is stored
                    InterCityHelper.getGson().fromJson(InterCityEn.decrypt(allInfoStr), Gson2AllInfo.class);

                    // If a tmp file exists but no last file does, the old tmp contents are first
                    // copied into last_all_info2 before tmp is replaced.
                    if (Arrays.asList(context.fileList()).contains("tmp_all_info2")
                            && !Arrays.asList(context.fileList()).contains("last_all_info2")) {
                        String inputStr = InterCityHelper.innerFileToString("tmp_all_info2");

                        try (FileOutputStream fileOutputStream = context.openFileOutput("last_all_info2", Context.MODE_PRIVATE)) {
                            fileOutputStream.write(inputStr.getBytes());
                        }
                    }

                    // The old tmp file is deleted and rewritten, and then the last file is deleted
                    // and rewritten, so at the end both files hold the newly downloaded text.
                    if (Arrays.asList(context.fileList()).contains("tmp_all_info2")) {
                        context.deleteFile("tmp_all_info2");
                    }

                    try (FileOutputStream fileOutputStream = context.openFileOutput("tmp_all_info2", Context.MODE_PRIVATE)) {
                        fileOutputStream.write(allInfoStr.getBytes());
                    }

                    if (Arrays.asList(context.fileList()).contains("last_all_info2"))
                        context.deleteFile("last_all_info2");

                    try (FileOutputStream fileOutputStream = context.openFileOutput("last_all_info2", Context.MODE_PRIVATE)) {
                        fileOutputStream.write(allInfoStr.getBytes());
                    }

                    // The new provider is created only after both files have been written, and is
                    // then published through CommonProvider.instance.
                    AllDataProvider allDataProvider = new AllDataProvider();

                    CommonProvider.instance.setNewAllDataProvider(allDataProvider);

                    // None of the editor values below are saved until apply is called, so an
                    // exception in the counting steps saves none of them, while the two fields set
                    // just below have already changed in memory.
                    SharedPreferences.Editor editor = settings.edit();

                    lastUpdateDate = curDate;
                    editor.putInt("L_U_D", lastUpdateDate);

                    lastUpdateVersion = gsonVersion.getInfoVersion();
                    editor.putInt("L_U_V", lastUpdateVersion);

                    // Each distinct domestic route gets one label: the first and last Blr cities
                    // joined in lexicographic order, so both directions match; with first "B" and
                    // last "A", compareTo is positive, the label becomes "A"+"B" = "AB", and the
                    // reverse route also gives "AB". If the Blr city list is empty, get(0) throws
                    // and the outer catch handles it.
                    List<String> allInfoLabels = new ArrayList<String>();
                    for(Gson2Carrier gson2Carrier : allDataProvider.getAllInfo().getCarriers()) {
                        for(Gson2CarrierRoute gson2CarrierRoute : gson2Carrier.getCarrierRoutes()) {
                            if(gson2CarrierRoute.getForeignCountryId() == null
                                    && gson2CarrierRoute.getForeignCities().size() <= 0) {
                                String label = gson2CarrierRoute.getBlrCities().get(0);
                                String label2 = gson2CarrierRoute.getBlrCities().get(gson2CarrierRoute.getBlrCities().size() - 1);
                                if (label.compareTo(label2) < 0) {
                                    label += label2;
                                } else {
                                    label = label2 + label;
                                }

                                if (!allInfoLabels.contains(label)) {
                                    allInfoLabels.add(label);
                                }
                            }
                        }
                    }

                    // Number of distinct domestic route labels.
                    editor.putInt("R_A_R", allInfoLabels.size());

                    // Foreign route labels are first Blr city plus last foreign city, in that
                    // fixed order, so the two directions of a route are not merged here.
                    allInfoLabels = new ArrayList<String>();
                    for(Gson2Carrier gson2Carrier : allDataProvider.getAllInfo().getCarriers()) {
                        for(Gson2CarrierRoute gson2CarrierRoute : gson2Carrier.getCarrierRoutes()) {
                           if(gson2CarrierRoute.getForeignCountryId() != null && gson2CarrierRoute.getForeignCities().size() > 0) {
                                String label = gson2CarrierRoute.getBlrCities().get(0) + gson2CarrierRoute.getForeignCities().
                                        get(gson2CarrierRoute.getForeignCities().size() - 1);
                                if (!allInfoLabels.contains(label)) {
                                    allInfoLabels.add(label);
                                }
                            }
                        }
                    }

                    editor.putInt("R_A_F", allInfoLabels.size());

                    // Counts carriers with at least one domestic route; the break moves on to the
                    // next carrier after its first match, so each carrier adds at most 1.
                    int carriersCountRb = 0;
                    for(Gson2Carrier gson2Carrier : allDataProvider.getAllInfo().getCarriers()) {
                        for(Gson2CarrierRoute gson2CarrierRoute : gson2Carrier.getCarrierRoutes()) {
                            if(gson2CarrierRoute.getForeignCountryId() == null
                                    && gson2CarrierRoute.getForeignCities().size() == 0) {
                                carriersCountRb++;
                                break;
                            }
                        }
                    }

                    editor.putInt("C_A_R", carriersCountRb);

                    // Counts carriers with at least one route that has a foreign country id, again
                    // at most 1 per carrier because of the break.
                    int carriersCountFor = 0;
                    for(Gson2Carrier gson2Carrier : allDataProvider.getAllInfo().getCarriers()) {
                        for(Gson2CarrierRoute gson2CarrierRoute : gson2Carrier.getCarrierRoutes()) {
                            if(gson2CarrierRoute.getForeignCountryId() != null
                                    && gson2CarrierRoute.getForeignCities().size() >= 0) {
                                carriersCountFor++;
                                break;
                            }
                        }
                    }

                    editor.putInt("C_A_F", carriersCountFor);

                    String versionDate = allDataProvider.getAllInfo().getVersion().getVersionDate();
                    // Takes characters 6–7, 4–5 and 0–3 of a yyyyMMdd string and joins them as
                    // dd.MM.yyyy; a string shorter than eight characters throws here.
                    versionDate = versionDate.substring(6, 8) + "." + versionDate.substring(4, 6) + "." +
                            versionDate.substring(0, 4);
                    editor.putString("V_D", versionDate);

                    editor.apply();

                    // The analytics event is sent only when a tracker exists; its action is the
                    // format and new info version, for example "2 - 15".
                    if(InterCityApplication.instance().getTracker() != null) {
                        InterCityApplication.instance().getTracker().send(new HitBuilders.EventBuilder()
                                .setCategory("Update")
                                .setAction(gsonVersion.getFormatVersion() + " - " + lastUpdateVersion)
                                .setLabel(String.valueOf(lastUpdateDate))
                                .build());
                    }
                }
                else
                {
                    // No usable update today, so the date alone is stamped to skip further checks
                    // until tomorrow; the version stays as it was.
                    lastUpdateDate = curDate;

                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("L_U_D", lastUpdateDate);
                    editor.apply();
                }
            }
        }
        catch (Exception ex) {
            // Network, parse and file errors all end up here; when the failure happens before the
            // date is stamped, the date stays old and the next call tries again.
            Crashlytics.logException(ex);
            if (InterCityApplication.instance().getTracker() != null) {
                InterCityApplication.instance().getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Update fail")
                        .build());
            }
        }
    }
}
