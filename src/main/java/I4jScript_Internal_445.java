/*
 * Classifies the run by asking the install4j application registry for installations by application
 * id, not by directory. The id that maps to FR4Update is checked first and the one that maps to
 * FR3Update second, so FR4Update wins when both are registered. A match sets installType and
 * points the installation directory at the registered location. With no match it records
 * firstInstall.
 */
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_445 extends Script
{
    private static final long serialVersionUID = 1L;

    private boolean eval( final com.install4j.api.context.InstallerContext context, final com.install4j.api.actions.InstallAction action ) throws Exception
    {
        try
        {
            final com.install4j.api.ApplicationRegistry.ApplicationInfo[] appInfos = com.install4j.api.ApplicationRegistry
                .getApplicationInfoById( "7439-1350-6687-7781" );
            // Only exactly one registered entry counts. Zero entries, or two or more with this id,
            // fall through to the next check.
            if( appInfos != null && appInfos.length == 1 )
            {
                context.setVariable( "installType", "FR4Update" );
                context.setInstallationDirectory( appInfos[0].getInstallationDirectory() );
                return true;
            }
            final com.install4j.api.ApplicationRegistry.ApplicationInfo[] appInfos3 = com.install4j.api.ApplicationRegistry
                .getApplicationInfoById( "4377-9178-3996-3149" );
            if( appInfos3 != null && appInfos3.length == 1 )
            {
                context.setVariable( "installType", "FR3Update" );
                context.setInstallationDirectory( appInfos3[0].getInstallationDirectory() );
                return true;
            }
            context.setVariable( "installType", "firstInstall" );
            return true;
        } catch( final Exception ex )
        {
            // Any registry failure returns false without setting installType or logging anything.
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
