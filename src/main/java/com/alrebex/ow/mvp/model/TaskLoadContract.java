/*
 * Lets a loader be given a LoadCallback that hears when a network load starts, the loaded
 * OnGoingBean list, or a failure.
 */
package com.alrebex.ow.mvp.model;

import com.alrebex.discovery.mvp.model.entity.OnGoingBean;

import java.util.List;

public interface TaskLoadContract {

    interface LoadCallback {
        void onLoadFromNetworkStart();

        void onLoadSuccess(List<OnGoingBean> loadedData);

        void onLoadFail();
    }

    void setLoadCallback(LoadCallback loadCallback);

}
