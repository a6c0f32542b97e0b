package com.fenlefen.client.manager.attr;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Attribute widget for selecting an age. As there is no underlying age
 * attribute type this is implemented as a time unit conversion optimal for
 * human legibility.
 * 
 */
public class AgeAttribute extends QuantizedAttribute {
	public enum AgeUnit {
		/**
		 * Multipliers are in milliseconds; for example 2 HOUR is 2 × 3600000 = 7200000 ms.
		 */
		SEC("SEC", 1000L), MIN("MIN", 60000L), HOUR("HOUR", 3600000L), DAY(
				"DAY", 86400000L);

		public static EnumSet<AgeUnit> ALL = EnumSet.allOf(AgeUnit.class);

		private QuantizedAttribute.Unit	unit;

		AgeUnit(String unit, long msMultiplier) {
			// The "AGE_" prefix is added to make the unit's key, for example "AGE_MIN".
			this.unit = new QuantizedAttribute.Unit("AGE_" + unit,
					msMultiplier);
		}

		public QuantizedAttribute.Unit getUnit() {
			return unit;
		}
	}

	public AgeAttribute(String name, Composite topComp) {
		super(name, topComp);
	}

	public void setAvailableAges(EnumSet<AgeAttribute.AgeUnit> ages) {
		List<QuantizedAttribute.Unit> units = new ArrayList<QuantizedAttribute.Unit>();
		// Iterating an EnumSet follows declaration order, so units are always listed from SEC up
		// to DAY.
		for (AgeUnit size : ages) {
			units.add(size.getUnit());
		}
		setUnits(units);
	}
}
