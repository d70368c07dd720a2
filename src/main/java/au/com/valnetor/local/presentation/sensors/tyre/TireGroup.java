/*
 * Sorts tyre items into front, middle and rear groups, each fixing its own label string and
 * spacing and holding a list of items. The base class keeps the label, list and spacing for shared
 * reads. Each nested subclass keeps the same list again, and its equals, hashCode and toString
 * look only at those items. A no-argument constructor fills a group with a left and a right
 * location-only item for its position. withTireItems swaps the list but keeps the subclass, so
 * label and spacing carry over.
 */
package au.com.valnetor.local.presentation.sensors.tyre;

import au.com.valnetor.core.ui.R;
import au.com.valnetor.local.domain.sensor.position.TyreSensorLocation;
import au.com.valnetor.local.presentation.sensors.tyre.TireSensorItem.TireWithLocationOnly;
import kotlin.collections.CollectionsKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Group of tire items shown under a common label.
 */
public abstract class TireGroup {

    public final int getLabelId() {
        return labelId;
    }

    private final int labelId;

    /**
     * The list is cast, not copied, so the group holds the caller's list instance.
     */
    private TireGroup(int labelId, List<? extends TireSensorItem> tireItems, int spacing) {
        this.labelId = labelId;
        this.tireItems = (List<TireSensorItem>) tireItems;
        this.spacing = spacing;
    }

    public TireGroup(int labelId, List tireItems, int spacing, DefaultConstructorMarker marker) {
        this(labelId, tireItems, spacing);
    }

    /**
     * Builds a new group of the same subtype around the given list, keeping the label and spacing
     * that subtype fixes. For example, a MiddleTireGroup returns a MiddleTireGroup with
     * R.string.lbl_middle_tyre and spacing 8. A subclass other than the three nested ones reaches
     * the throw.
     */
    public final TireGroup withTireItems(List<? extends TireSensorItem> tireItems) {
        if (this instanceof FrontTireGroup) {
            return ((FrontTireGroup) this).copy(tireItems);
        } else if (this instanceof MiddleTireGroup) {
            return ((MiddleTireGroup) this).copy(tireItems);
        } else if (this instanceof BackTireGroup) {
            return ((BackTireGroup) this).copy(tireItems);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    private final List<TireSensorItem> tireItems;

    public List<TireSensorItem> getTireItems() {
        return this.tireItems;
    }

    /**
     * Set per subtype: 0 for front, 8 for middle and rear.
     */
    private final int spacing;

    public int getSpacing() {
        return this.spacing;
    }

    public static final class FrontTireGroup extends TireGroup {

        private final List<TireSensorItem> frontTireItems;

        public FrontTireGroup() {
            // Mask 1 makes the three-argument constructor substitute its default pair of items, so
            // the null list is never stored.
            this(null, 1, null);
        }

        public FrontTireGroup(final List<? extends TireSensorItem> frontTireItems) {
            // Front groups use spacing 0, unlike the other two.
            super(R.string.lbl_front_tyre, frontTireItems, 0, null);
            this.frontTireItems = (List<TireSensorItem>) frontTireItems;
        }

        public FrontTireGroup(List list, int mask, DefaultConstructorMarker marker) {
            // With bit 0x1 set, the list argument is ignored and replaced by FRONT_LEFT and
            // FRONT_RIGHT location-only items; passing mask 2 to each item leaves it not
            // force-disabled.
            this((mask & 0x1) == 0 ? list : CollectionsKt.listOf(new TireWithLocationOnly[]{new TireWithLocationOnly(TyreSensorLocation.FRONT_LEFT, false, 2, null), new TireWithLocationOnly(TyreSensorLocation.FRONT_RIGHT, false, 2, null)}));
        }

        public final FrontTireGroup copy(final List<? extends TireSensorItem> frontTireItems) {
            return new FrontTireGroup(frontTireItems);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof FrontTireGroup)) {
                return false;
            }
            final FrontTireGroup frontTireGroup = (FrontTireGroup) o;
            // Only the item lists are compared; label and spacing need no check because the
            // subtype fixes them.
            return Intrinsics.areEqual((Object) this.frontTireItems, (Object) frontTireGroup.frontTireItems);
        }

        @Override
        public int hashCode() {
            return this.frontTireItems.hashCode();
        }

        @Override
        public String toString() {
            return "Front(frontTireItems=" + this.frontTireItems + ")";
        }
    }

    public static final class MiddleTireGroup extends TireGroup {

        private final List<TireSensorItem> middleTireItems;

        public MiddleTireGroup() {
            this(null, 1, null);
        }

        public MiddleTireGroup(final List<? extends TireSensorItem> middleTireItems) {
            super(R.string.lbl_middle_tyre, middleTireItems, 8, null);
            this.middleTireItems = (List<TireSensorItem>) middleTireItems;
        }

        public MiddleTireGroup(List list, int mask, DefaultConstructorMarker marker) {
            // Same default scheme as the front group, with MIDDLE_LEFT and MIDDLE_RIGHT items.
            this((mask & 0x1) == 0 ? list : CollectionsKt.listOf(new TireWithLocationOnly[]{new TireWithLocationOnly(TyreSensorLocation.MIDDLE_LEFT, false, 2, null), new TireWithLocationOnly(TyreSensorLocation.MIDDLE_RIGHT, false, 2, null)}));
        }

        public final MiddleTireGroup copy(final List<? extends TireSensorItem> middleTireItems) {
            return new MiddleTireGroup(middleTireItems);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MiddleTireGroup)) {
                return false;
            }
            final MiddleTireGroup middleTireGroup = (MiddleTireGroup) o;
            return Intrinsics.areEqual((Object) this.middleTireItems, (Object) middleTireGroup.middleTireItems);
        }

        @Override
        public int hashCode() {
            return this.middleTireItems.hashCode();
        }

        @Override
        public String toString() {
            return "Middle(middleTireItems=" + this.middleTireItems + ")";
        }
    }

    public static final class BackTireGroup extends TireGroup {

        private final List<TireSensorItem> backTireItems;

        public BackTireGroup() {
            this(null, 1, null);
        }

        public BackTireGroup(final List<? extends TireSensorItem> backTireItems) {
            // Rear groups share the middle group's spacing of 8.
            super(R.string.lbl_rear_tyre, backTireItems, 8, null);
            this.backTireItems = (List<TireSensorItem>) backTireItems;
        }

        public BackTireGroup(List list, int mask, DefaultConstructorMarker marker) {
            // Default items here are REAR_LEFT and REAR_RIGHT, shown under the rear tyre label.
            this((mask & 0x1) == 0 ? list : CollectionsKt.listOf(new TireWithLocationOnly[]{new TireWithLocationOnly(TyreSensorLocation.REAR_LEFT, false, 2, null), new TireWithLocationOnly(TyreSensorLocation.REAR_RIGHT, false, 2, null)}));
        }

        public final BackTireGroup copy(final List<? extends TireSensorItem> backTireItems) {
            return new BackTireGroup(backTireItems);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof BackTireGroup)) {
                return false;
            }
            final BackTireGroup backTireGroup = (BackTireGroup) o;
            return Intrinsics.areEqual((Object) this.backTireItems, (Object) backTireGroup.backTireItems);
        }

        @Override
        public int hashCode() {
            return this.backTireItems.hashCode();
        }

        @Override
        public String toString() {
            return "Back(backTireItems=" + this.backTireItems + ")";
        }
    }
}
