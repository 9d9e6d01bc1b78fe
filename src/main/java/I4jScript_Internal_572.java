/**
 * Screen condition that returns the negation of startFRAM, so the screen appears only when that
 * flag is not set.
 */
public class I4jScript_Internal_572 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.screens.InstallerScreen screen) throws Exception {
        return !context.getBooleanVariable("startFRAM");
    }

    protected Object evaluate(Object[] args) throws Exception {
        // The context and screen are cast from args[0] and args[1], and the result is boxed for
        // the framework.
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.screens.InstallerScreen)args[1]));
    }

}
