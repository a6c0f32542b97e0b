package com.fenlefen.client.manager.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/*
 * Embedds an image next to a label allowing images to be changed dynamically.
 */
public class ImageLabel extends Composite {

	Label textLabel = null;
	Label imageLabel = null;
	
	/**
	 * Composite holding an image label on the left and a text label filling the rest of the row.
	 */
	public ImageLabel( Composite parent, String text, Image image ) {
		super( parent, 0 );
		createUI( text, image );
	}
	
	public void createUI( String text, Image image )
	{
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		
		setLayout( layout );
		
		// The image label is always created, even without an image, so the text stays in the
		// second column.
		imageLabel = new Label( this, SWT.NONE );

		if (image != null )
		{
			imageLabel.setImage ( image );
		}
		
		textLabel = new Label( this, SWT.NONE );
		textLabel.setText( text );
		
		GridData gridData = new GridData ();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		textLabel.setLayoutData( gridData );
	}
	
	/*
	 * Update the display with new data.
	 */
	public void setDisplay( String value, Image image ) {
		setText( value );
		setImage( image );
	}
	
	/*
	 * Set the textLabel value
	 */
	public void setText( String text )
	{
		textLabel.setText( text );
	}
	
	/*
	 * Return the current textLabel value.
	 */
	public String getText() {
		return textLabel.getText();
	}
	
	/*
	 * Set the imageLabel value
	 */
	public void setImage( Image image )
	{
		// A null image keeps the previous image; it does not clear it.
		if (image != null) {
			
			imageLabel.setImage( image );
		}
	}
	
	/*
	 * return the current image of the imageLabel
	 */
	public Image getImage() {
		return imageLabel.getImage();
	}
	
	/*
	 * Set the enabled status of the UI
	 */
	public void setEnabled( boolean enabled ) {
		// Overrides Composite.setEnabled to enable only the two labels.
		textLabel.setEnabled( enabled );
		imageLabel.setEnabled( enabled );
	}
	
}
