/*
 * Reads a version string from etc/install.properties under the directory held in the
 * sys.installationDir variable. The file is loaded as Java properties and a single version key is
 * returned. The result is null when the file is missing, cannot be read, or lacks that key.
 */
import com.install4j.runtime.installer.helper.Script;

import java.util.Properties;

public class I4jScript_Internal_455 extends Script
{
    private static final long serialVersionUID = 1L;

    private Object eval( final com.install4j.api.context.InstallerContext context, final com.install4j.api.actions.InstallAction action ) throws Exception
    {
        final java.io.File file = new java.io.File( (String) context.getVariable( "sys.installationDir" )
            + "/etc/install.properties" );
        try
        {
            if( !file.exists() )
            {
                // Throwing here reuses the catch block, so a missing file also returns null.
                throw new Exception();
            }
            final Properties props = new Properties();
            // try-with-resources closes the stream whether or not load succeeds.
            try( java.io.FileInputStream in = new java.io.FileInputStream( file ) )
            {
                props.load( in );
            }
            final String version = props.getProperty( "FusionReactor-Version" );
            if( version == null )
            {
                return null;
            }
            return version;
        } catch( final Exception e )
        {
            // Any read or parse error gives null.
            return null;
        }
    }

    @Override
    protected java.lang.Object evaluate( final java.lang.Object[] _parameters ) throws Exception
    {
        return com.install4j.runtime.util.PrimitiveWrapper
            .wrap( eval( (com.install4j.api.context.InstallerContext) _parameters[0],
                (com.install4j.api.actions.InstallAction) _parameters[1] ) );
    }
}
