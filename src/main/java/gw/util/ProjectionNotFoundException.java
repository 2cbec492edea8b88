/*
 * Unchecked wrapper that carries a referencing FactoryException, letting it propagate undeclared;
 * getWrappedException returns the original.
 */
package gw.util;

import org.opengis.referencing.FactoryException;

public class ProjectionNotFoundException extends RuntimeException
{

    FactoryException originalException;

    public ProjectionNotFoundException(FactoryException e)
    {
        originalException = e;
    }

    public FactoryException getWrappedException()
    {
        return originalException;
    }



}
