/*
 * Restores the runtime user and group of an existing installation from install4j's response
 * variable file in that installation. eval loads .install4j/response.varfile under the
 * installation directory as Java properties and copies its user and group entries into installer
 * variables. Failures are logged, not raised, and the script returns true on every path, so the
 * install goes on with whatever user and group were set before.
 */
import com.install4j.runtime.installer.helper.Script;

import java.util.Properties;

public class I4jScript_Internal_452 extends Script
{
    private static final long serialVersionUID = 1L;

    private boolean eval( final com.install4j.api.context.InstallerContext context, final com.install4j.api.actions.InstallAction action ) throws Exception
    {
        java.io.FileReader reader = null;
        try
        {
            com.install4j.api.Util.logInfo( null, "Looking for runtime user and group of existing installation..." );
            final java.io.File responseFile = new java.io.File( context.getInstallationDirectory(),
                ".install4j/response.varfile" );
            reader = new java.io.FileReader( responseFile );
            final Properties prefs = new java.util.Properties();
            // Properties accepts key=value lines, so an entry such as user=appuser is read under
            // the key user.
            prefs.load( reader );
            final String user = prefs.getProperty( "user" );
            final String group = prefs.getProperty( "group" );
            // A missing key leaves the earlier value of the variable in place instead of
            // overwriting it with null.
            if( user != null )
            {
                context.setVariable( "user", user );
            }
            if( group != null )
            {
                context.setVariable( "group", group );
            }
            // Logs the raw values read from the file, which may be null when a key was missing.
            com.install4j.api.Util.logInfo( null, "Using user '" + user + "' and group '" + group + "'." );
        } catch( final Exception ex )
        {
            com.install4j.api.Util.logError( null, "Could not retrieve the user and group from existing installation: "
                + ex.getMessage() );
        } finally
        {
            // reader is null when the file could not be opened, hence the check.
            if( reader != null )
            {
                reader.close();
            }
        }
        return true;
    }

    @Override
    protected java.lang.Object evaluate( final java.lang.Object[] _parameters ) throws Exception
    {
        return com.install4j.runtime.util.PrimitiveWrapper
            .wrap( eval( (com.install4j.api.context.InstallerContext) _parameters[0],
                (com.install4j.api.actions.InstallAction) _parameters[1] ) );
    }
}
