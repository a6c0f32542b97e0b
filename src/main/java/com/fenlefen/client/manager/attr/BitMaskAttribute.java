/*
 * Shows an integer bit field as a group of SWT checkboxes, one per entry of masks, labelled by
 * names at the same index. Each box goes into checkBoxes and is mapped to its mask in maskTable.
 * initialize parses the stored decimal string and ticks each box whose mask shares a bit with it;
 * getCurrentValue ORs the masks of the ticked boxes back into a decimal string. The dynamic
 * constructor builds only the empty panel, and callers then add boxes one at a time with
 * addButton.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class BitMaskAttribute extends ScreenAttributeBase {

    /**
     * masks[i] and names[i] describe the same checkbox, so names needs at least as many entries as
     * masks or createPanel throws while building the boxes.
     */
    protected int [] masks;
    protected String [] names;

    protected Composite component; 
    
    protected SelectionListener listener = null;
    
    protected Vector checkBoxes = new Vector();
    /**
     * Both setScreenValue and getIntValue iterate this table, so only boxes registered here take
     * part in reading or writing the value.
     */
    protected Hashtable/*<Button,Integer>*/ maskTable = new Hashtable();

    /*
     Fire the selection event when hitting in setScreenValue.
    */
    protected boolean fireEvent = false;
    
    public BitMaskAttribute(Composite parent, String fieldName, int [] masks, 
    	String [] names, int numberColumns ) 
{
	super( fieldName );        
	this.name = fieldName;
	this.masks = masks;
	this.names = names;

	// All checkboxes are created right away, one per mask.
	component = createPanel( parent, numberColumns );
}


    public BitMaskAttribute(Composite parent, String fieldName, int [] masks, 
    	String [] names ) {

	this( parent, fieldName, masks, names, 1 );           

    }

    
   public BitMaskAttribute(Composite parent, String fieldName, int [] masks, 
    	String [] names, int numberColumns, boolean isDynamic ) {

	super( fieldName );        
	this.name = fieldName;
	this.masks = masks;
	this.names = names;
	
	// Unlike the other constructors, no checkboxes are created here; addButton must be called for
	// each index that should appear.
	component = createDynamicPanel( parent, numberColumns );           

    }

  public Composite createDynamicPanel( Composite parent, int numberColumns ) 
{
	Composite container = new Composite( parent, SWT.NONE );
	GridLayout layout = new GridLayout();

	// minimal vertical margin.
	layout.marginHeight = 1;
	  
	layout.numColumns = numberColumns;  
	  
	container.setLayout(layout);
	GridData gridData = new GridData(GridData.FILL_HORIZONTAL);  
	container.setLayoutData(gridData);

        return container;
}

  public Button addButton ( int i, int colSpan )
{
  // Relies on getControl returning the panel built by createDynamicPanel; the index i selects both
  // the label and the mask.
  Composite container = (Composite)getControl();
  Button box = new Button(container,SWT.CHECK);
  
  box.setLayoutData( SWTUtil.getHorizontalSpanGrid(colSpan));
  box.setText(names[i]);
  
  // add to the local vector of checkboxes, so we can
  // query each box in this class locally.
  checkBoxes.add( box );

  // Registering the box here is what makes it count in getIntValue and respond to setScreenValue.
  maskTable.put( box, new Integer(masks[i]));
  return box;
}

    public Composite createPanel( Composite parent, int numberColumns ) 
    {
	Composite container = new Composite( parent, SWT.NONE );
	GridLayout layout = new GridLayout();

	layout.numColumns = numberColumns;  
	container.setLayout(layout);
	GridData gridData = new GridData(GridData.FILL_HORIZONTAL);  
	container.setLayoutData(gridData);

	// Boxes are laid out in mask order; with numberColumns 2 and four masks they fill two rows of
	// two.
	int childCount = masks.length;
	for ( int i = 0; i < childCount; i++ ) {
    
		    Button box = new Button(container,SWT.CHECK);
		    box.setText(names[i]);
		    
		    // add to the local vector of checkboxes, so we can
		    // query each box in this class locally.
		    checkBoxes.add( box );

		    maskTable.put( box, new Integer(masks[i]));
	      }
	
	return container;
    }
    
    public Vector getCheckBoxes()
{
	return checkBoxes;
}

    public Button getCheckBoxForName ( String name ) {
	    if ( checkBoxes == null ) {
		    return null; 
		  }

	  // Matches on the exact label text; if two boxes share a label, the first one created is
	  // returned.
	  for (int i=0;i<checkBoxes.size();i++) {

		    Button box = (Button)checkBoxes.get(i);
		    String textvalue = box.getText();
		    if (textvalue.equals(name)) {
			      return box;
			    }
		}
	    return null;
}


    /*
		if this flag is set, fire the selection event on each checkbox when
		the screen value is set.
    */
    public void setFireSelectionEvent( boolean flag ) {
            fireEvent = flag;
    }
    
    private void setScreenValue ( String value ) {
	    // A null or empty value becomes "0", which unticks every box.
	    if ( value == null || value.length() <= 0 ) {
		    // default to 0, so all the checkboxes are
		    // deselected
		    value = "0";

		  }
	   	  
	  // A value that is not a decimal int fails in parseInt before any box is touched; the error
	  // is traced and all boxes keep their state.
	  try {
		      
		    int intValue = Integer.parseInt(value);	
		    Enumeration enu = maskTable.keys();
		    while( enu.hasMoreElements()) {
		    
			      Button box = (Button)enu.nextElement();
			      Integer mask = (Integer)maskTable.get(box);
			      
			      boolean selected = false;
			      // A box is ticked when any bit of its mask is set in the value. For example,
			      // value 5 (binary 101) ticks masks 1 and 4 and unticks mask 2.
			      if ( (intValue&mask.intValue()) > 0 ) {
				        selected = true;
				      }
			      
			      box.setSelection(selected);
			      
			      // Events are fired in hashtable order rather than mask order, and for every box,
			      // whether or not its state changed.
			      if ( fireEvent ) {
				        fireSelectionEvent( box );
				      }
			  	  }
	    }
	  catch (Exception e) {
		    Trace.error( "Problem in setting the screen value for the BitMaskAttribute " 
			    + name + " with value " + value );
		  }
	   	  
    }
   

   public boolean initialize( Value init ) {
	   	  // init must be non-null; its data string is handed to setScreenValue, and true is
	   	  // returned even when parsing failed.
	   	  String value = init.getData();

	   	  Trace.debug("BitMaskAttribute, the initial value is " + value );

	   	  setScreenValue( value );

	   	  return true;               
   }

   public Control getControl() {
	   	  return component;
   }

   public void setEnabled(boolean enable) 
	{
		Vector boxes = getCheckBoxes(); 
		for ( int i = 0; i < boxes.size(); i++ ) 
		{
        	Button btn = (Button)boxes.get(i);
        	btn.setEnabled( enable );
		}    		
	}
	
    /*
      enable the checkbox with the name specified.
    */
    public void setEnabled ( String name, boolean enable ) {
	    // Unknown names are ignored. Disabling also unticks the box, so a disabled option never
	    // adds its bit in getIntValue.
	    Button box = getCheckBoxForName(name);
	    if ( box == null ) {
		    return;
		  }

	  if ( !enable ) {
		    box.setSelection(false);
		  }

	  box.setEnabled(enable);
}        

    public void setVisible( String name, boolean enable ) {
	    Button box = getCheckBoxForName(name);
	    if ( box == null ) {
		    return;
		  }

	  // Hiding does not clear the tick, so a hidden box that is ticked still adds its bit to the
	  // value.
	  box.setVisible( enable );
}        

	    
	public void enableControl( boolean enabled ) 
{
        // Unlike setEnabled(boolean), this walks the panel's children recursively and, when
        // disabling, unticks every Button it finds.
        enableControl(component.getChildren(),enabled);
}

     
	private void enableControl( Control [] kids, boolean enabled ) 
{
        if ( kids == null || kids.length <= 0 ) {
	        return;
		}
       
        for ( int i = 0; i < kids.length; i++ ) {
	        Control child = kids[i];
			  if ( child instanceof Button  ) {
				if ( !enabled ) {
			        ((Button)child).setSelection( false );       
			        }
	        }	
	        child.setEnabled(enabled);

	      
	        if ( child instanceof Composite ) {
		        enableControl( ((Composite)child).getChildren(), enabled );       
		    }
}
}
	 public Value getCurrentValue() {
	   	 // For ticked masks 1 and 4 the stored value is the string "5".
	   	 int value = getIntValue();
	   	 
	   	  Integer theValue = new Integer( value ); 
	   	  return new Value( theValue.toString());
    }
    	 
    public int getIntValue() {
	   	  int value = 0;
	   	  // Masks are ORed, so overlapping bits count once: ticked masks 3 and 1 give 3, not 4.
	   	  Enumeration enu = maskTable.keys();
		      while( enu.hasMoreElements()) {
			       
			        Button box = (Button)enu.nextElement();
			        Integer mask = (Integer)maskTable.get(box);
			        
			        if ( box.getSelection()) {
                                     // or in the value
                                     value |= mask.intValue();
                                   }
                      }
	    return value;
    }    	    

    public void addSelectionListener(SelectionListener listener) 
{
	  if ( listener == null ) {
		    return;
		  }
	  // Only the last listener passed is remembered, so removeSelectionListener detaches just that
	  // one. Boxes added afterwards by addButton do not receive it.
	  this.listener = listener;
	  Vector checkBoxes = getCheckBoxes();

	  for ( int i = 0; i < checkBoxes.size(); i++ ) {
		    Button btn = (Button)checkBoxes.get(i);
		    btn.addSelectionListener(listener);
		  }
}
public void removeSelectionListener() 
{
	  if ( listener == null ) {
		    return;
		  }
	    try {
		      Vector checkBoxes = getCheckBoxes();

		      for ( int i = 0; i < checkBoxes.size(); i++ ) {
			        Button btn = (Button)checkBoxes.get(i);
			        btn.removeSelectionListener(listener);
			      }
	    }
	  catch (Exception e) {
		    Trace.error("Error removing the selection listener from button");
		  }

}
    public boolean hasValue() {
        // True when the combined value is positive; with nothing ticked it is 0, so the result is
        // false.
        if ( Integer.parseInt(getCurrentValue().getData()) > 0 ) {
            return true;
        }
        return false;
    }

}
