/*
 * Fetches discovery items for a unit and user, ranks them, and records items the user acts on.
 * loadTasks sends a GET request with parameters built from the config's unit id and the user id.
 * It parses the data.ad_info array into DiscoveryItem objects, sorts them from highest to lowest
 * price, and then keeps only those whose package is not installed on the device. The outcome goes
 * to the success callback or to the error callback. Success gets the uninstalled picks plus the
 * full sorted list; error gets one of the three codes plus whatever list exists at that point.
 */
package com.alrebex.ow.mvp.model.impl;

import android.content.Context;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.alrebex.http.HttpHelper;
import com.alrebex.ow.core.bean.UnActionTask;
import com.alrebex.ow.core.cache.repository.UnActionTaskRepository;
import com.alrebex.ow.entity.OWConfig;
import com.alrebex.ow.mvp.model.TaskModel;
import com.alrebex.discovery.mvp.model.entity.DiscoveryItem;
import com.alrebex.ow.tools.RequestParamsBuilder;
import com.alrebex.rcommonlib.nohttp.listener.HttpListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;
import com.alrebex.rcommonlib.utils.ListUtils;


import kotlin.Unit;


import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DiscoveryModelImpl implements TaskModel {
    /**
     * Reported when the body has no data object or when its ad_info array is empty.
     */
    public static final int CODE_NO_DATA = 30001;
    /**
     * Reported when items were parsed but none of their packages is uninstalled.
     */
    public static final int CODE_NO_MATCH = 30002;
    /**
     * Reported for HTTP or server-code failures, for a status other than 1, and for any exception
     * while parsing or filtering.
     */
    public static final int CODE_ERROR = 30003;
    public static final Companion Companion = new Companion(null);

    /**
     * Builds one entry per package name returned by ListUtils.getUnInstalled, taking the first
     * item in discoveries with that name. Because loadTasks passes the price-sorted list, that
     * first item is the highest-priced one for the package, and the result follows the order of
     * the returned package list. Example: items A(p, 5.0), B(q, 3.0) and C(p, 2.0), with p and q
     * uninstalled, give [A, B]; C is dropped as a second entry for p.
     */
    private final List<DiscoveryItem> findUninstalled(Context context, List<DiscoveryItem> discoveries) {
        List<DiscoveryItem> result = new ArrayList<>();
        ArrayList<String> packageNames = new ArrayList<>();

        for (DiscoveryItem discoveryItem : discoveries) {
            packageNames.add(discoveryItem.getPackageName());
        }

        // The helper's result is asserted non-null, so a null list throws here instead of failing
        // later in the loop.
        List<String> unInstalledPackages = ListUtils.getUnInstalled(context, packageNames);
        Intrinsics.checkNotNullExpressionValue(unInstalledPackages, "getUnInstalled(context, packageNames)");
        // An empty package list yields an empty result, which loadTasks turns into CODE_NO_MATCH.
        if (unInstalledPackages.size() <= 0) {
            return result;
        } else {
            for (String str : unInstalledPackages) {
                List candidates = discoveries;
                List matches = new ArrayList();

                for (Object element : candidates) {
                    DiscoveryItem item = (DiscoveryItem) element;
                    if (Intrinsics.areEqual(item.getPackageName(), str)) {
                        matches.add(element);
                    }
                }

                // first entry per uninstalled package
                DiscoveryItem match = matches.isEmpty() ? null : (DiscoveryItem) matches.get(0);
                if (match != null) {
                    result.add(match);
                }
            }

            return result;
        }
    }

    /**
     * The parameters are null-checked first, so a null argument throws before any request is sent.
     * The callbacks run later from the HTTP listener, not during this call.
     */
    @Override
    public void loadTasks(final Context context, OWConfig owConfig, String userId, int count, final Function2<? super List<DiscoveryItem>, ? super List<DiscoveryItem>, Unit> success, final Function2<? super Integer, ? super List<DiscoveryItem>, Unit> error) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(owConfig, "owConfig");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(success, "success");
        Intrinsics.checkNotNullParameter(error, "error");

        // 构建请求参数并发起请求
        String unitId = owConfig.readUnitId();
        // A config without a unit id throws here, and the request is never sent.
        Intrinsics.checkNotNull(unitId);
        HttpHelper.get("https://api.offerwall.example/sdk/v1", RequestParamsBuilder.instance.unitParams(unitId, userId, count), new HttpListener<String>() {
            // Transport and server-code failures report CODE_ERROR with no list at all.
            @Override
            public void onCodeError(int what, Response<String> response) {
                error.invoke(CODE_ERROR, null);
            }

            @Override
            public void onRequestFailed(int what, Response<String> response) {
                error.invoke(CODE_ERROR, null);
            }

            @Override
            public void onRequestSucceed(int what, Response<String> response) {
                if (response != null) {
                    List<DiscoveryItem> resultList = new ArrayList<>();
                    // errorData starts as the same empty list, so the status and data failures
                    // pass an empty list. It is switched to the sorted list once sorting is done.
                    List<DiscoveryItem> errorData = resultList;
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        // A status other than 1 (missing counts as 2) is reported as CODE_ERROR.
                        if (jsonObject.optInt("status", 2) != 1) {
                            error.invoke(CODE_ERROR, errorData);
                            return;
                        }

                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data == null) {
                            error.invoke(CODE_NO_DATA, errorData);
                            return;
                        }

                        JSONArray adInfo = data.optJSONArray("ad_info");
                        if (adInfo == null) {
                            return;
                        }

                        int length = adInfo.length();
                        if (length > 0) {
                            for (int index = 0; index < length; ++index) {
                                // Every field starts at its default and is then filled by fillWith.
                                DiscoveryItem item = new DiscoveryItem();
                                JSONObject discoveryJSON = adInfo.optJSONObject(index);
                                // An ad_info element that is not an object makes optJSONObject
                                // return null. This check then throws, and the catch below reports
                                // CODE_ERROR.
                                Intrinsics.checkNotNullExpressionValue(discoveryJSON, "discoveryJSON");
                                item.fillWith(discoveryJSON);
                                resultList.add(item);
                            }

                            // sorted by price, highest first
                            List<DiscoveryItem> resultListSorted = kotlin.collections.CollectionsKt.sortedWith(resultList, new Comparator<DiscoveryItem>() {
                                @Override
                                public final int compare(DiscoveryItem first, DiscoveryItem second) {
                                    DiscoveryItem firstItem = (DiscoveryItem) first;
                                    DiscoveryItem secondItem = (DiscoveryItem) second;
                                    // The arguments are swapped so that higher prices come first;
                                    // for example, prices 1.5 and 4.0 sort as 4.0, 1.5.
                                    int result = Double.compare(secondItem.getPrice(), firstItem.getPrice());

                                    return result;
                                }
                            });
                            errorData = resultListSorted;

                            // Success needs at least one item whose package is not installed, and
                            // the full sorted list goes along as the second argument.
                            List<DiscoveryItem> uninstalled = findUninstalled(context, resultListSorted);
                            if (uninstalled.size() > 0) {
                                success.invoke(uninstalled, resultListSorted);
                            } else {
                                error.invoke(CODE_NO_MATCH, errorData);
                            }
                        } else {
                            error.invoke(CODE_NO_DATA, errorData);
                        }
                    } catch (Exception e) {
                        // Exceptions from JSON parsing, the null checks, the filter, or the
                        // success callback itself all land here. They are reported as CODE_ERROR
                        // with the current errorData.
                        e.printStackTrace();
                        error.invoke(CODE_ERROR, errorData);
                    }
                }
            }
        });
    }

    @Override
    public void reportTask(DiscoveryItem discoveryItem) {
        Intrinsics.checkNotNullParameter(discoveryItem, "discoveryItem");
        // Converts the item to an UnActionTask and saves it through the repository's shared
        // instance.
        UnActionTaskRepository.INSTANCE.saveTask(new UnActionTask().parseFromDiscoveryItem(discoveryItem));
    }

    /**
     * Holds no state; the public constructor that takes a marker only delegates to the private
     * one.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
