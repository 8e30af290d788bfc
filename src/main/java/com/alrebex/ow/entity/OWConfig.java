/*
 * Immutable value carrying app id, unit id, ad type, resource id, impression url, append params
 * and an OWSetting, and it can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must use the same field order, and ConfigCreator rebuilds instances
 * through that constructor. equals, hashCode and toString cover all seven fields. copy and
 * copy$default build altered instances and never change this one.
 */
package com.alrebex.ow.entity;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.alrebex.cache.database.entity.OWSetting;

public final class OWConfig implements Parcelable {

    /**
     * Android looks up this public static CREATOR to rebuild instances from a Parcel.
     */
    public static final ConfigCreator CREATOR = new ConfigCreator(null);

    private final String appId;
    private final String unitId;
    private final int adType;
    private final String resourceId;
    private final String originImpressionUrl;
    private final String originAppendParams;
    private final OWSetting setting;

    public static final class ConfigCreator implements Parcelable.Creator<OWConfig> {

        private ConfigCreator() {}

        /**
         * The marker argument is ignored; this only forwards to the private constructor so the
         * outer class can create CREATOR.
         */
        public /* synthetic */ ConfigCreator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override // android.os.Parcelable.Creator
        public OWConfig[] newArray(int size) {
            // The array's elements start out null.
            return new OWConfig[size];
        }

        @Override // android.os.Parcelable.Creator
        public OWConfig createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new OWConfig(parcel);
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // 0 means no special objects such as file descriptors are flattened into this parcelable.
        return 0;
    }

    /**
     * Intrinsics.areEqual is null-safe, so two null fields count as equal, while one null and one
     * non-null field do not.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OWConfig)) {
            return false;
        }
        OWConfig other = (OWConfig) obj;
        if (!Intrinsics.areEqual(this.appId, other.appId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.unitId, other.unitId)) {
            return false;
        }
        if (this.adType != other.adType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.resourceId, other.resourceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.originImpressionUrl, other.originImpressionUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.originAppendParams, other.originAppendParams)) {
            return false;
        }
        // The setting is compared through OWSetting's own equals.
        return Intrinsics.areEqual(this.setting, other.setting);
    }

    /**
     * Multiply-by-31 chain over the fields in equals order, with null counting as 0. With every
     * reference null and adType 3, the result is 3 × 31⁴ = 2770563.
     */
    public int hashCode() {
        String appId = this.appId;
        int result = (appId != null ? appId.hashCode() : 0) * 31;
        String unitId = this.unitId;
        int result2 = (((result + (unitId != null ? unitId.hashCode() : 0)) * 31) + this.adType) * 31;
        String resourceId = this.resourceId;
        int result3 = (result2 + (resourceId != null ? resourceId.hashCode() : 0)) * 31;
        String originImpressionUrl = this.originImpressionUrl;
        int result4 = (result3 + (originImpressionUrl != null ? originImpressionUrl.hashCode() : 0)) * 31;
        String originAppendParams = this.originAppendParams;
        int result5 = (result4 + (originAppendParams != null ? originAppendParams.hashCode() : 0)) * 31;
        OWSetting setting = this.setting;
        return result5 + (setting != null ? setting.hashCode() : 0);
    }

    /**
     * Gives "OWConfig(appId=a, unitId=b, adType=3, ...)", and null fields print as "null".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("OWConfig(appId=");
        builder.append(this.appId);
        builder.append(", unitId=");
        builder.append(this.unitId);
        builder.append(", adType=");
        builder.append(this.adType);
        builder.append(", resourceId=");
        builder.append(this.resourceId);
        builder.append(", originImpressionUrl=");
        builder.append(this.originImpressionUrl);
        builder.append(", originAppendParams=");
        builder.append(this.originAppendParams);
        builder.append(", setting=");
        builder.append(this.setting);
        builder.append(')');
        return builder.toString();
    }

    /**
     * Each read* accessor returns the same field as the matching get* accessor, for example
     * readAdTypeId and getAdType.
     */
    public final String readAppId() {
        return this.appId;
    }

    public final String readUnitId() {
        return this.unitId;
    }

    public final int readAdTypeId() {
        return this.adType;
    }

    public final String readResourceId() {
        return this.resourceId;
    }

    public final String readImpressionUrl() {
        return this.originImpressionUrl;
    }

    public final String readAppendParams() {
        return this.originAppendParams;
    }

    public final OWSetting readSetting() {
        return this.setting;
    }

    public final int getAdType() {
        return this.adType;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getOriginAppendParams() {
        return this.originAppendParams;
    }

    public final String getOriginImpressionUrl() {
        return this.originImpressionUrl;
    }

    public final String getResourceId() {
        return this.resourceId;
    }

    public final OWSetting getSetting() {
        return this.setting;
    }

    public final String getUnitId() {
        return this.unitId;
    }

    /**
     * Reads two strings, an int, three strings and then the setting, matching the order in
     * writeToParcel. A change to either method must be made in both. OWSetting's class loader lets
     * the nested parcelable be found.
     */
    public OWConfig(Parcel parcel) {
        this(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), (OWSetting) parcel.readParcelable(OWSetting.class.getClassLoader()));
    }

    /**
     * No null checks, so any reference field may be null.
     */
    public OWConfig(String appId, String unitId, int adType, String resourceId, String originImpressionUrl, String originAppendParams, OWSetting setting) {
        this.appId = appId;
        this.unitId = unitId;
        this.adType = adType;
        this.resourceId = resourceId;
        this.originImpressionUrl = originImpressionUrl;
        this.originAppendParams = originAppendParams;
        this.setting = setting;
    }

    // Each set bit in mask keeps the current value of the matching field instead of the given argument
    public static OWConfig copy$default(OWConfig config, String appId, String unitId, int adType, String resourceId, String originImpressionUrl, String originAppendParams, OWSetting setting, int mask, Object marker) {
        // Mask bits 1, 2, 4, 8, 16, 32 and 64 follow the parameter order. For example, mask 5
        // (1|4) keeps the current appId and adType and takes the other five fields from the
        // arguments. The marker is not used.
        return config.copy((mask & 1) != 0 ? config.appId : appId, (mask & 2) != 0 ? config.unitId : unitId, (mask & 4) != 0 ? config.adType : adType, (mask & 8) != 0 ? config.resourceId : resourceId, (mask & 16) != 0 ? config.originImpressionUrl : originImpressionUrl, (mask & 32) != 0 ? config.originAppendParams : originAppendParams, (mask & 64) != 0 ? config.setting : setting);
    }

    public final OWConfig copy(String appId, String unitId, int adType, String resourceId, String originImpressionUrl, String originAppendParams, OWSetting setting) {
        // Every value comes from the arguments; to keep current values, use copy$default.
        return new OWConfig(appId, unitId, adType, resourceId, originImpressionUrl, originAppendParams, setting);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // A null parcel writes nothing and does not throw.
        if (parcel != null) {
            parcel.writeString(this.appId);
            parcel.writeString(this.unitId);
            parcel.writeInt(this.adType);
            parcel.writeString(this.resourceId);
            parcel.writeString(this.originImpressionUrl);
            parcel.writeString(this.originAppendParams);
            // The caller's flags are passed on to the nested setting's own writeToParcel.
            parcel.writeParcelable(this.setting, flags);
        }
    }
}
