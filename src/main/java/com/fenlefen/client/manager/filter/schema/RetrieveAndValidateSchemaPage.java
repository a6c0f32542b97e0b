/*
 * A wizard page that accepts a retrieved resource only if it is a compilable schema. A result
 * whose primary type is schema is loaded into a resource set cache. A schema factory is given a
 * resolver over that same cache and compiles the primary stream; a compile failure escapes as a
 * SAXException. Any other type shows a warning, is traced, and is rejected with false. The page
 * starts incomplete, and LoadSchemaWizard.canFinish reads that state.
 */
package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.swt.wsdl.RetrieveResourcePage;
import com.fenlefen.rr.Payload;
import com.fenlefen.rr.ResourceResult;
import com.fenlefen.trace.Trace;
import com.fenlefen.ws.ResourceSetCache;
import com.fenlefen.xsd.SchemaLoaderFactory;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/******************************************************************************
 * This wizard page retrieves a resource and checks that it is a schema
 * which can be compiled by a schema factory.
 */
public class RetrieveAndValidateSchemaPage extends RetrieveResourcePage
{
	public final static String PAGE_NAME = "RetrieveAndValidateSchemaPage";
	
	public RetrieveAndValidateSchemaPage(Manager manager)
	{
		super(manager, PAGE_NAME);
		setTitle(getString("SCHEMA_RETRIEVAL_PAGE_TITLE"));
		setDescription(getString("SCHEMA_RETRIEVAL_PAGE_DESCRIPTION"));
		setImageDescriptor(Images.getImageDescriptor("wiz_banner"));
		// Starts incomplete so the wizard's Finish stays disabled until the page is marked
		// complete.
		setPageComplete(false);
	}
	
	protected boolean validateContents(ResourceResult res) throws SAXException
	{
		Payload.Type type = res.primaryResourceType;
		if (Payload.Type.schema.equals(type)){
			ResourceSetCache rsc = new ResourceSetCache();
			rsc.init(es.rc, res.resourceSet);
			SchemaFactory sf = SchemaLoaderFactory.createSchemaFactory();
			// The resolver reads from the same cache, so references made inside the schema are
			// looked up among the retrieved resources.
			sf.setResourceResolver(SchemaLoaderFactory.createResourceResolver(new ResourceSetCache[]{rsc}));
			// The compiled Schema is discarded; only whether newSchema throws matters here.
			sf.newSchema(new StreamSource(rsc.getByteStream(), rsc.getSystemId()));			
		} else {
			MsgBox.showWarning(getShell(),
			        getFormattedString("WARNING_LOADING_SCHEMA", res.primaryLocation),
					getString("ERROR_LOADING_SCHEMA_TITLE"));
			// The trace gets the raw message template, not the text formatted with the location.
			Trace.info(getString("WARNING_LOADING_SCHEMA"));
			return false;
		}
		return true;
	}
	
	public String getHelpID()
	{
		return "schema.retrieval.page.help";
	}
}
