package com.fenlefen.client.manager.attr;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * The QuantisedAttribute with size units.
 * 
 */
public class SizeAttribute extends QuantizedAttribute
{
    /**
     * The units which this attribute will use.
     */
    public static enum SizeUnit
    {
        /**
         * Decimal units use powers of 1000 and binary units powers of 1024. For example, MB is
         * 1000000 and MIB is 1024 * 1024 = 1048576.
         */
        KB("KB", 1000L),
        MB("MB", 1000000L),
        GB("GB", 1000000000L),
        KIB("KIB", 1024L),
        MIB("MIB", 1048576L),
        GIB("GIB", 1073741824L);

        public static EnumSet<SizeUnit> ALL = EnumSet.allOf(SizeUnit.class);
        private QuantizedAttribute.Unit unit;
        
        SizeUnit(String key, long quantum)
        {
            // The key is prefixed, so KIB becomes "SIZE_KIB".
            this.unit = new QuantizedAttribute.Unit("SIZE_"+key, quantum);
        }
        
        public Unit getUnit()
        {
            return this.unit;
        }
        
     }

    public SizeAttribute(String name, Composite parent)
    {
        super(name, parent);
    }

    /**
     * Sets the available sizes which this attribute can display.
     * 
     * @param availableUnits
     *            The sizes which can be displayed by this attribute.
     */
    public void setAvailableSizes(EnumSet<SizeUnit> availableUnits)
    {
        // EnumSet iterates in declaration order, so the units always go KB, MB, GB, then KIB, MIB,
        // GIB.
        List<QuantizedAttribute.Unit> units = new ArrayList<Unit>();

        for (SizeUnit unit : availableUnits)
        {
            units.add(unit.getUnit());
        }

        setUnits(units);
    }
}
