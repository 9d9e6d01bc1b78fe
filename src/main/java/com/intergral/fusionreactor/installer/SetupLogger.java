package com.intergral.fusionreactor.installer;

import com.install4j.api.Util;

/**
 * Writes the failures the installer scripts catch to the install4j log.
 */
public class SetupLogger
{
    public void logSevere( final Exception e )
    {
        Util.logError( this, "SEVERE: " + e );
        Util.log( e );
    }
}
