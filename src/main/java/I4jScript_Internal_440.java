/*
 * Checks whether the installer may write to the system-wide Java preferences store. eval opens a
 * license node under the system root, then syncs and flushes it. If both calls succeed it logs
 * success and returns true. Any exception instead puts its message in the
 * assertPrefsPermissions.errorMessage variable, logs an error and returns false. evaluate unpacks
 * the context and action from the parameter array and wraps the boolean result.
 */
import com.install4j.api.Util;
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_440 extends Script
{
    private static final long serialVersionUID = 1L;

    private boolean eval( final com.install4j.api.context.InstallerContext context, final com.install4j.api.actions.InstallAction action ) throws Exception
    {
        try
        {
            Util.logInfo( null, "Checking permissions of Java System Preferences Backing Store..." );
            // Access System Preference Node...
            final java.util.prefs.Preferences prefs = java.util.prefs.Preferences.systemRoot()
                .node( "/com/intergral/fusionreactor/license/enterprise" );
            // Ensure we can write to it...
            prefs.sync();
            // flush writes pending changes, including the node's creation, to the backing store,
            // so a failed write throws here and control goes to the catch block.
            prefs.flush();
            Util.logInfo( null, "Permissions are appropriate." );
            return true;
        } catch( final java.lang.Exception ex )
        {
            // The message is kept in an installer variable, where later steps can read it.
            context.setVariable( "assertPrefsPermissions.errorMessage", ex.getMessage() );
            Util.logError( null,
                "Insufficient permissions; see http://www.vendor.example/support/kb/FRS-198.cfm for more information." );
            return false;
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
