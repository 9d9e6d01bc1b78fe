/*
 * Returns the version that the install4j application registry records for the current installation
 * directory. eval looks the directory up by location, and evaluate wraps the result for the
 * runtime.
 */
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_454 extends Script
{
    private static final long serialVersionUID = 1L;

    private Object eval( final com.install4j.api.context.InstallerContext context, final com.install4j.api.actions.InstallAction action ) throws Exception
    {
        final com.install4j.api.ApplicationRegistry.ApplicationInfo applicationInfo = com.install4j.api.ApplicationRegistry
            .getApplicationInfoByDir( context.getInstallationDirectory() );
        // A directory with no registry entry gives null instead of a version, so the result can be
        // absent.
        if( applicationInfo != null )
        {
            return applicationInfo.getVersion();
        }
        return null;
    }

    @Override
    protected java.lang.Object evaluate( final java.lang.Object[] _parameters ) throws Exception
    {
        return com.install4j.runtime.util.PrimitiveWrapper
            .wrap( eval( (com.install4j.api.context.InstallerContext) _parameters[0],
                (com.install4j.api.actions.InstallAction) _parameters[1] ) );
    }
}
