package com.welrilin.coinser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.welrilin.coinser.helper.Surf;
import com.welrilin.coinser.sdkoffers.adjoe;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

import net.youmi.overseas.android.YoumiOffersWallSdk;
import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;

import config.SdkConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Offers: its start, its back button, and a tap on each type of entry of its grid. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    @After
    public void reset() {
        Home.offersEmpty = false;
        Offers.offers = null;
    }

    /** Offers as far as its start gets: the list is read from the hidden tables (ConfigStore), where it ends. */
    private static Offers open() {
        ActivityController<Offers> controller = Robolectric.buildActivity(Offers.class);
        assertThrows(LinkageError.class, controller::setup);
        return controller.get();
    }

    @Test
    public void offersEndsAtTheHiddenTablesAndItsBackButtonAnswers8() {
        Offers offers = open();
        offers.findViewById(R.id.offers_back).performClick();
        assertEquals(8, shadowOf(offers).getResultCode());
        assertTrue(offers.isFinishing());

        Home.offersEmpty = true;
        offers = Robolectric.buildActivity(Offers.class).setup().get();
        assertTrue(offers.isFinishing());
    }

    private static HashMap<String, String> entry(String type, String... pairs) {
        HashMap<String, String> entry = new HashMap<>();
        entry.put("type", type);
        entry.put("image", "https://coinser.example/" + type + ".png");
        for (int i = 0; i < pairs.length; i += 2) {
            entry.put(pairs[i], pairs[i + 1]);
        }
        return entry;
    }

    /**
     * The grid behind the hidden tables: the list that onCreate would have built, and the adapter with what its
     * constructor would have read (the user's token is read from the hidden tables too), laid out in two columns.
     */
    private static RecyclerView grid(Offers offers, ArrayList<HashMap<String, String>> list) throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Offers.offers = list;
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Offers.OffersAdapter adapter = (Offers.OffersAdapter) unsafe.getClass()
                .getMethod("allocateInstance", Class.class).invoke(unsafe, Offers.OffersAdapter.class);
        // the fields of RecyclerView.Adapter, as its constructor sets them
        RecyclerView.Adapter<?> plain = new ConcatAdapter();
        for (Field field : RecyclerView.Adapter.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(adapter, field.get(plain));
            }
        }
        set(adapter, "this$0", offers);
        set(adapter, "inflater", LayoutInflater.from(offers));
        set(adapter, "packageName", offers.getPackageName());
        set(adapter, "userToken", "tok-1");
        RecyclerView grid = offers.findViewById(R.id.offers_grid);
        grid.setLayoutManager(new GridLayoutManager(offers, 2));
        grid.setAdapter(adapter);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(list.size(), grid.getChildCount());
        return grid;
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = Offers.OffersAdapter.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void apiAndWebEntriesOpenTheirListAndTheBrowser() throws Exception {
        Offers offers = open();
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list.add(entry("api", "name", "net1", "id", "7", "title", "Network one"));
        list.add(entry("web", "name", "wall1", "url", "https://wall.example/u?id=tok-1@@@user:pass"));
        list.add(entry("web", "name", "wall2", "url", "https://wall.example/plain"));
        RecyclerView grid = grid(offers, list);
        ShadowActivity shadow = shadowOf(offers);

        grid.getChildAt(0).performClick();
        Intent api = shadow.getNextStartedActivity();
        assertEquals(APIOffers.class.getName(), api.getComponent().getClassName());
        assertEquals("7", api.getStringExtra("id"));
        assertEquals("Network one", api.getStringExtra("title"));

        grid.getChildAt(1).performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(Surf.class.getName(), web.getComponent().getClassName());
        assertEquals("https://wall.example/u?id=tok-1", web.getStringExtra("url"));
        assertEquals("user:pass", web.getStringExtra("cred"));
        assertTrue(web.getBooleanExtra("fullscreen", false));

        grid.getChildAt(2).performClick();
        web = shadow.getNextStartedActivity();
        assertEquals("https://wall.example/plain", web.getStringExtra("url"));
        assertFalse(web.hasExtra("cred"));
    }

    @Test
    public void sdkEntriesOpenTheirLauncherOrSdkAndAnUnknownNameIsToasted() throws Exception {
        Offers offers = open();
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list.add(entry("sdk", "name", "adjoe", "sdk_hash", "h1", "placement", "wall"));
        list.add(entry("sdk", "name", "youmi", "sdk_hash", "app-1"));
        list.add(entry("sdk", "name", "nosuchwall"));
        list.add(entry("sdk", "name", "roulax"));
        RecyclerView grid = grid(offers, list);
        ShadowActivity shadow = shadowOf(offers);

        grid.getChildAt(0).performClick();
        Intent launcher = shadow.getNextStartedActivity();
        assertEquals(adjoe.class.getName(), launcher.getComponent().getClassName());
        assertEquals("tok-1", launcher.getStringExtra("user"));
        assertEquals(list.get(0), launcher.getSerializableExtra("info"));

        // youmi's wall opens once its SDK has been set up (by the youmi launcher's init)
        ReflectionHelpers.setStaticField(YoumiOffersWallSdk.class, "mApp", RuntimeEnvironment.getApplication());
        grid.getChildAt(1).performClick();
        assertEquals(YoumiOffersWallActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("tok-1", SdkConfig.getInstance().userId);
        ReflectionHelpers.setStaticField(YoumiOffersWallSdk.class, "mApp", null);

        grid.getChildAt(2).performClick();
        assertEquals(offers.getString(R.string.class_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        // roulax is opened with the token read again, from the hidden tables: it ends there
        assertThrows(LinkageError.class, grid.getChildAt(3)::performClick);
    }
}
