/*
 * An image descriptor that paints a base image and then each emblem image over it, in list order,
 * at one of four corners. The result keeps the base image's size, which is read once at
 * construction. The single-emblem constructor places its emblem at the bottom left.
 */
package com.fenlefen.client.manager.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

public class OverlayImage extends CompositeImageDescriptor {
	
	private Image baseImage;
	private List<EmblemImage> overImages = new ArrayList<EmblemImage>();
	private Point sizeOfImage;
	
	public OverlayImage(Image base, Image over){
		this.baseImage = base;
		overImages.add(new EmblemImage(over,8));
		this.sizeOfImage = new Point(base.getBounds().width, base.getBounds().height);
	}
	
	public OverlayImage(Image base, List<EmblemImage> images){
		this.baseImage = base;
		this.overImages = images;
		this.sizeOfImage = new Point(base.getBounds().width, base.getBounds().height);
	}
	@Override
	protected void drawCompositeImage(int width, int height) {
		drawImage(baseImage.getImageData(), 0, 0);
		int dx = 0;
		int dy = 0;
		
		for(int i=0; i<overImages.size(); i++){
			ImageData over = overImages.get(i).getImage().getImageData();
			int style = overImages.get(i).getLocation();
			// Offsets are reset for each emblem, and a location other than 1, 2, 4 or 8 leaves the
			// emblem at the top left. Example: a 16x16 base with a 7x8 emblem at location 4 draws
			// the emblem at (9, 8).
			dx = dy = 0;
			
			// location: 1 top left, 2 top right, 4 bottom right, 8 bottom left
			if (style == 1) { dy = 0; dx = 0; }
			else if(style == 2){ dx = sizeOfImage.x - over.width; }
			else if (style == 4) { dx = sizeOfImage.x - over.width; dy =sizeOfImage.y - over.height; }
			else if (style == 8) { dy =sizeOfImage.y - over.height;}

			drawImage(over, dx, dy);
		}

	}

	@Override
	protected Point getSize() {
		return sizeOfImage;
	}
	
	public Image getImage(){
		return createImage();
	}
	
	

}
