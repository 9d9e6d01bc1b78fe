/*
 * Condition that is true only for a macOS run already classified as FR4Update. It takes just the
 * context from the parameter array. The constant-first equals returns false, rather than throwing,
 * when installType is unset.
 */
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_451 extends Script
{
    private static final long serialVersionUID = 1L;

    private boolean eval( final com.install4j.api.context.InstallerContext context ) throws Exception
    {
        if( com.install4j.api.Util.isMacOS() && "FR4Update".equals( context.getVariable( "installType" ) ) )
        {
            return true;
        }
        return false;
    }

    @Override
    protected java.lang.Object evaluate( final java.lang.Object[] _parameters ) throws Exception
    {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap( eval( (com.install4j.api.context.InstallerContext) _parameters[0] ) );
    }
}
