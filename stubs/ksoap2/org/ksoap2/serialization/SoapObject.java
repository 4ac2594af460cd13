/*
 * Stand-in for ksoap2's SoapObject (ksoap2 is not served by the registries): a named element with
 * ordered, named properties; the request's operation, or the reply's first Body element.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject extends AttributeContainer {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.add(info);
        return this;
    }

    public String getName() {
        return name;
    }

    public boolean hasProperty(String name) {
        return find(name) != null;
    }

    /**
     * The value of the first property of that name; null when there is none.
     */
    public Object getProperty(String name) {
        PropertyInfo info = find(name);
        return info == null ? null : info.value;
    }

    private PropertyInfo find(String name) {
        for (PropertyInfo info : properties) {
            if (info.name.equals(name)) {
                return info;
            }
        }
        return null;
    }
}
