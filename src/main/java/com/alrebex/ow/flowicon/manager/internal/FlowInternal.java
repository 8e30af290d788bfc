/*
 * Mutable state for one flow unit: its unit key, its drag listener, and four flags for animating,
 * dragging, created and showing. FlowManager finds windows by the key from getUnitKey, and
 * ParentFrameLayout reads the dragging flag to decide whether to claim touch events. Equality,
 * hashing and copying cover all six fields, so changing a flag changes the hash, and an instance
 * used as a hash key must not be changed while it is stored.
 */
package com.alrebex.ow.flowicon.manager.internal;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FlowInternal {
    private boolean animating;
    private boolean created;
    private boolean dragging;
    private final FlowDragListener flowDragListener;
    private boolean showing;
    private final String unitId;

    /**
     * Only the unit id and the drag listener are null-checked; the four flags are stored as given,
     * in the order animating, dragging, created, showing.
     */
    public FlowInternal(String unitId, FlowDragListener flowDragListener, boolean z, boolean z2, boolean z3, boolean z4) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(flowDragListener, "flowDragListener");
        this.unitId = unitId;
        this.flowDragListener = flowDragListener;
        this.animating = z;
        this.dragging = z2;
        this.created = z3;
        this.showing = z4;
    }

    /**
     * Default-argument form: mask bits 4, 8, 16 and 32 reset animating, dragging, created and
     * showing to false, while bits 1 and 2 are not read, so the id and listener are always taken
     * as passed; mask 0x3C gives an instance with every flag false.
     */
    public FlowInternal(String str, FlowDragListener flowDragListener, boolean z, boolean z2, boolean z3, boolean z4, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(str, flowDragListener, (i & 4) != 0 ? false : z, (i & 8) != 0 ? false : z2, (i & 16) != 0 ? false : z3, (i & 32) != 0 ? false : z4);
    }

    /**
     * Positional accessors in constructor order, returning the same fields as the named getters.
     */
    public final String component1() {
        return this.unitId;
    }

    public final FlowDragListener component2() {
        return this.flowDragListener;
    }

    public final boolean component3() {
        return this.animating;
    }

    public final boolean component4() {
        return this.dragging;
    }

    public final boolean component5() {
        return this.created;
    }

    public final boolean component6() {
        return this.showing;
    }

    public final String getUnitKey() {
        return this.unitId;
    }

    public final FlowDragListener getDragListener() {
        return this.flowDragListener;
    }

    public final boolean getAnimating() {
        return this.animating;
    }

    public final boolean getDragging() {
        return this.dragging;
    }

    public final boolean getCreated() {
        return this.created;
    }

    public final boolean getShowing() {
        return this.showing;
    }

    /**
     * Setters change state in place and notify no one; readers such as ParentFrameLayout see the
     * new value on their next call.
     */
    public final void setAnimating(boolean z) {
        this.animating = z;
    }

    public final void setDragging(boolean z) {
        this.dragging = z;
    }

    public final void setCreated(boolean z) {
        this.created = z;
    }

    public final void setShowing(boolean z) {
        this.showing = z;
    }

    public final FlowInternal copy(String unitId, FlowDragListener flowDragListener, boolean z, boolean z2, boolean z3, boolean z4) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(flowDragListener, "flowDragListener");
        return new FlowInternal(unitId, flowDragListener, z, z2, z3, z4);
    }

    /**
     * Copies with per-field defaults: each mask bit from 1 to 32 takes the matching field, in
     * constructor order, from the source instead of the argument. For example, mask 0x37 (bits 1,
     * 2, 4, 16, 32) keeps everything from the source except dragging, which comes from z2.
     */
    public static FlowInternal copy$default(FlowInternal flowInternal, String str, FlowDragListener flowDragListener, boolean z, boolean z2, boolean z3, boolean z4, int i, Object obj) {
        if ((i & 1) != 0) {
            str = flowInternal.unitId;
        }
        if ((i & 2) != 0) {
            flowDragListener = flowInternal.flowDragListener;
        }
        FlowDragListener flowDragListener2 = flowDragListener;
        if ((i & 4) != 0) {
            z = flowInternal.animating;
        }
        boolean z5 = z;
        if ((i & 8) != 0) {
            z2 = flowInternal.dragging;
        }
        boolean z6 = z2;
        if ((i & 16) != 0) {
            z3 = flowInternal.created;
        }
        boolean z7 = z3;
        if ((i & 32) != 0) {
            z4 = flowInternal.showing;
        }
        return flowInternal.copy(str, flowDragListener2, z5, z6, z7, z4);
    }

    @Override
    public String toString() {
        return "FlowInternal(unitId=" + this.unitId + ", flowDragListener=" + this.flowDragListener + ", isAnim=" + this.animating + ", isDrag=" + this.dragging + ", isCreated=" + this.created + ", isShow=" + this.showing + ')';
    }

    @Override
    public int hashCode() {
        // Folds all six fields with the multiplier 31, counting each flag as 1 or 0; int overflow
        // wraps silently, and the fields used match those compared in equals.
        return (((((((((this.unitId.hashCode() * 31) + this.flowDragListener.hashCode()) * 31) + (this.animating ? 1 : 0)) * 31) + (this.dragging ? 1 : 0)) * 31) + (this.created ? 1 : 0)) * 31) + (this.showing ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlowInternal)) {
            return false;
        }
        FlowInternal flowInternal = (FlowInternal) obj;
        // Listeners are compared by their own equals, so two states are equal only when the
        // listener, the id and all four flags all match.
        return Intrinsics.areEqual(this.unitId, flowInternal.unitId) && Intrinsics.areEqual(this.flowDragListener, flowInternal.flowDragListener) && this.animating == flowInternal.animating && this.dragging == flowInternal.dragging && this.created == flowInternal.created && this.showing == flowInternal.showing;
    }
}
