/*
 * Condition that is true only when the frVersion variable is absent or null. It reads nothing
 * else, so the action that evaluate passes in has no effect.
 */
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_460 extends Script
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
        // getVariable gives null both for an unset name and for one explicitly set to null, and
        // both count as no version.
        if( context.getVariable( "frVersion" ) == null )
        {
            return true;
        }
        return false;
    }
}
