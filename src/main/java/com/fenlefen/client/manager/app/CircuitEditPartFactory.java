/*
 * Builds the GEF edit parts that draw a circuit: a freeform layer for the circuit, a label box for
 * each filter and an arrow for each link. The circuit part recomputes every filter's position in
 * layout() each time its children are requested. Each filter part reads its position through
 * placeOf when it refreshes its visuals, so layout must run before the boxes refresh. Filter parts
 * listen to their filter and, depending on the property that changed, refresh the circuit, their
 * arrows or only their label.
 */
package com.fenlefen.client.manager.app;

import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.IFilter;
import com.fenlefen.client.circuit.model.Link;
import com.fenlefen.client.manager.filter.GUIFilter;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.common.util.PropDef;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.swt.graphics.Color;

/**
 * Edit parts of the policy view: the circuit is a layer holding one box per filter, laid out in
 * columns by distance from the start filter; success links are green, failure links red.
 */
public class CircuitEditPartFactory implements EditPartFactory {

	/**
	 * Spacing in pixels: column c starts at x = 20 + 200c and row r at y = 20 + 70r.
	 */
	static final int COLUMN_WIDTH = 200;
	static final int ROW_HEIGHT = 70;
	static final int MARGIN = 20;

	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part;
		if (model instanceof Circuit) {
			part = new CircuitPart();
		} else if (model instanceof IFilter) {
			part = new FilterPart();
		} else if (model instanceof Link) {
			part = new LinkPart();
		} else {
			// Models of any other type get no edit part.
			return null;
		}
		part.setModel(model);
		return part;
	}

	static class CircuitPart extends AbstractGraphicalEditPart {
		/**
		 * Positions from the last layout run, keyed by filter; filled when children are requested
		 * and read by the filter parts.
		 */
		private Map<IFilter, Rectangle> places = new HashMap<IFilter, Rectangle>();

		Circuit getCircuit() {
			return (Circuit) getModel();
		}

		protected IFigure createFigure() {
			FreeformLayer layer = new FreeformLayer();
			layer.setLayoutManager(new FreeformLayout());
			return layer;
		}

		protected void createEditPolicies() {
		}

		/**
		 * The filters are laid out again, so every box and link is refreshed, not only the list of
		 * boxes.
		 */
		public void refresh() {
			super.refresh();
			for (Object child : getChildren()) {
				((EditPart) child).refresh();
			}
		}

		protected List<IFilter> getModelChildren() {
			// Positions are recomputed here so that they exist before any new filter box reads
			// them in refreshVisuals.
			layout();
			return getCircuit().getAllFilters();
		}

		/**
		 * Breadth first from the start filter along success then failure links: the column is the
		 * distance from the start; filters that cannot be reached go in a last column.
		 */
		private void layout() {
			places.clear();
			List<IFilter> filters = getCircuit().getAllFilters();
			Map<IFilter, Integer> column = new HashMap<IFilter, Integer>();
			List<IFilter> order = new ArrayList<IFilter>();
			LinkedList<IFilter> queue = new LinkedList<IFilter>();
			IFilter start = getCircuit().getStart();
			// A missing start, or one that is not among the filters, leaves the queue empty, so
			// every filter lands in column 0.
			if (start != null && filters.contains(start)) {
				column.put(start, 0);
				queue.add(start);
			}
			int last = 0;
			while (!queue.isEmpty()) {
				IFilter f = queue.removeFirst();
				order.add(f);
				// Breadth-first order makes a filter's column its shortest link count from the
				// start: with start → A → B and also start → B, B goes in column 1.
				int c = column.get(f);
				last = Math.max(last, c);
				for (IFilter next : f.getNextNodes()) {
					// Filters already placed are skipped, which also stops loops in the link
					// graph; links to filters outside this circuit are ignored.
					if (!column.containsKey(next) && filters.contains(next)) {
						column.put(next, c + 1);
						queue.add(next);
					}
				}
			}
			// If columns 0 to 2 are used, the unreachable filters go to column 3; if nothing was
			// reached, they share column 0.
			int unreached = column.isEmpty() ? 0 : last + 1;
			for (IFilter f : filters) {
				if (!column.containsKey(f)) {
					column.put(f, unreached);
					order.add(f);
				}
			}
			Map<Integer, Integer> rows = new HashMap<Integer, Integer>();
			for (IFilter f : order) {
				int c = column.get(f);
				Integer row = rows.get(c);
				// Rows count up within each column in visit order: the third filter met in column
				// 1 gets row 2, at y = 20 + 2 × 70 = 160.
				row = row == null ? 0 : row + 1;
				rows.put(c, row);
				// A width and height of -1 let the layout give the label its preferred size.
				places.put(f, new Rectangle(MARGIN + c * COLUMN_WIDTH, MARGIN + row * ROW_HEIGHT, -1, -1));
			}
		}

		Rectangle placeOf(IFilter f) {
			Rectangle r = places.get(f);
			// A filter the last layout did not see is drawn at the origin.
			return r == null ? new Rectangle(0, 0, -1, -1) : r;
		}
	}

	static class FilterPart extends AbstractGraphicalEditPart implements NodeEditPart, PropertyChangeListener {

		private final ResourceBase rb = new ResourceBase(CircuitEditPartFactory.class);

		IFilter getFilter() {
			return (IFilter) getModel();
		}

		protected IFigure createFigure() {
			Label label = new Label();
			label.setOpaque(true);
			label.setBackgroundColor(ColorConstants.white);
			return label;
		}

		protected void createEditPolicies() {
			installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new NonResizableEditPolicy());
		}

		public void activate() {
			super.activate();
			// The box listens only while it is active, so a removed box stops reacting to its
			// filter.
			getFilter().addPropertyChangeListener(this);
		}

		public void deactivate() {
			getFilter().removePropertyChangeListener(this);
			super.deactivate();
		}

		public void propertyChange(PropertyChangeEvent evt) {
			String p = evt.getPropertyName();
			// A change of outgoing links can move other filters to new columns, so the whole
			// circuit is laid out again before this box's outgoing arrows are rebuilt.
			if (IFilter.PROP_NEXT.equals(p) || "CHILD_DELETED".equals(p)) {
				getParent().refresh();
				refreshSourceConnections();
			} else if (IFilter.PROP_PREVIOUS.equals(p)) {
				// Only the incoming arrows change; positions stay as they are.
				refreshTargetConnections();
			} else {
				refreshVisuals();
			}
		}

		protected void refreshVisuals() {
			IFilter f = getFilter();
			Label label = (Label) getFigure();
			String text = f.getName() == null ? "" : f.getName();
			Circuit shown = ((CircuitPart) getParent()).getCircuit();
			// the attributes the filter needs that no filter before it provides, when asked for
			if (shown.arePropsVisible() && !f.getUnresolvedProperties().isEmpty()) {
				Set<String> names = new TreeSet<String>();
				for (PropDef p : f.getUnresolvedProperties()) {
					names.add(p.getName());
				}
				// The names are sorted and shown as a bracketed list such as [a, b] on a second
				// line.
				text += "\n" + rb.getResourceString("UNRESOLVED_ATTRIBUTES", names.toString());
			}
			label.setText(text);
			if (f instanceof GUIFilter) {
				label.setIcon(((GUIFilter) f).getSmallImage());
				label.setToolTip(new Label(((GUIFilter) f).getTypeName()));
			}
			Circuit circuit = ((CircuitPart) getParent()).getCircuit();
			boolean start = f == circuit.getStart();
			boolean fault = f == circuit.getFaultProcessor();
			// The start filter gets a thick dark green border, the fault processor a thick orange
			// one, and every other filter a thin grey one; a filter that is both is drawn as the
			// start.
			Color color = start ? ColorConstants.darkGreen : fault ? ColorConstants.orange : ColorConstants.darkGray;
			label.setBorder(new CompoundBorder(new LineBorder(color, start || fault ? 3 : 1), new MarginBorder(4, 6, 4, 6)));
			// The position comes from the parent's last layout, which must already have run, or
			// placeOf falls back to the origin.
			Rectangle place = ((CircuitPart) getParent()).placeOf(f);
			((GraphicalEditPart) getParent()).setLayoutConstraint(this, label, place);
		}

		protected List<Link> getModelSourceConnections() {
			return new ArrayList<Link>(getFilter().getOutboundNodeLinks());
		}

		protected List<Link> getModelTargetConnections() {
			List<Link> links = new ArrayList<Link>();
			for (Object o : getFilter().getInboundNodeLinks()) {
				Link l = (Link) o;
				// An incoming link is drawn only when its source filter has an edit part in this
				// viewer, so links from filters not shown here get no arrow.
				if (l.getPreviousNode() != null && getViewer().getEditPartRegistry().get(l.getPreviousNode()) != null) {
					links.add(l);
				}
			}
			return links;
		}

		public void performRequest(Request req) {
			if (RequestConstants.REQ_OPEN.equals(req.getType())) {
				// Opening the box, for example by double-clicking it, opens the filter itself.
				getFilter().open();
			}
		}

		public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
			// Arrows attach to the edge of the box, aimed at its centre.
			return new ChopboxAnchor(getFigure());
		}

		public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
			return new ChopboxAnchor(getFigure());
		}

		public ConnectionAnchor getSourceConnectionAnchor(Request request) {
			return new ChopboxAnchor(getFigure());
		}

		public ConnectionAnchor getTargetConnectionAnchor(Request request) {
			return new ChopboxAnchor(getFigure());
		}
	}

	static class LinkPart extends AbstractConnectionEditPart {
		protected IFigure createFigure() {
			PolylineConnection c = new PolylineConnection();
			// The arrowhead at the target end shows which way the message flows.
			c.setTargetDecoration(new PolygonDecoration());
			boolean success = ((Link) getModel()).isSuccessPath();
			c.setForegroundColor(success ? ColorConstants.darkGreen : ColorConstants.red);
			c.setLineWidth(2);
			return c;
		}

		protected void createEditPolicies() {
		}
	}
}
