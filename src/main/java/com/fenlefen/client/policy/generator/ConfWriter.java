/*
 * Wraps an entity store so that policy generation can create, read and update entities without
 * handling store exceptions: its helpers catch each EntityStoreException, append it to an error
 * list and return null, the null key or an empty collection instead. Callers inspect getErrors
 * afterwards, and reset starts a fresh list and restarts the counter that touchCircuit uses to
 * number circuit names. Field changes go through setFields, which writes back to the store only
 * when the entity differs from its state before the change. createFilterChain links existing
 * filters through one reference field, and touchPolicyShortcut adds a delegate filter that calls
 * another circuit.
 */
package com.fenlefen.client.policy.generator;

import com.fenlefen.client.policy.Util;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.util.ESPKCollection;
import com.fenlefen.es.util.ShorthandKeyFinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConfWriter
{
	private EntityStore es;
	private List<EntityStoreException> errors;
	private int circuitInc = 0;
	
	public final ShorthandKeyFinder skf;
	
	
	public ConfWriter( EntityStore es)
	{
		this.es = es;
		this.skf = new ShorthandKeyFinder( es);
		reset();
	}

	public void reset()
	{
		this.errors = new ArrayList<EntityStoreException>();
		this.circuitInc = 0;
	}
	
	public List<EntityStoreException> getErrors()
	{
		return errors;
	}
	
	public void setStartFilter( ESPK circuitPK, ESPK startFilterPK)
	{
		Entity e = getEntity( circuitPK);
		setField( e, "start", startFilterPK);
	}	
	
	public ESPK getStartFilter( ESPK circuitPK)
	{
		Entity e = getEntity( circuitPK);
		return e.getReferenceValue( "start");		
	}

	public void setFields( Entity e, Object[] ... objects)
	{
		// The snapshot lets the comparison below skip the store write when nothing changed.
		Entity oldE = e.cloneEntity();
		try
		{
			e.setFields( objects);
		} catch ( EntityStoreException ese) {
			errors.add( ese);
		}
		if ( !oldE.equals( e)) 
		{
			updateEntity( e);
		}
	}
	
	public void setField( Entity e, String name, Object val)
	{
		setFields( e, new Object[][]{ {name, val}});
	}
	
	/**
	 * Pads on the left with zeros to at least three characters, counting the trailing space: 5
	 * gives "05 ", 12 gives "12 " and 123 gives "123 ".
	 */
	private String inc( int inc)
	{
		String num = inc + " ";
		for ( int i = 0; i < 3 - num.length(); i++) num = "0" + num;
		return num;	
	}
	
	public ESPK touchCircuit( ESPK containerPK, String name)
	{
		// Numbers each circuit from the counter, so the third call since reset with "Auth" asks
		// for "02 Auth".
		name = inc( circuitInc++) + name;
		Entity e = touch( containerPK, "FilterCircuit", name);
		// A failed touch has already been recorded in errors and is reported to the caller as the
		// null key.
		return e == null ? EntityStore.ES_NULL_PK : e.getPK();
	}
	
	public Entity touch(ESPK parentPK,String type,String name)
	{
		try
		{
	       return Util.touch(this.es, parentPK, type, name);
		}
		catch (EntityStoreException ese)
		{
			errors.add( ese);
			return null;
		}
	}
	
	public ESPK createFilterChain( String fieldName, List<ESPK> espks)
	{
		return createFilterChain( fieldName, espks.toArray( new ESPK[espks.size()]));
	}
	
	/**
	 * Sets each filter's fieldName reference to the next filter and returns the head, leaving the
	 * last filter's field untouched: for a, b, c it sets a to b and b to c and returns a. An empty
	 * array yields the null key.
	 */
	public ESPK createFilterChain( String fieldName, ESPK ... espks)
	{
		if ( espks.length > 0)
		{
			for ( int i = 0; i < espks.length -1; i++)
			{
				Entity e = getEntity( espks[i]);
				setField( e, fieldName, espks[i+1]);
			}
			return espks[0];
		}
		return EntityStore.ES_NULL_PK;
	}

	/**
	 * Creates a delegate filter in inCircuitPK named after the target circuit, for example "Call
	 * 'Auth'", and points its circuitPK field at the target. Returns the null key when the target
	 * or the filter cannot be obtained.
	 */
	public ESPK touchPolicyShortcut( ESPK inCircuitPK, ESPK toCircuitPK) 
	{
		Entity e = getEntity( toCircuitPK);
		if ( e != null)
		{
			String name = "Call '" + e.getStringValue("name") + "'"; 
			Entity cdf = touch( inCircuitPK, "CircuitDelegateFilter", name);
			if ( cdf != null) 
			{
				setField( cdf, "circuitPK", toCircuitPK);
				return cdf.getPK();
			}
		}
		return EntityStore.ES_NULL_PK;
	}
    
	
	public Entity getEntity( ESPK pk)
	{
		Entity e = null;
		try
		{
			e = es.getEntity( pk);
		} catch ( EntityStoreException ese) {
			errors.add( ese);
		}
		return e;
	}
	
	public void updateEntity( Entity e) 
	{
		try
		{
			es.updateEntity( e);
		} catch ( EntityStoreException ese) {
			errors.add( ese);
		}
	}
	
	public ESPK getReference(String shorthandKey)
	{
	       try
	       {
	          return Util.getReference(this.es, shorthandKey);
	       }
	       catch (EntityStoreException ese)
	       {
	    	 errors.add( ese);
	         // Returns null here rather than the null key that touchCircuit returns on failure.
	         return null;
	       }
	}
	
	public Collection<ESPK> listChildren(ESPK parentPK)
	{
		try
		{
			return this.es.listChildren(parentPK, null);
		} catch ( EntityStoreException ese) {
			errors.add( ese);
			return ESPKCollection.EMPTY_ESPK_COLLECTION;
		}
	}
}
