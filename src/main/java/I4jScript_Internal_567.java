/**
 * Condition that is true only in an interactive GUI run where both openBrowser and startFRAM are
 * set. Unattended or console runs always give false.
 */
public class I4jScript_Internal_567 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context) throws Exception {
        // All four checks must pass, and && stops evaluating at the first one that fails.
        if (!context.isUnattended() && !context.isConsole() && context.getBooleanVariable("openBrowser") && context.getBooleanVariable("startFRAM")) {
            return true;
        } else {
            return false;
        }
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0]));
    }

}
