package com.alrebex.cache.database;

import com.alrebex.AppContext;
import com.alrebex.cache.database.dao.BannerDao;
import com.alrebex.cache.database.dao.SplashDao;
import com.alrebex.cache.database.dao.NativeDao;
import com.alrebex.cache.database.dao.NativeIconDao;
import com.alrebex.cache.database.dao.FlowIconDao;
import com.alrebex.cache.database.dao.InterstitialDao;
import com.alrebex.cache.database.dao.RewardVideoDao;
import com.alrebex.cache.database.dao.InteractiveDao;
import com.alrebex.cache.database.dao.IcaDao;
import com.alrebex.cache.database.dao.OWSettingDao;
import com.alrebex.cache.database.dao.OfferResourceDao;
import com.alrebex.cache.database.dao.OWFlowIconDao;
import com.alrebex.cache.database.dao.OWNativeDao;
import com.alrebex.cache.database.dao.OWNativeIconDao;
import com.alrebex.cache.database.dao.RequestTimesDao;
import com.alrebex.cache.database.dao.SettingDao;
import com.alrebex.cache.database.dao.TemplateDao;
import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.cache.database.entity.OfferBanner;
import com.alrebex.cache.database.entity.OfferSplash;
import com.alrebex.cache.database.entity.OfferNative;
import com.alrebex.cache.database.entity.OfferNativeIcon;
import com.alrebex.cache.database.entity.OfferFlowIcon;
import com.alrebex.cache.database.entity.OfferInterstitial;
import com.alrebex.cache.database.entity.OfferRewardVideo;
import com.alrebex.cache.database.entity.OfferInteractive;
import com.alrebex.cache.database.entity.OfferICA;
import com.alrebex.cache.database.entity.OfferResource;
import com.alrebex.cache.database.entity.OfferOWFlowIcon;
import com.alrebex.cache.database.entity.OfferOWNative;
import com.alrebex.cache.database.entity.OfferOWNativeIcon;
import com.alrebex.cache.database.entity.RequestTimes;
import com.alrebex.cache.database.entity.Setting;
import com.alrebex.cache.database.entity.Template;
import com.alrebex.rcommonlib.freeza.DatabaseWrapper;
import com.alrebex.rcommonlib.freeza.Freeza;
import com.alrebex.rcommonlib.freeza.annotation.Database;

/**
 * The SDK's cache database: settings, templates, request counters and cached offers. Built once, from the
 * application context that RSDKInitializer keeps, when it is first used; each DAO getter gives a new DAO on it.
 */
@Database(
        name = "rx_sdk_cache.db",
        version = 1,
        entities = {Setting.class, Template.class, RequestTimes.class, OfferResource.class, OfferICA.class,
                OWSetting.class, OfferBanner.class,
                OfferSplash.class, OfferNative.class, OfferNativeIcon.class, OfferFlowIcon.class, OfferInterstitial.class,
                OfferRewardVideo.class, OfferInteractive.class,
                OfferOWNativeIcon.class, OfferOWNative.class, OfferOWFlowIcon.class}
)
public final class AppDatabase extends DatabaseWrapper {

    public static AppDatabase getInstance() {
        return Holder.getInstance();
    }

    public SettingDao settingDao() {
        return new SettingDao(this);
    }

    public TemplateDao templateDao() {
        return new TemplateDao(this);
    }

    public RequestTimesDao requestTimesDao() {
        return new RequestTimesDao(this);
    }

    public OfferResourceDao offerResourceDao() {
        return new OfferResourceDao(this);
    }

    public IcaDao icaDao() {
        return new IcaDao(this);
    }

    public OWSettingDao owSettingDao() {
        return new OWSettingDao(this);
    }

    public BannerDao bannerDao() {
        return new BannerDao(this);
    }

    public SplashDao splashDao() {
        return new SplashDao(this);
    }

    public NativeDao nativeDao() {
        return new NativeDao(this);
    }

    public NativeIconDao nativeIconDao() {
        return new NativeIconDao(this);
    }

    public FlowIconDao flowIconDao() {
        return new FlowIconDao(this);
    }

    public InterstitialDao interstitialDao() {
        return new InterstitialDao(this);
    }

    public RewardVideoDao rewardVideoDao() {
        return new RewardVideoDao(this);
    }

    public InteractiveDao interactiveDao() {
        return new InteractiveDao(this);
    }

    public OWNativeIconDao owNativeIconDao() {
        return new OWNativeIconDao(this);
    }

    public OWNativeDao owNativeDao() {
        return new OWNativeDao(this);
    }

    public OWFlowIconDao owFlowIconDao() {
        return new OWFlowIconDao(this);
    }

    public static final class Holder {
        private static final AppDatabase INSTANCE =
                new Freeza.DatabaseBuilder(AppContext.getInstance().getContext()).build(AppDatabase.class);

        private Holder() {}

        public static AppDatabase getInstance() {
            return INSTANCE;
        }
    }
}
