/*
 * Condition script that returns true on every platform except 64-bit Windows.
 */
import com.install4j.api.Util;

public class I4jScript_Internal_560 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
        return !Util.is64BitWindows();
    }

    protected Object evaluate(Object[] args) throws Exception {
        // args[0] and args[1] are cast to the installer context and action, and the boolean result
        // is boxed for the script framework.
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
    }

}
