/*
 * Unchecked wrapper around a coordinate TransformException, letting it propagate undeclared;
 * getWrappedException returns the original exception.
 */
package gw.util;

import org.opengis.referencing.operation.TransformException;

public class TransformFailedException extends RuntimeException
{
    TransformException originalException;

    public  TransformFailedException(TransformException e)
    {
        originalException = e;
    }

    public TransformException getWrappedException()
    {
        return originalException;
    }

}
