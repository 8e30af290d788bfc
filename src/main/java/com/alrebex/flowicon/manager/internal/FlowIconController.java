/*
 * Holds a flow unit's id, its view event callback and four mutable flags (animating, dragging,
 * created, shown) as a value-style data holder. The six-argument constructor rejects a null id or
 * listener, while the masked constructor and copy$default fill defaulted arguments bit by bit from
 * the mask. equals and hashCode use all six fields, including the mutable flags, so a controller
 * changed after being placed in a hash-based collection may no longer be found there.
 * getUnitIdString and getUnitId return the same field, and so do each pair of flag getters.
 */
package com.alrebex.flowicon.manager.internal;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FlowIconController {
    private final String unitId;
    private final ViewEventCallback flowDragListener;
    private boolean isAnim;
    private boolean isDrag;
    private boolean isCreated;
    private boolean isShow;

    public FlowIconController(String unitId,
                              ViewEventCallback flowDragListener,
                              boolean isAnim,
                              boolean isDrag,
                              boolean isCreated,
                              boolean isShow) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(flowDragListener, "flowDragListener");
        this.unitId = unitId;
        this.flowDragListener = flowDragListener;
        this.isAnim = isAnim;
        this.isDrag = isDrag;
        this.isCreated = isCreated;
        this.isShow = isShow;
    }

    // flags whose bit is set in mask fall back to false
    public FlowIconController(String unitId,
                              ViewEventCallback flowDragListener,
                              boolean isAnim,
                              boolean isDrag,
                              boolean isCreated,
                              boolean isShow,
                              int mask,
                              DefaultConstructorMarker marker) {
        // Bits 1 and 2 are ignored here because id and listener have no default; for example mask
        // 0x14 forces isAnim and isCreated to false and keeps isDrag and isShow as passed.
        this(unitId,
                flowDragListener,
                (mask & 4) != 0 ? false : isAnim,
                (mask & 8) != 0 ? false : isDrag,
                (mask & 0x10) != 0 ? false : isCreated,
                (mask & 0x20) != 0 ? false : isShow);
    }

    // arguments whose bit is set in mask are taken from the given controller
    public static FlowIconController copy$default(FlowIconController controller,
                                                  String unitId,
                                                  ViewEventCallback flowDragListener,
                                                  boolean isAnim,
                                                  boolean isDrag,
                                                  boolean isCreated,
                                                  boolean isShow,
                                                  int mask,
                                                  Object marker) {
        // For example mask 0x21 keeps the controller's unitId and isShow and takes the other four
        // values from the arguments; the marker is never read.
        return controller.copy((mask & 1) != 0 ? controller.unitId : unitId,
                (mask & 2) != 0 ? controller.flowDragListener : flowDragListener,
                (mask & 4) != 0 ? controller.isAnim : isAnim,
                (mask & 8) != 0 ? controller.isDrag : isDrag,
                (mask & 0x10) != 0 ? controller.isCreated : isCreated,
                (mask & 0x20) != 0 ? controller.isShow : isShow);
    }

    public final FlowIconController copy(String unitId,
                                         ViewEventCallback flowDragListener,
                                         boolean isAnim,
                                         boolean isDrag,
                                         boolean isCreated,
                                         boolean isShow) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(flowDragListener, "flowDragListener");
        // Always builds a new controller, so the receiver's flags stay as they were.
        return new FlowIconController(unitId, flowDragListener, isAnim, isDrag, isCreated, isShow);
    }

    public final String getUnitIdString() {
        return unitId;
    }

    public final ViewEventCallback getDragListener() {
        return flowDragListener;
    }

    public final boolean isAnimating() {
        return isAnim;
    }

    public final boolean isDragging() {
        return isDrag;
    }

    public final boolean isCreatedFlag() {
        return isCreated;
    }

    public final boolean isShowing() {
        return isShow;
    }

    public final String getUnitId() {
        return unitId;
    }

    public final ViewEventCallback getFlowDragListener() {
        return flowDragListener;
    }

    public final boolean isAnim() {
        return isAnim;
    }

    /**
     * The setters change the object in place, which also changes its equals result and hash code.
     */
    public final void setAnim(boolean isAnim) {
        this.isAnim = isAnim;
    }

    public final boolean isDrag() {
        return isDrag;
    }

    public final void setDrag(boolean isDrag) {
        this.isDrag = isDrag;
    }

    public final boolean isCreated() {
        return isCreated;
    }

    public final void setCreated(boolean isCreated) {
        this.isCreated = isCreated;
    }

    public final boolean isShow() {
        return isShow;
    }

    public final void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any non-controller, including null, compares unequal.
        if (!(other instanceof FlowIconController)) {
            return false;
        }
        FlowIconController that = (FlowIconController) other;
        if (!Intrinsics.areEqual(unitId, that.unitId)) {
            return false;
        }
        if (!Intrinsics.areEqual(flowDragListener, that.flowDragListener)) {
            return false;
        }
        if (isAnim != that.isAnim) {
            return false;
        }
        if (isDrag != that.isDrag) {
            return false;
        }
        if (isCreated != that.isCreated) {
            return false;
        }
        return isShow == that.isShow;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order, giving unitId·31⁵ + listener·31⁴ + anim·31³ +
        // drag·31² + created·31 + show with int overflow wrapping; flipping isShow changes the
        // hash by 1 and flipping isCreated by 31.
        int result = unitId.hashCode() * 31;
        int listenerHash = flowDragListener.hashCode();
        int hash1 = (result + listenerHash) * 31;
        int anim = this.isAnim ? 1 : 0;
        int hash2 = (hash1 + anim) * 31;
        int drag = this.isDrag ? 1 : 0;
        int hash3 = (hash2 + drag) * 31;
        int created = this.isCreated ? 1 : 0;
        int hash4 = (hash3 + created) * 31;
        int show = this.isShow ? 1 : 0;
        return hash4 + show;
    }

    @Override
    public String toString() {
        // The text is prefixed with FlowInternal rather than the class name, and the listener is
        // printed with its own toString.
        return "FlowInternal(unitId=" + this.unitId + ", flowDragListener=" + this.flowDragListener + ", isAnim=" + this.isAnim + ", isDrag=" + this.isDrag + ", isCreated=" + this.isCreated + ", isShow=" + this.isShow + ')';
    }

}
