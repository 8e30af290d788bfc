/*
 * Singleton that posts one task step for a user and offer as JSON to a fixed endpoint. The reply
 * goes to ReportStepCallback, which parses it into the caller's callback.
 */
package com.alrebex.ow.core.manager;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.http.HttpHelper;
import com.alrebex.ow.tools.RequestParamsBuilder;

import kotlin.Unit;

public final class TaskStepReporter {

    public final static TaskStepReporter instance = new TaskStepReporter();
    private TaskStepReporter() {}

    public final void reportTaskStep(String userId, String offerId, int stepId, Function3<? super Integer, ? super Integer, ? super Long, Unit> callback) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(offerId, "offerId");
        // The builder turns the user, offer and step ids into the request parameters. A null
        // callback is allowed, and then the reply is ignored.
        HttpHelper.postJson("https://owsdk.example/report_task_step", RequestParamsBuilder.instance.offerParams(userId, offerId, stepId), new ReportStepCallback(callback));
    }

}
