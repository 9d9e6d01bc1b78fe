/*
 * Classifies the run as a first install or an update, using the system Java preferences. eval
 * reads a stored home directory and program group from a node under the system root and copies the
 * program group into the installer variables. If the home directory exists, it asks the install4j
 * application registry which application lives there: one id gives FR4Update and another
 * FR3Update, and each also sets the installation directory. Any other outcome gives firstInstall.
 * Exceptions are logged and make the script return false.
 */
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_443 extends Script
{
    private static final long serialVersionUID = 1L;

    @Override
    protected java.lang.Object evaluate( final java.lang.Object[] _parameters ) throws Exception
    {
        return com.install4j.runtime.util.PrimitiveWrapper
            .wrap( eval( (com.install4j.api.context.InstallerContext) _parameters[0],
                (com.install4j.api.actions.InstallAction) _parameters[1] ) );
    }

    private boolean eval( final com.install4j.api.context.InstallerContext context, final com.install4j.api.actions.InstallAction action ) throws Exception
    {
        // Detect an existing installation through the system preferences
        try
        {
            final java.util.prefs.Preferences frPrefs = java.util.prefs.Preferences.systemRoot()
                .node( "com/intergral/fusionreactor" );
            // A missing home key gives an empty path, whose File does not exist, so the run is
            // treated as a first install.
            final java.io.File frInstallDir = new java.io.File( frPrefs.get( "fusionreactor.home", "" ) );
            // The program group is set before the existence check, so it is stored for first
            // installs too. It falls back to the default literal when the key is absent.
            context.setVariable( "programGroup", frPrefs.get( "fusionreactor.programgroup", "FusionReactor" ) );
            if( frInstallDir.exists() )
            {
                final com.install4j.api.ApplicationRegistry.ApplicationInfo appInfo = com.install4j.api.ApplicationRegistry.getApplicationInfoByDir( frInstallDir );
                if( appInfo != null )
                {
                    if( appInfo.getId().equals( "7439-1350-6687-7781" ) )
                    {
                        context.setVariable( "installType", "FR4Update" );
                        context.setInstallationDirectory( frInstallDir );
                        return true;
                    }
                    if( appInfo.getId().equals( "4377-9178-3996-3149" ) )
                    {
                        context.setVariable( "installType", "FR3Update" );
                        context.setInstallationDirectory( frInstallDir );
                        return true;
                    }
                }
            }
            // Covers a missing directory, a directory unknown to the registry, and a registry
            // entry with any other id.
            context.setVariable( "installType", "firstInstall" );
        } catch( final Exception e )
        {
            // On failure installType is left unset, and the false result tells the caller that
            // detection did not finish.
            com.install4j.api.Util.logError( null, "Failed to detect type of installation (new|update):"
                + e.getMessage() );
            return false;
        }
        return true;
    }
}
