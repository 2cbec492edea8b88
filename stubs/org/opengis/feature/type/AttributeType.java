// Stand-in for the GeoTools / GeoAPI type of this name (GeoTools is not served here): only the
// members this program calls.
package org.opengis.feature.type;

public class AttributeType {
    private final String name;
    private final Class<?> binding;

    public AttributeType(String name, Class<?> binding) {
        this.name = name;
        this.binding = binding;
    }

    public Name getName() {
        return () -> name;
    }

    /**
     * The class of the attribute's values.
     */
    public Class<?> getBinding() {
        return binding;
    }
}
