/*
 * Callback contract an offer list screen implements for loading state, first page and appended
 * results, empty and end-of-data states, item detail and a mask overlay.
 */
package com.alrebex.ow.mvp.view;

import com.alrebex.discovery.mvp.model.entity.DiscoveryItem;

import java.util.List;

public interface OfferListView {
    
    void noNeedRefresh();

    void showLoading();
    /**
     * 加载完成
     */
    void hideLoading();

    void noData();
    /**
     * 更多数据
     */
    void addMoreOfferList(List<DiscoveryItem> discoveryList);

    /**
     * offer list
     */
    void setOfferList(List<DiscoveryItem> discoveryList);

    /**
     * Receives the tapped row's position together with its item.
     */
    void showTaskDetail(int position, DiscoveryItem discoveryItem);

    /**
     * 保护层
     */
    void addMaskView();

    /**
     * 去除保护层
     */
    void removeMaskView();

    /**
     * 没有更多数据
     */
    void noMoreData();


}
