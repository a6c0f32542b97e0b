package com.fenlefen.client.manager.attr;

import com.fenlefen.el.Selector;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A Quantized Attribute is similar to a number attribute in so far that it handles 
 * numbers but is primarily used for the storage of values like seconds, minutes and hours.
 * It provides the user interface to collect both a text value, and a value that indicates
 * the unit of that value such as minutes or seconds.
 */
public abstract class QuantizedAttribute extends NumberAttribute
{
  private Combo cbQuantumNames;

  /**
   * Units are ordered by multiplier. The TreeSet treats two units with the same multiplier as
   * equal and keeps only one of them.
   */
  public static class Unit implements Comparable<Unit>
  {
    public long unitMultiplier;
    public String labelResource;

    public Unit()
    {}

    public Unit(String lblRes, long multi)
    {
      unitMultiplier = multi;
      labelResource = lblRes;
    }

    public int compareTo(Unit o) {
      return Long.compare(unitMultiplier, o.unitMultiplier);
    }

    public long getUnitMultiplier() {
      return unitMultiplier;
    }

    public String getLabelResource() {
      return labelResource;
    }
  }

  private TreeSet<Unit> units = new TreeSet<Unit>();
  private List<Unit> indexedUnits = new ArrayList<Unit>(); // to maintain sync with order of combo

  public QuantizedAttribute(final String name, final Composite parent)
  {
    super(name, parent);
    cbQuantumNames = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
  }

  /**
   * Callers must pass units in ascending multiplier order with no equal multipliers. The combo
   * shows the sorted set while getText indexes indexedUnits in the given order, so otherwise the
   * shown and applied units differ.
   */
  protected void setUnits(Collection<Unit> newUnits) {
    this.units.clear();
    this.units.addAll(newUnits);
    indexedUnits.clear();
    indexedUnits.addAll(Arrays.asList(newUnits.toArray(new Unit[]{})));
    updateCombo();
  }

  private void updateCombo() {
    List<String> labels = new ArrayList<String>();
    for(Unit u: units) {
      labels.add(getString(u.getLabelResource()));
    }
    cbQuantumNames.setItems(labels.toArray(new String[]{}));
  }

  public boolean initialize(final Value initValue)
  {
    // Only the first call has any effect; later calls return true without touching the text.
    if (!isInitialized()) {
      String numberStr = initValue.getData();

      if (numberStr != null && numberStr.length() > 0) {

        Selector<String> wild = new Selector(numberStr, String.class);
        if (wild.containsWildcards()) {
            // Then just set the text field with the value as it is
            //   instead of trying to divide by units, etc.
            setText(numberStr);

        } else {
          try {
            long val = Long.parseLong(numberStr);
            // The stored value is silently clamped to the range before display.
            val = Math.min(Math.max(val, getMin()), getMax());

            // With multipliers 1, 60 and 3600, a value of 7200 selects 3600 and shows 2, while 90
            // selects 1 and shows 90.
            Unit selectedUnit = getUnit(val);
            setSelectedUnit(selectedUnit);

            long displayVal = val / selectedUnit.unitMultiplier;
            setText(Long.toString(displayVal));

          } catch(NumberFormatException exp) {
            Trace.error(exp);
            setText(numberStr);
          }

        }
      } else {
        setText("");
      }

      inited = true;
    }
	return true;    
  }

  /**
   * Returns the typed number times the selected multiplier, so validation and the stored value are
   * in base units. For example, "2" with 60 selected gives "120".
   */
  public String getText() {
    String txt = super.getText();
    if (txt != null && txt.length() > 0) {
        Selector<String> wild = new Selector(txt, String.class);
        if (wild.containsWildcards()) {
            // If we have wildcards then we can't mess with the text
            //  value - just jump back
            return txt;
        }

      try {
        Long l = new Long(txt);

        // A unit must be selected; index -1 throws IndexOutOfBoundsException, which is not caught
        // here.
        Unit u = indexedUnits.get(cbQuantumNames.getSelectionIndex());
        l = l.longValue() * u.unitMultiplier;
        return Long.toString(l);
      } catch (NumberFormatException exp) {
        Trace.error(exp);
        return txt;
      }
    } else {
      return txt;
    }
  }

  public Combo getComboControl() {
    return cbQuantumNames;
  }

  private void setSelectedUnit(Unit u) {
    // The combo index equals the number of units with a smaller multiplier, matching the sorted
    // order used by updateCombo.
    cbQuantumNames.select(units.headSet(u).size());
  }

  /**
   * Zero, negative values, or values no unit divides fall back to the smallest unit. At least one
   * unit must be set, because first() throws on an empty set.
   */
  private Unit getUnit(long val) {
    // Compute quanta
    // - works by iterating over units from largest to smallest, first unit it fits into wins.
    Unit selectedUnit = units.first();
    if (val > 0) {
      for (Unit u : units.descendingSet()) {
        if ((val % u.unitMultiplier) == 0) {
          selectedUnit = u;
          break;
        }
      }
    }
    return selectedUnit;
  }

  protected String getRangeValidationErrorMsg(long val)
  {
    Unit minUnit = getUnit(getMin());
    Unit maxUnit = getUnit(getMax());
    Unit valUnit = getUnit(val);

    String msg = null;

    // A range message is used only when a maximum was set; otherwise only the minimum is reported.
    boolean hasMax = getMax() != Long.MAX_VALUE;

    long valInUnits = val / valUnit.unitMultiplier;
    long minInUnits = getMin() / minUnit.unitMultiplier;

    if (hasMax) {
      long maxInUnits = getMax() / maxUnit.unitMultiplier;
      msg = getFormattedString("INVALID_QUANTIZED_NUMBER_ENTERED_RANGE_ERROR",
        getDisplayName(), valInUnits, getString(valUnit.labelResource),
        minInUnits, getString(minUnit.labelResource),
        maxInUnits, getString(maxUnit.labelResource));
    }
    else {
      msg = getFormattedString("INVALID_QUANTIZED_NUMBER_ENTERED_TOO_SMALL_ERROR",
        getDisplayName(), valInUnits, getString(valUnit.labelResource),
        minInUnits, getString(minUnit.labelResource));
    }

    return msg;
  }
}
