/*
 * Fills the seven tables with one linked set of rows through a fresh session on the "ic_by_db"
 * database. It clears the session's cache, then follows the relations from the carrier down to the
 * route costs, checking each loads from the database. Finally it calls DbProvider.updateAll and
 * asserts that every table known to the session has no rows.
 */
package com.pellatra.by;

import com.pellatra.by.dataProviders.DbProvider;
import com.pellatra.by.dbClasses.Carrier;
import com.pellatra.by.dbClasses.CarrierRoute;
import com.pellatra.by.dbClasses.CityInfo;
import com.pellatra.by.dbClasses.Cost;
import com.pellatra.by.dbClasses.DaoMaster;
import com.pellatra.by.dbClasses.DaoSession;
import com.pellatra.by.dbClasses.Feature;
import com.pellatra.by.dbClasses.Phone;
import com.pellatra.by.dbClasses.RouteInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.dao.AbstractDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DbProviderTest extends AppTest {

    @Test
    public void relationsLoadAndUpdateAllEmptiesEveryTable() {
        DbProvider provider = DbProvider.instance;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "ic_by_db", null);
        DaoSession session = new DaoMaster(helper.getWritableDatabase()).newSession();
        // Inserted first because insert fills in the id, and the carrier needs the feature's id.
        Feature wifi = new Feature(null, true, null, null);
        session.getFeatureDao().insert(wifi);
        // Each insert sets the entity's id, which the next row uses as its foreign key.
        Carrier carrier = new Carrier(null, "Евроэкспресс", 1, wifi.getId());
        session.getCarrierDao().insert(carrier);
        CarrierRoute route = new CarrierRoute(null, "POL", null, carrier.getId());
        session.getCarrierRouteDao().insert(route);
        RouteInfo info = new RouteInfo(null, "Брест", "Варшава", 210, 240, route.getId());
        session.getRouteInfoDao().insert(info);
        session.getCostDao().insert(new Cost(null, "PLN", 60, null, 110, null, info.getId()));
        // One phone is linked only to the carrier and one only to the route, so each relation must
        // pick up exactly its own phone.
        session.getPhoneDao().insert(new Phone(null, "+375 29 5550011", "m", "BLR", carrier.getId(), null));
        session.getPhoneDao().insert(new Phone(null, "+48 22 5550011", null, "POL", null, route.getId()));
        session.getCityInfoDao().insert(new CityInfo(null, "Варшава", 9, "POL"));
        // Clearing the cache makes load build new objects from the database instead of returning
        // the ones inserted above.
        session.clear();

        Carrier loaded = session.getCarrierDao().load(carrier.getId());
        assertTrue(loaded.getCarrierFeatures().getFreeWiFi());
        // A size of 1 shows the route-only phone, whose carrierId is null, is not counted for the
        // carrier.
        assertEquals(1, loaded.getCarrierPhones().size());
        assertEquals("+375 29 5550011", loaded.getCarrierPhones().get(0).getPhone());
        CarrierRoute loadedRoute = loaded.getCarrierRoutes().get(0);
        assertEquals(1, loadedRoute.getRoutePhones().size());
        assertEquals("+48 22 5550011", loadedRoute.getRoutePhones().get(0).getPhone());
        RouteInfo loadedInfo = loadedRoute.getRoutes().get(0);
        assertEquals("Варшава", loadedInfo.getTo());
        assertEquals(Integer.valueOf(110), loadedInfo.getCosts().get(0).getCostWithBack());

        provider.updateAll();
        // Counts go through the same session that inserted the rows.
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertEquals(dao.getTablename(), 0, dao.count());
        }
        // Confirms the loop above covered seven tables.
        assertEquals(7, session.getAllDaos().size());
        helper.close();
    }
}
