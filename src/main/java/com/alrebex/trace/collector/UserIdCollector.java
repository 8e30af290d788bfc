/*
 * Fills the DEVICE_ID field of a crash report with an identifier for the device. The constructor
 * hands DEVICE_ID to BaseCollector, and collect writes one id into the target CrashReportData. It
 * uses the advertising id when that is non-empty and otherwise the Android id.
 */
package com.alrebex.trace.collector;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.rcommonlib.utils.DeviceUtil;
import com.alrebex.trace.config.CoreConfiguration;

import org.acra.ReportField;
import org.acra.builder.ReportBuilder;
import org.acra.data.CrashReportData;

import kotlin.jvm.internal.Intrinsics;

public final class UserIdCollector extends BaseCollector{

    public UserIdCollector() {
        // DEVICE_ID is the only field this collector accepts, and collect rejects any other.
        super(ReportField.DEVICE_ID);
    }

    @Override
    public void collect(
            ReportField reportField,
            Context context,
            CoreConfiguration config,
            ReportBuilder reportBuilder,
            CrashReportData target
    ) {
        Intrinsics.checkNotNullParameter(reportField, "reportField");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(reportBuilder, "reportBuilder");
        Intrinsics.checkNotNullParameter(target, "target");

        switch (reportField) {
            case DEVICE_ID:
                // Prefer the advertising id, fall back to the Android id
                String id;
                if (!TextUtils.isEmpty(DeviceUtil.getAdvertisingId(context))) {
                    id = DeviceUtil.getAdvertisingId(context);
                } else {
                    id = DeviceUtil.getAndroidId(context);
                }
                target.put(ReportField.DEVICE_ID, id);
                break;

            default:
                // Any field other than DEVICE_ID lands here and throws, so callers must pass only
                // the field given to the constructor.
                throw new IllegalArgumentException();
        }

    }
}
