package com.alrebex.cache.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alrebex.RSDKInitializer;
import com.alrebex.cache.database.dao.RequestTimesDao;
import com.alrebex.cache.database.dao.SettingDao;
import com.alrebex.cache.database.entity.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cache database's DAOs: the where clause of a query comes from the @Parameter names of the calling DAO method.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Before
    public void startProvider() {
        Robolectric.setupContentProvider(RSDKInitializer.class, "com.welrilin.coinser.rsdkinitializer");
    }

    @Test
    public void settingIsAddedOnceThenUpdatedByItsUnitId() {
        SettingDao dao = AppDatabase.getInstance().settingDao();
        Setting setting = new Setting();
        setting.setUnitId("u-dao");
        setting.setAdCacheTime(100);
        dao.updateOrAddSetting(setting, "u-dao");
        setting.setAdCacheTime(200);
        dao.updateOrAddSetting(setting, "u-dao");
        Setting other = new Setting();
        other.setUnitId("u-other");
        dao.updateOrAddSetting(other, "u-other");

        assertEquals(200L, dao.getSettingByUnitId("u-dao").getAdCacheTime());
        assertEquals(86400L, dao.getSettingByUnitId("u-other").getAdCacheTime());
        assertNull(dao.getSettingByUnitId("u-none"));
    }

    @Test
    public void requestTimesCountPerUnit() {
        RequestTimesDao dao = AppDatabase.getInstance().requestTimesDao();
        assertEquals(1, dao.updateRequestTimes("u-times"));
        assertEquals(2, dao.updateRequestTimes("u-times"));
        assertEquals(1, dao.updateRequestTimes("u-times-other"));
        assertEquals(2, dao.getRequestTimes("u-times"));
    }
}
