/*
 * Parses an XML string into a DOM and reads the text of named elements. A document that fails to
 * parse yields null, and a missing element or text yields an empty string.
 */
package com.mobile.androidapprecharge;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLParser {
    public Document getDomElement(String xml) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(xml.getBytes())));
            // Normalizing merges adjacent text nodes, so the first child read in getValue holds
            // the element's whole text.
            doc.getDocumentElement().normalize();
            return doc;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getValue(Element item, String str) {
        NodeList nodes = item.getElementsByTagName(str);
        if (nodes.getLength() == 0) {
            return "";
        }
        // Only the first match, at any depth below item, and only its first child are read.
        Node child = nodes.item(0).getFirstChild();
        return child == null ? "" : child.getNodeValue();
    }
}
