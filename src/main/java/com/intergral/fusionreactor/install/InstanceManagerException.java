package com.intergral.fusionreactor.install;

/**
 * An instance could not be changed as asked.
 */
public class InstanceManagerException extends Exception
{
    private static final long serialVersionUID = 1L;

    public InstanceManagerException( final String message )
    {
        super( message );
    }
}
