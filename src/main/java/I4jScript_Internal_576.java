/**
 * Screen condition that shows the screen only when numInstances, set by the uninstall action, is
 * greater than one.
 */
public class I4jScript_Internal_576 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.UninstallerContext context, com.install4j.api.screens.UninstallerScreen uninstallerScreen) throws Exception {
        // numInstances must already hold an Integer. Unboxing an unset variable throws
        // NullPointerException, so this condition depends on the action that stores it running
        // first.
        if ((Integer)context.getVariable("numInstances") > 1) {
        	return true;
        } else {
        	return false;
        }
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.UninstallerContext)args[0], (com.install4j.api.screens.UninstallerScreen)args[1]));
    }

}
