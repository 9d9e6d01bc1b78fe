package com.intergral.fusionreactor.installer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * The links of the installer's context help, kept in help.properties beside this class.
 */
public class HelpManager
{
    private static final HelpManager INSTANCE = new HelpManager();

    private final Properties links = new Properties();

    private HelpManager()
    {
        try( final InputStream in = HelpManager.class.getResourceAsStream( "help.properties" ) )
        {
            links.load( in );
        } catch( final IOException e )
        {
            throw new UncheckedIOException( e );
        }
    }

    public static HelpManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * @return the link of the key, or the help home page for a key without one
     */
    public URL getUrl( final String key ) throws MalformedURLException
    {
        return new URL( links.getProperty( key, links.getProperty( "help.home" ) ) );
    }
}
