/*
 * Loads the current user's ongoing tasks from the server and hands them to a callback.
 * setLoadCallback does the whole load: it signals the start and sends a GET request with the user
 * id taken from the RXWallImpl singleton. It then parses each element of the data array with
 * OnGoingBean's parser and ends in onLoadSuccess or onLoadFail.
 */
package com.alrebex.ow.mvp.model.impl;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.http.HttpHelper;
import com.alrebex.ow.api.RXWallImpl;
import com.alrebex.ow.mvp.model.TaskLoadContract;
import com.alrebex.discovery.mvp.model.entity.OnGoingBean;
import com.alrebex.ow.tools.RequestParamsBuilder;
import com.alrebex.rcommonlib.nohttp.listener.HttpListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TaskListModelImpl implements TaskLoadContract {
    private final List<OnGoingBean> tasks = new ArrayList<OnGoingBean>();

    /**
     * Each call builds a fresh list, so results from earlier loads are never mixed in.
     * onLoadFromNetworkStart runs synchronously before the request, while the success or fail
     * callback runs from the HTTP listener.
     */
    @Override
    public void setLoadCallback(final TaskLoadContract.LoadCallback pCallback) {
        Intrinsics.checkNotNullParameter(pCallback, "pCallback");
        final List<OnGoingBean> list = new ArrayList<OnGoingBean>();
        pCallback.onLoadFromNetworkStart();

        String url = "https://api.offerwall.example/my_task_list";
        String userId = RXWallImpl.Companion.getInstance().getUserId();

        HttpHelper.get(url, RequestParamsBuilder.instance.userParams(userId), new HttpListener<String>() {
            @Override
            public void onCodeError(int what, Response<String> response) {
                pCallback.onLoadFail();
            }

            @Override
            public void onRequestFailed(int what, Response<String> response) {
                pCallback.onLoadFail();
            }

            @Override
            public void onRequestSucceed(int what, Response<String> response) {
                if (response != null) {
                    String result = response.get();
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // Only status 1 counts as success, and a missing status reads as 2 and
                        // fails.
                        if (jsonObject.optInt("status", 2) == 1) {
                            JSONArray dataArray = jsonObject.optJSONArray("data");
                            // A missing data array is not an error, so the callback still gets
                            // onLoadSuccess with an empty list.
                            if (dataArray != null) {
                                int length = dataArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject jSONObject = dataArray.optJSONObject(i);
                                    OnGoingBean onGoingBean = OnGoingBean.Companion.parseFromJson(jSONObject);
                                    // Elements that the parser returns null for are skipped rather
                                    // than failing the whole load.
                                    if (onGoingBean != null) {
                                        list.add(onGoingBean);
                                    }
                                }

                            }
                            pCallback.onLoadSuccess(list);
                        } else {
                            pCallback.onLoadFail();
                        }
                    } catch (Exception e) {
                        // Any exception, including one thrown inside onLoadSuccess, is reported as
                        // onLoadFail.
                        pCallback.onLoadFail();
                    }
                } else {
                    // A null response is treated as a failure as well.
                    pCallback.onLoadFail();
                }
            }
        });
    }
}
