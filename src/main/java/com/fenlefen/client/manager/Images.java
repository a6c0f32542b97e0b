/*
 * Builds a JFace image registry from the entries of an image resource set. Each key maps either to
 * a plain descriptor loaded from a file beside this class, or to an overlay image made of a main
 * image plus corner emblems. The registry is created on the first call to get, getImageDescriptor
 * or getImageRegistry, which walks every key and hands each non-empty value to populate; later
 * calls reuse it.
 */
package com.fenlefen.client.manager;

import com.fenlefen.client.manager.util.EmblemImage;
import com.fenlefen.client.manager.util.OverlayImage;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * read the images from the images resource bundle and create a map from the 
 * name to the Image.
 */
public class Images {

	static class ImageResources extends ResourceBase {
		public ImageResources(Class clazz) {
			super(clazz);
		}
		public String getDefaultFile() {
			return ".images";
		}
		public String getBrandingFile() {
			return ".images_branding";
		}
	}

	static ImageResources resources = new ImageResources(Images.class);
	private static final String COMPOSITE = "COMPOSITE";
	private static final String OVR_TOP_LEFT = "top-left";
	private static final String OVR_TOP_RIGHT= "top-right";
	private static final String OVR_BOTTOM_LEFT = "bottom-left";
	private static final String OVR_BOTTOM_RIGHT = "bottom-right";
	/**
	 * imageRegistry stays null until getImageRegistry first runs; populate writes into it
	 * directly, so it must only be called from there.
	 */
	private static final String OVR_MAIN = "main";	private static ImageRegistry imageRegistry;
	
	public static ImageRegistry getImageRegistry() {
		if(imageRegistry == null) {			
			imageRegistry = new ImageRegistry();
			Enumeration<String> keys = resources.getKeys();
			while(keys.hasMoreElements()) {
				String key = keys.nextElement();
				String value = resources.getResourceString(key);
				if(value != null && value.length() > 0) {
					populate(key, value);
				}
			}
		}
		return imageRegistry;
	}

	public static Image get(String imageName) {
		ImageRegistry reg = getImageRegistry();
		return reg.get(imageName);
	}
	
	public static ImageDescriptor getImageDescriptor(String name)
	{
		ImageRegistry reg = getImageRegistry();
		return reg.getDescriptor(name);
	} 

	/**
	 * A value starting with COMPOSITE is parsed as comma-separated name=file pairs. For example,
	 * "COMPOSITE(main=a.gif, top-right=b.gif)" loses the prefix, has its parentheses turned into
	 * spaces and is trimmed to "main=a.gif, top-right=b.gif", giving a main image and one emblem
	 * with code 2. Every pair must contain "=", and a name other than the five known ones is
	 * loaded but unused.
	 */
	private static void populate(String key, String name) {
		// check if we have a composite for it
		name = name.trim();
		if(name.startsWith(COMPOSITE)) {
			name = name.substring(COMPOSITE.length());
			name =  name.replace(')', ' ').replace('(', ' ').trim();
			Trace.debug("Loading image: " + key);
			List<EmblemImage> overlays = new ArrayList<EmblemImage>();
			Image main = null;
			String[] components = name.split(",");
			Trace.indentEnter();
			for (int i=0; i< components.length; i++) {
				String[] vals = components[i].split("=");		
				String n = vals[0].trim();
				ImageDescriptor descriptor = createDescriptor(vals[1].trim());
				// Corner names map to the codes 1, 2, 8 and 4 that EmblemImage receives; 0 means
				// the component is not an emblem.
				int location = 0;
				if(n.compareTo(OVR_TOP_LEFT)==0) {
					location = 1;
				}
				else if(n.compareTo(OVR_TOP_RIGHT)==0) {
					location = 2;
				}
				else if(n.compareTo(OVR_BOTTOM_LEFT)==0) {
					location = 8;
				}
				else if(n.compareTo(OVR_BOTTOM_RIGHT)==0) {
					location = 4;
				} 
				else if(n.compareTo(OVR_MAIN) == 0) {
					main = descriptor.createImage();
				}
				if(location != 0) {
					overlays.add(new EmblemImage(descriptor.createImage(), location));
					Trace.debug("|"+vals[0].trim() + "|" + vals[1].trim() + "|");
				}
			}
			// Without a main image nothing is registered for the key, so get returns null for it.
			if(main != null) {
				OverlayImage overlay = new OverlayImage(main, overlays);
				imageRegistry.put(key, overlay);
			}
			else {
				Trace.error("Main image is empty for: " + key);				
			}
				// Balances the indentEnter before the loop so later trace output is not left
				// indented.
				Trace.indentLeave();
			return;
		}
		ImageDescriptor descriptor = createDescriptor(name);		
		imageRegistry.put(key, descriptor);		
			}

	
	public static ImageDescriptor createDescriptor(String name) { 
		return createDescriptor(Images.class, name);
		}
		
	/**
	 * Resolves the file relative to clazz. When its data cannot be read, the error is traced but
	 * the descriptor is still returned and registered.
	 */
	public static ImageDescriptor createDescriptor(Class<?> clazz, String name) {
		ImageDescriptor id = ImageDescriptor.createFromFile(clazz, name);
		if (id.getImageData() == null) {
			Trace.error("Couldn't load image data for resource: " + name + " class: " + clazz.getCanonicalName());
	    }
	      return id;
	    }
}
