/*
 * Wraps a label provider and an optional decorator. Text, image, font and color requests go to the
 * wrapped provider, and any non-null result from the decorator replaces the plain one. When the
 * store selected at construction supports environmentalization, entity rows that have environment
 * settings get a special icon in column 0 and a bold font, and other columns with a setting show
 * blank text. Listeners are registered on this object, the provider and the decorator together,
 * and removed from all of them in reverse order.
 */
package com.fenlefen.client.manager;

import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.es.Entity;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IColorDecorator;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontDecorator;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * A label provider that can have a decorator overlaid. A decorator can change images, color, text
 * and font properties and is fully orthogonal to label providers.
 */
public class DecoratingLabelProvider extends LabelProvider implements ITableLabelProvider, IFontProvider, ITableFontProvider, IColorProvider, ITableColorProvider {
	private IBaseLabelProvider provider;
	private ILabelDecorator decorator;
	private ListenerList listeners = new ListenerList();
	/**
	 * This is computed once from the store selected at construction; selecting another store later
	 * does not update it.
	 */
	private boolean storeSupportsEnvironmentalization;
	
	/**
	 * Constructor for DecoratingLabelProvider.
	 * @param provider ImageBaseLabelProvider, non null
	 * @param decorator ILabelDecorator, maybe null indicating
	 *   no decoration
	 */
	public DecoratingLabelProvider(IBaseLabelProvider provider, ILabelDecorator decorator) {
		this.provider = provider;
		this.decorator = decorator;
		this.storeSupportsEnvironmentalization = Capabilities.doesEnvironmentalization(Manager.getInstance().getSelectedEntityStore());
	}
	
	@Override
	public Image getColumnImage(Object element, int columnIndex)
	{
		// A provider that is not a table provider yields a null image for every column.
		Image image = null;
		// testing for ITableLabelProvider implies that it is the
		// superclass of the provider.
		if (provider instanceof ITableLabelProvider)
		{
			image = ((ITableLabelProvider)provider).getColumnImage(
				element, columnIndex);
			if (columnIndex == 0) {
				image = decorateImage(element, image);
				// The environmentalization icon replaces the decorated image, so it takes
				// precedence over the decorator in column 0.
				if (storeSupportsEnvironmentalization && element instanceof EntityTableEntry) {
					Entity entity = ((EntityTableEntry) element).getEntity();
					// hasKey is checked first, so entities without a key are never looked up in
					// the environment settings.
					if (entity.hasKey() && Manager.getInstance().getEnvironmentSettings().findEnvironmentalizedEntity(entity) != null) {
						image = Images.get("environmentalization_on");
					}
				}
			}
		}
		return image;
	}

	@Override
	public Image getImage(Object element) {
		Image image = null;
		if (provider instanceof ILabelProvider) {
			image = ((ILabelProvider)provider).getImage(element);
			image = decorateImage(element, image);
		}
		else {
			// Falls back to LabelProvider's default image.
			image = super.getImage(element);
		}
		return image;
	}

	private Image decorateImage(Object element, Image image) {
		if (decorator != null)
		{
			// A decorator that returns null leaves the original image in place.
			Image decorated = decorator.decorateImage(image, element);
			if (decorated != null)
			{
				return decorated;
			}
		}
		return image;
	}
	
	@Override
	public String getColumnText(Object element, int columnIndex)
	{
		String text = null;
		// testing for ITableLabelProvider implies that it is the
		// superclass of the provider.
		if (provider instanceof ITableLabelProvider)
		{
			text = ((ITableLabelProvider)provider).getColumnText(element, columnIndex);
			// Only the first column is decorated; the other columns may instead be blanked below.
			if (columnIndex == 0) {				
				text = decorateText(element, text);
			} else if (storeSupportsEnvironmentalization && element instanceof EntityTableEntry) {
				Entity entity = ((EntityTableEntry) element).getEntity();
				// The cast requires the table provider to be an EntityTableLabelProvider whenever
				// the element is an EntityTableEntry; the returned column name is the field
				// checked for a setting.
				String lookUpField = ((EntityTableLabelProvider) provider).getColumnName(columnIndex);
				// The cell is blanked when the entity has an environment setting for this column's
				// field.
				if (entity.hasKey() && Manager.getInstance().getEnvironmentSettings().hasEnvironmentSetting(entity, lookUpField, 0)) {
					text = "";
				}
			}
		}
		return text;
	}

	@Override
	public String getText(Object element) {
		String text = null;
		if (provider instanceof ILabelProvider) {
			text = ((ILabelProvider)provider).getText(element);
			text = decorateText(element, text);
		}
		else {
			// Falls back to LabelProvider's default text for the element.
			text = super.getText(element);
		}
		return text;
	}
	
	private String decorateText(Object element, String text) {
		if (decorator != null) {
			String decorated = decorator.decorateText(text, element);
			if (decorated != null) {
				return decorated;
			}
		}
		return text;
	}

	public Color getForeground(Object element)
	{
		Color color = null;
		if (decorator instanceof IColorDecorator)
		{
			// Colors come only from the decorator; the wrapped provider is never asked. Null lets
			// the viewer use its default color.
			color = ((IColorDecorator)decorator).decorateForeground(element);
		}
		return color;
	}

	public Color getForeground(Object element, int columnIndex)
	{
		// Every column gets the same color as the whole row, and the same holds for the background
		// and font.
		return getForeground(element);
	}

	public Color getBackground(Object element)
	{
		Color color = null;
		if (decorator instanceof IColorDecorator)
		{
			color = ((IColorDecorator)decorator).decorateBackground(element);
		}
		return color;
	}

	public Color getBackground(Object element, int columnIndex)
	{
		return getBackground(element);
	}

	public Font getFont(Object element)
	{
		Font font = null;
		if (decorator instanceof IFontDecorator)
		{
			// The bold environmentalization font is applied only inside this branch, so it needs
			// the decorator to be an IFontDecorator.
			font = ((IFontDecorator)decorator).decorateFont(element);
			if (storeSupportsEnvironmentalization && element instanceof EntityTableEntry) {
				Entity entity = ((EntityTableEntry) element).getEntity();
				if (entity.hasKey() && Manager.getInstance().getEnvironmentSettings().findEnvironmentalizedEntity(entity) != null) {
					// The bold font comes from the JFace font registry, which manages its
					// lifetime.
					font = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
				}
			}
		}
		return font;
	}

	public Font getFont(Object element, int columnIndex)
	{
		return getFont(element);
	}

	public void addListener(ILabelProviderListener l) {
		super.addListener(l);
		provider.addListener(l);
		if (decorator != null) {
			decorator.addListener(l);
		}
		// The listener is also kept in this object's own listener list.
		listeners.add(l);
	}

	public void removeListener(ILabelProviderListener l) {
		// Removes the listener from each place addListener registered it, in reverse order.
		listeners.remove(l);
		
		if (decorator != null) {
			decorator.removeListener(l);
		}
		provider.removeListener(l);
		super.removeListener(l);
	}

	public boolean isLabelProperty(Object element, String property) {
		// A property is a label property if either the provider or the decorator reports it as
		// one.
		if (provider.isLabelProperty(element, property)) {
			return true;
		}
		if (decorator != null && decorator.isLabelProperty(element, property)) {
			return true;
		}
		
		return false;
	}

	public void dispose() {
		provider.dispose();
		if (provider != null)
			provider.dispose();
		
		super.dispose();
	}
}
