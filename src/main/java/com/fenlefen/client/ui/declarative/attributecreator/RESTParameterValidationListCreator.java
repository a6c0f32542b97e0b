/*
 * Builds a REST request validation editor: a header row holding a method combo, a URI template
 * text field and a fixed query parameter hint, above a table page that TablePageCreator renders
 * from the same element. Edits to the URI field drive the table. Each {name} segment in the
 * template gets a PathFacetRestriction entity in the first table page, and restriction entities
 * whose attribute no longer matches any segment are removed. When the page's entity has no stored
 * primary key, rows are added to or removed from the table directly; otherwise AddEntityCommand
 * and DeleteEntityCommand are executed.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.circuit.contentfiltering.ValidateRESTFilter;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;

public class RESTParameterValidationListCreator extends AttributeCreatorBase{

	@Override
	public Control createControl(Composite parent, Element e, final EntityContext page, UiRenderer r, boolean environmentalizable) {
		// The outer container has no margins or vertical spacing and stacks the header row over
		// the table container, so both can grab the available space.
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL
						| GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL));

		Composite headerContainer = new Composite(container, SWT.NONE);
		// There are three columns, and creation order sets each grid position: the three labels
		// fill the first row, then the method combo, the URI field and the query hint fill the
		// second row in that order.
		GridLayout headerLayout = new GridLayout(3, false);
		headerLayout.horizontalSpacing = 12;
		headerContainer.setLayout(headerLayout);
		headerContainer.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
						| GridData.GRAB_HORIZONTAL));

		new Label(headerContainer, SWT.NONE).setText(page.localize(e.getAttribute("methodFieldLabel")));
		new Label(headerContainer, SWT.NONE).setText(page.localize(e.getAttribute("uriTemplateFieldLabel")));
		new Label(headerContainer, SWT.NONE).setText("Query Parameters");

		ComboAttribute methodAtt = new ComboAttribute(e.getAttribute("methodField"), headerContainer);
		methodAtt.setEnvironmentalizable(environmentalizable);
		// The method choices are fixed here rather than read from the element, with '*' offered as
		// the last entry.
		methodAtt.setItems(new String[] {"POST","GET","PUT","DELETE","HEAD","UPDATE","PATCH","*"});
		// The method field is always registered with "true" as its required value, while the URI
		// field below takes the element's required attribute.
		addAttribute(page, methodAtt, "true");

		final TextAttribute uriAtt = new TextAttribute(e.getAttribute("uriTemplateField"), headerContainer);
		uriAtt.setEnvironmentalizable(environmentalizable);
		// The listener below reads and writes this control directly, so TextAttribute's control
		// must be an SWT Text for this cast to succeed.
		final Text uriTxt = (Text) uriAtt.getControl();
		uriTxt.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL));
		uriTxt.setToolTipText(page.localize(e.getAttribute("uriTemplateFieldExplanation")));
		uriTxt.setForeground(ColorConstants.gray);
		uriAtt.setDisplayName(page.localize(e.getAttribute("uriTemplateFieldLabel")));
		addAttribute(page, uriAtt, e.getAttribute("required"));
		uriTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent exp) {
				// Modifications are ignored until the attribute reports that it is initialized.
				if(uriAtt.isInitialized()){
					String path = uriTxt.getText();
					// The default template leaves the table untouched. The setText at the end of
					// this listener fires another modify event, and this check ends that event at
					// once.
					if(path.equals(ValidateRESTFilter.URI_TEMPLATE_DEFAULT)){
						return;
					}
					// determine which parameters should exist
					ArrayList<String> segments = new ArrayList<String>();
					int startIndex = -1;
					int endIndex = -1;
					// Collects the text between each '{' and the next '}'. For example,
					// /users/{id}/items/{item} yields [id, item]. An unclosed '{' ends the scan,
					// and a repeated name is collected once per occurrence.
					while((startIndex = path.indexOf('{', startIndex)) != -1){
						startIndex = startIndex + 1;
						endIndex = path.indexOf('}', startIndex);
						if(endIndex == -1){
							break;
						}
						segments.add(path.substring(startIndex, endIndex));
					}
					// create any segments that have to exist and don't
					try {
						EntityType pathType = page.getManager().getSelectedEntityStore().getTypeForName("PathFacetRestriction");
						// Only the first table page is used. If there is none, next() throws, and
						// the catch below only traces the exception.
						TablePage tablePage = page.getTablePages().iterator().next();
						if(!segments.isEmpty()){
							Vector<TableEntry> tableEntries = tablePage.getTable().getAllChildren();
							for(String s : segments){
								// check all the children to see if this already exists
								boolean found = false;
								for(TableEntry entry : tableEntries){
									Entity entity = ((EntityTableEntry)entry).getEntity();
									// A row counts as existing only if it is a
									// PathFacetRestriction whose attribute equals the segment
									// exactly; rows of other entity types are ignored.
									if(entity.getType().equals(pathType) && entity.getStringValue("attribute").equals(s)){
										found = true;
										break;
									}
								}
								if(!found){
									// Each new restriction is marked required and described as
									// '<name> restriction', so segment id gives the desc 'id
									// restriction'.
									Entity pathEntity = EntityStoreDelegate.createDefaultedEntity(page.getManager().getSelectedEntityStore(), pathType);
									pathEntity.setStringField("attribute",s);
									pathEntity.setStringField("desc",s + " restriction");
									pathEntity.setBooleanField("required", true);
									// An entity whose primary key is null or equals the store's
									// null key has not been stored yet, so the row is only added
									// to the table. A stored entity gets the child through
									// AddEntityCommand instead.
									if(page.getEntity().getPK() == null || page.getEntity().getPK().equals(EntityStore.ES_NULL_PK)){
										tablePage.getTable().addEntity(pathEntity);
									} else {
										AddEntityCommand cmd = new AddEntityCommand(page.getEntity(), pathEntity);
										cmd.execute();
									}
								}
							}
						}
						// remove segments that shouldn't exist
						Vector<TableEntry> tableEntries = tablePage.getTable().getAllChildren();
						// Entries are gathered first and removed in a second loop, so the children
						// being iterated are not changed during the loop.
						Vector<TableEntry> deletedEntries = new Vector<TableEntry>();
						for(TableEntry entry : tableEntries){
							Entity entity = ((EntityTableEntry)entry).getEntity();
							if(entity.getType().equals(pathType) && !segments.contains(entity.getStringValue("attribute"))){
								deletedEntries.add(entry);
							}
						}
						for(TableEntry entry : deletedEntries){
							Entity entity = ((EntityTableEntry)entry).getEntity();
							if(page.getEntity().getPK() == null || page.getEntity().getPK().equals(EntityStore.ES_NULL_PK)){
								tablePage.getTable().removeEntry(entry);
							} else {
								DeleteEntityCommand cmd = new DeleteEntityCommand(entity.getPK());
								cmd.execute();
							}
						}
					} catch (Exception e) {
						Trace.error(e);
					}
					// Clearing the field restores the default template. Every restriction has
					// already been removed above, because an empty path yields no segments.
					if(path.equals("")){
						uriTxt.setText(ValidateRESTFilter.URI_TEMPLATE_DEFAULT);
					}
				}
			}
		});
		
		// This label is created after the URI field, so it lands in the third column of the second
		// header row.
		Label qpLbl = new Label(headerContainer, SWT.NONE);
		qpLbl.setForeground(ColorConstants.gray);
		qpLbl.setText("?<defined below>");

		// The table container grabs the remaining space. TablePageCreator then renders the
		// element's table into it with environmentalization off.
		Composite tableContainer = new Composite(container, SWT.NONE);
		tableContainer.setLayout(new GridLayout());
		tableContainer.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL
						| GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL));
		(new TablePageCreator()).createControl(tableContainer, e, page, r, false);

		return container;
	}

	}
