/*
 * Action condition with the same result as I4jScript_Internal_481: true only while configurePorts
 * is false, written as a direct negation.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_483 extends Script {
    private static final long serialVersionUID = 1L;

    /**
     * @return false if "configurePorts" is true
     */
    private boolean eval(InstallerContext context, InstallAction action) throws Exception{
        
        // A null or non-Boolean stored value throws during the cast or unboxing rather than
        // yielding a result.
        boolean portsNotConfigured = (Boolean) context.getVariable("configurePorts");
        return !portsNotConfigured;
    }

    @Override
    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
    }
}
