/*
 * Reads a build number from the jar at tomcat/lib under the installation directory. It loads the
 * application.properties entry inside that jar as Java properties and takes its applicationVersion
 * value. Any failure opening the jar, finding the entry or loading it is swallowed, so the result
 * is either the version string or null. The finally block closes the entry stream and the jar in
 * separate try blocks, so a failure closing one does not stop the other from closing.
 */
import com.install4j.runtime.installer.helper.Script;

import java.io.InputStream;
import java.util.Properties;
import java.util.jar.JarFile;

public class I4jScript_Internal_457 extends Script
{
    private static final long serialVersionUID = 1L;

    private Object eval( final com.install4j.api.context.InstallerContext context, final com.install4j.api.actions.InstallAction action ) throws Exception
    {
        final String filename = context.getInstallationDirectory().toString() + "/tomcat/lib/fusionreactor.jar";
        InputStream inputStream = null;
        JarFile jarFile = null;
        String buildNumber = null;
        try
        {
            jarFile = new JarFile( filename );
            final Properties prop = new Properties();
            // getEntry gives null for an absent entry, and the failure that follows lands in the
            // empty catch, so buildNumber stays null.
            final java.util.zip.ZipEntry entry = jarFile.getEntry( "com/intergral/fusionreactor/application.properties" );
            inputStream = jarFile.getInputStream( entry );
            prop.load( inputStream );
            // A missing key also leaves buildNumber null.
            buildNumber = prop.getProperty( "applicationVersion" );
        } catch( final Exception e )
        {} finally
        {
            try
            {
                inputStream.close();
            } catch( final Exception e )
            {}
            try
            {
                jarFile.close();
            } catch( final Exception e )
            {}
        }
        // Null means the build number could not be read, for whatever reason.
        return buildNumber;
    }

    @Override
    protected java.lang.Object evaluate( final java.lang.Object[] _parameters ) throws Exception
    {
        return com.install4j.runtime.util.PrimitiveWrapper
            .wrap( eval( (com.install4j.api.context.InstallerContext) _parameters[0],
                (com.install4j.api.actions.InstallAction) _parameters[1] ) );
    }
}
