package com.fenlefen.common.util;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathFunctionResolver;
import javax.xml.xpath.XPathVariableResolver;

/**
 * Compiles XPath expressions with the JDK's XPath engine.
 */
public class XPathWrapper {
    private XPathWrapper() {
    }

    /**
     * Resolvers and context may be null.
     */
    public static XPathExpression compile(String expression, XPathFunctionResolver functions,
            NamespaceContext namespaces, XPathVariableResolver variables) throws XPathExpressionException {
        XPath xpath = XPathFactory.newInstance().newXPath();
        if (functions != null)
            xpath.setXPathFunctionResolver(functions);
        if (namespaces != null)
            xpath.setNamespaceContext(namespaces);
        if (variables != null)
            xpath.setXPathVariableResolver(variables);
        return xpath.compile(expression);
    }
}
