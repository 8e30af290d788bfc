/*
 * Task data operations: reportTask takes one DiscoveryItem. loadTasks takes a context, config,
 * offer tab and page index, and answers through onResult with two DiscoveryItem lists or through
 * onFailed with an Integer and a list.
 */
package com.alrebex.ow.mvp.model;

import android.content.Context;

import com.alrebex.ow.entity.OWConfig;
import com.alrebex.discovery.mvp.model.entity.DiscoveryItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public interface TaskModel {

    void reportTask(DiscoveryItem item);

    void loadTasks(Context activity, OWConfig owConfig, String offerTab,
                   int pageIndex, Function2<? super List<DiscoveryItem>, ? super List<DiscoveryItem>, Unit> onResult
            , @NotNull Function2<? super Integer, ? super List<DiscoveryItem>, Unit> onFailed);
}
