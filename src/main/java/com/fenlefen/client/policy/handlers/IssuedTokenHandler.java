/*
 * For an issued token assertion whose request security token template has parameters, builds a
 * WS-Trust RequestSecurityToken document from a fixed template. It appends a SecondaryParameters
 * element and lets the template attach its parameters there. The serialised result is written to
 * standard output, and templates without parameters are left alone.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.client.policy.AssertionHandler;
import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.common.xml.XMLUtils;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.security.token.IssuedToken;
import com.fenlefen.policy.security.token.RequestSecurityTokenTemplate;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IssuedTokenHandler implements AssertionHandler{

	/**
	 * Fixed request holding a token type and an Issue request type. It is parsed afresh on each
	 * call, so each call gets its own document.
	 */
	String rst = "<wst:RequestSecurityToken xmlns:wst=\"http://docs.oasis-open.org/ws-sx/ws-trust/200512\">\n <wst:TokenType>\n"+
	"http://example.org/mySpecialToken\n </wst:TokenType>\n <wst:RequestType>\n"+
	"http://docs.oasis-open.org/ws-sx/ws-trust/200512/Issue\n </wst:RequestType>\n"+
	"</wst:RequestSecurityToken>";
	
	@Override
	public void processAssertion(Assertion a, Assertion parent,
			GenerationContext gc, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws ConfigurationException {
		IssuedToken it = (IssuedToken) a;
		RequestSecurityTokenTemplate rstt = it.getRequestSecurityTokenTemplate();
		
		if(rstt.hasParameters()){
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Namespace awareness keeps the wst prefix bound when the template is parsed.
				dbf.setNamespaceAware(true);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new ByteArrayInputStream(rst.getBytes()));
				Element e = doc.createElement("SecondaryParameters");
				doc.getDocumentElement().appendChild(e);
				rstt.attachParameters(doc, e);
				System.out.println(XMLUtils.serialise(doc));
			}catch(Exception e){
				e.printStackTrace();
				throw new ConfigurationException(e);
			}
		}
	}

}
