/*
 * Builds an SWT widget tree from an XML page definition. render parses the stream and parseDoc
 * walks the elements, handing each tag to its registered attribute creator, which builds the
 * control and may let its child elements be built inside that control. Each creator receives the
 * renderer itself, which exposes createPanel and getPanel for building grid-laid panels from Hints
 * read off element attributes. It also keeps a map of widgets by key for later lookup. A debug
 * attribute on the root tag tints every panel with a random color.
 */
package com.fenlefen.client.ui.declarative;

import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.attributecreator.AttributeCreator;
import com.fenlefen.client.ui.declarative.attributecreator.AttributeCreatorBase;
import com.fenlefen.client.ui.declarative.attributecreator.AttributeCreatorRegistry;
import com.fenlefen.client.ui.declarative.controls.ScrollPanel;
import com.fenlefen.common.xml.XmlParserCache;
import com.fenlefen.trace.Trace;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UiRenderer {

    /**
     * Passed to each creator and applied to tooltip attribute values.
     */
    private EntityContext pg;
    /**
     * Filled by recordWidget and read by getWidget; recording an existing key replaces the earlier
     * widget.
     */
    private Map<String,Object> widgets;
    /**
     * Set from the root ui element's debug attribute; when true, createPanel colors each panel.
     */
    private boolean isDebugging;
    
    

    /**
     * Layout settings for a panel; -1 on a size field means unset and keeps the GridData default,
     * and FILL alignment means no override.
     */
    public static class Hints {

        public int cols;
        public String margin;
        public int span;
        public boolean fill = true;
        public int minWidth = -1;
        public int minHeight = -1;
        public int widthHint = -1;
        public int heightHint = -1;
        public int indent = 0;
        public int verticalSpacing = 5;
        public int horizontalSpacing = 5;
        public int verticalAlignment = SWT.FILL;
        public int horizontalAlignment = SWT.FILL;

        public Hints(){}

        public Hints(int cols, String margin, int span) {
            this.cols = cols;
            this.margin = margin;
            this.span = span;
        }

        /**
         * Missing or non-numeric attributes fall back to the defaults, because DOM getAttribute
         * returns an empty string for absent attributes and getInt catches the parse failure.
         * Example: columns="3" span="x" gives cols 3 and span 1.
         */
        public static Hints get(Element e) {
            Hints h = new Hints();
            h.cols = UiUtil.getInt(e.getAttribute("columns"), 1);
            h.margin = e.getAttribute("margin");
            h.span = UiUtil.getInt(e.getAttribute("span"),1);
            // Fill stays on unless the attribute is exactly "false"; any other value, including
            // "False", keeps it.
            h.fill = !"false".equals(e.getAttribute("fill"));
            h.indent = UiUtil.getInt(e.getAttribute("indent"),0);
            h.verticalSpacing = UiUtil.getInt(e.getAttribute("verticalSpacing"), 5);
            h.horizontalSpacing = UiUtil.getInt(e.getAttribute("horizontalSpacing"), 5);
            h.minWidth = UiUtil.getInt(e.getAttribute("minWidth"), -1);
            h.minHeight = UiUtil.getInt(e.getAttribute("minHeight"), -1);
            h.widthHint = UiUtil.getInt(e.getAttribute("widthHint"), -1);
            h.heightHint = UiUtil.getInt(e.getAttribute("heightHint"), -1);

            // Matched case-insensitively; an unrecognized value leaves FILL. The three checks are
            // independent, but at most one can match.
            if(e.hasAttribute("verticalAlignment")) {
                if("center".compareToIgnoreCase(e.getAttribute("verticalAlignment")) == 0) {
                    h.verticalAlignment = SWT.CENTER;
                }
                if("bottom".compareToIgnoreCase(e.getAttribute("verticalAlignment")) == 0) {
                    h.verticalAlignment = SWT.BOTTOM;
                }
                if("top".compareToIgnoreCase(e.getAttribute("verticalAlignment")) == 0) {
                    h.verticalAlignment = SWT.TOP;
                }
            }

            // Only center and right are recognized; left or any other value keeps FILL.
            if(e.hasAttribute("horizontalAlignment")) {
                if("center".compareToIgnoreCase(e.getAttribute("horizontalAlignment")) == 0) {
                    h.horizontalAlignment = SWT.CENTER;
                } else if("right".compareToIgnoreCase(e.getAttribute("horizontalAlignment")) == 0) {
                    h.horizontalAlignment = SWT.RIGHT;
                }
            } 

            
            return h;
        }
    }

    public UiRenderer(EntityContext page) {
        this.pg = page;
        widgets = new HashMap<String,Object>();
    }
    
    /**
     * Any exception from parsing or rendering is logged, not thrown. The stream is closed in every
     * case, so callers must not reuse it.
     */
    public void render(Composite parent, InputStream is) {
        try {
            Document doc = null;
            try {
                doc = XmlParserCache.getDocument(XmlParserCache.getSource(is, "utf-8"));
                parseDoc(doc.getDocumentElement(), parent);
            } catch(Exception e) {
                Trace.error("Couldn't parse page definition file", e);
            }
        } finally {
            try {
                is.close();
            } catch(IOException ioe) {
                Trace.error("Couldn't close page defintion file stream", ioe);
            }
        }
    }


    /**
     * Recursively renders one element into parent and returns the composite its children went
     * into. The root ui tag only sets debugging and descends; other tags go to their registered
     * creator, and an unknown tag is logged and skipped together with its whole subtree.
     */
    public Composite parseDoc(Element e, Composite parent) {

        boolean descend = false;
        AttributeCreator ac = null;
        String tag = e.getLocalName();
        if(tag.equals("ui")) {
            isDebugging = "true".equals(e.getAttribute("debug"));
            descend = true;
        } else {
            ac = AttributeCreatorRegistry.get(tag);
            if(ac != null) {
                Control c = ac.createControl(parent, e, pg, this, true);
                String tooltip=e.getAttribute("tooltip");
                if(!tooltip.equals("")) {
                    // Only a non-empty tooltip attribute is applied, after passing it through the
                    // entity context.
                    c.setToolTipText(pg.___2(e.getAttribute("tooltip")));
                } 
                // Assumes every registered creator extends AttributeCreatorBase; when a creator
                // can descend, its control must be a Composite, which becomes the parent of the
                // child elements.
                descend = ((AttributeCreatorBase)ac).canDescend();
                if(descend) {
                    parent = (Composite)c;
                }
            } else {
                Trace.error("Unrecognized ui element: "+tag);
            }
        }

        if(descend) {
            // descend to any children
            List<Element> kids = UiUtil.getChildElements(e);
            Iterator<Element> it = kids.iterator();
            while(it.hasNext()) {
                Element elem = it.next();
                parseDoc(elem,parent);
            }
            // onCreated runs only after all children exist, so a creator can refer to its child
            // widgets; it is skipped for the root tag and for creators that do not descend.
            if(ac != null)
                ac.onCreated(e);
            return parent;
        } 
        return parent;
    }


    /**
     * With auto-expand, builds a scroll panel that fills both directions and has a single-column
     * layout, applying only the size hints; cols, margin, span, fill, alignment and spacing are
     * ignored. Otherwise, builds a plain composite with a grid layout of cols columns and applies
     * all of the hints.
     */
    public static final Composite getPanel(Composite parent, Hints h, boolean hasAutoExpand) {
        Composite container = null;

        if(hasAutoExpand) {
            container = new ScrollPanel(parent, SWT.H_SCROLL | SWT.V_SCROLL);
            GridData scrollGridData = new GridData(GridData.FILL, GridData.FILL, true, true);

            if(h.minHeight != -1) {
                scrollGridData.minimumHeight = h.minHeight;
            }
            if(h.minWidth != -1) {
                scrollGridData.minimumWidth = h.minWidth;
            }

            if(h.widthHint != -1) {
                scrollGridData.widthHint = h.widthHint;
            }

            if(h.heightHint != -1) {
                scrollGridData.heightHint = h.heightHint;
            }



            container.setLayoutData(scrollGridData);
            container.setLayout(new GridLayout());



            ((ScrollPanel)container).setExpandHorizontal(true);
            ((ScrollPanel)container).setExpandVertical(true);

        } else {
            container = new Composite(parent, SWT.NONE);
            GridLayout layout = new GridLayout();
            layout.numColumns = h.cols;
            // A single number sets every margin; a comma list is read as top, left, bottom, right
            // and must have at least four entries, or nextToken throws. Example: "2,4,6,8" gives
            // top 2, left 4, bottom 6, right 8; a non-numeric entry becomes 5.
            if(h.margin.length() > 0) {
                if(!h.margin.contains(",")) {
                    // A single non-numeric value gives 5 on every side.
                    int marg = UiUtil.getInt(h.margin, 5);
                    layout.marginWidth = marg;
                    layout.marginHeight = marg;
                    layout.marginRight = marg;
                    layout.marginLeft = marg;
                    layout.marginBottom = marg;
                    layout.marginTop = marg;
                } else {
                    StringTokenizer st = new StringTokenizer(h.margin, ",");
                    layout.marginTop = UiUtil.getInt(st.nextToken(), 5);
                    layout.marginLeft = UiUtil.getInt(st.nextToken(), 5);
                    layout.marginBottom = UiUtil.getInt(st.nextToken(), 5);
                    layout.marginRight = UiUtil.getInt(st.nextToken(), 5);

                }
            }

            // A non-zero indent overrides marginWidth, including a value already set from margin.
            if(h.indent != 0) {
                layout.marginWidth = h.indent;
            }

            layout.verticalSpacing = h.verticalSpacing;
            layout.horizontalSpacing = h.horizontalSpacing;
            container.setLayout(layout);
            // Both SWTUtil grids are given the span; fill only chooses which one is used.
            GridData gridData =  (h.fill) ? SWTUtil.getFillSpanGrid(h.span) : SWTUtil.getHorizontalSpanGrid( h.span );

            if(h.verticalAlignment != SWT.FILL) {
                gridData.verticalAlignment = h.verticalAlignment;
            }

            if(h.horizontalAlignment != SWT.FILL) {
                gridData.horizontalAlignment = h.horizontalAlignment;
            }

            if(h.minHeight != -1) {
                gridData.minimumHeight = h.minHeight;
            }

            if(h.minWidth != -1) {
                gridData.minimumWidth = h.minWidth;
            }

            if(h.widthHint != -1) {
                gridData.widthHint = h.widthHint;
            }

            if(h.heightHint != -1) {
                gridData.heightHint = h.heightHint;
            }


            container.setLayoutData(gridData);
        }
        parent = container;
        return container;

    }
    
    /**
     * Null or empty keys are ignored, so unnamed widgets are never recorded.
     */
    public void recordWidget(String key, Object o) {
        if(key != null && !key.isEmpty()) {
            widgets.put(key, o);
        }
    }

    /**
     * Trims the id before the lookup, so an id with surrounding spaces still matches. Returns null
     * for an unknown id; a null id throws.
     */
    public Object getWidget(String id) {
        id = id.trim();
        Object o = widgets.get(id);
        Trace.debug("ID: "+id+" Widget: "+o);
        return o;
    }

    public Composite createPanel(Composite parent, Hints h, boolean hasAutoExpand) {
        Composite container = getPanel(parent, h, hasAutoExpand);
        if(isDebugging) {
            // Each channel falls in 0 to 254, which makes panel boundaries visible while
            // debugging.
            Color c = new Color(null, (int)(Math.random()*255.0),(int)(Math.random()*255.0),(int)(Math.random()*255.0));
            container.setBackground(c);

        }
        return container;
    }
}
