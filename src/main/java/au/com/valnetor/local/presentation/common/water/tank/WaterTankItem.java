/*
 * Holds one mutable water tank entry (cleaning state, title, level and visibility) with value
 * equality and hashing over all four fields. The no-argument constructor goes through the mask
 * constructor, which substitutes a default for each field whose bit is set before the main
 * constructor null-checks type and title.
 */
package au.com.valnetor.local.presentation.common.water.tank;

import au.com.valnetor.local.domain.cleaning.state.CleaningState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WaterTankItem {

	private CleaningState type;

	private String title;

	private int level;

	private boolean visible;

	public WaterTankItem() {
		// Mask 15 is binary 1111, so all four defaults apply: DIRTY, an empty title, level 1 and
		// visible. The null arguments are therefore never used.
		this(null, null, 0, false, 15, null);
	}

	public final CleaningState getType() {
		return type;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public WaterTankItem(CleaningState type, String title, int level, boolean visible) {
		Intrinsics.checkNotNullParameter(type, "type");
		Intrinsics.checkNotNullParameter(title, "title");
		this.type = type;
		this.title = title;
		this.level = level;
		this.visible = visible;
	}

	public WaterTankItem(CleaningState type, String title, int level, boolean visible, int mask, DefaultConstructorMarker marker) {
		// Bit 1 picks the default type, 2 the title, 4 the level and 8 the visibility. For
		// example, mask 6 keeps the given type and visibility but uses an empty title and level 1.
		this((mask & 1) != 0 ? CleaningState.DIRTY : type, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? 1 : level, (mask & 8) != 0 ? true : visible);
	}

	public final void setType(CleaningState type) {
		Intrinsics.checkNotNullParameter(type, "<set-?>");
		this.type = type;
	}

	public final void setTitle(String title) {
		Intrinsics.checkNotNullParameter(title, "<set-?>");
		this.title = title;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final String getTitle() {
		return title;
	}

	public final int getLevel() {
		return level;
	}

	public final boolean getVisible() {
		return visible;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof WaterTankItem)) {
			return false;
		}
		WaterTankItem waterTankItem = (WaterTankItem) obj;
		if (type != waterTankItem.type) {
			return false;
		}
		if (!Intrinsics.areEqual((Object) title, (Object) waterTankItem.title)) {
			return false;
		}
		if (level != waterTankItem.level) {
			return false;
		}
		return visible == waterTankItem.visible;
	}

	public int hashCode() {
		// Folds the fields in equals order with multiplier 31, so items that are equal in all four
		// fields always hash alike.
		int hashCode = ((((type.hashCode() * 31) + title.hashCode()) * 31) + level) * 31;
		return hashCode + (visible ? 1 : 0);
	}

	public String toString() {
		return "WaterTankItem(type=" + type + ", title=" + title + ", level=" + level + ", visible=" + visible + ")";
	}
}
