/*
 * Screen condition that shows its screen only when configurePorts is true, the opposite of
 * I4jScript_Internal_481 and I4jScript_Internal_483. I4jScript_Internal_479 sets that flag when a
 * default port is listed in frPortsInUse or cannot be bound.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_484 extends Script {
    private static final long serialVersionUID = 1L;

    /**
     * @return the value of "configurePorts"
     */
    private boolean eval(InstallerContext context, InstallerScreen screen) throws Exception{
        // A null value makes the unboxing throw NullPointerException instead of returning false.
        return (Boolean) context.getVariable("configurePorts");
    }

    /* (non-Javadoc)
     * @see com.install4j.runtime.installer.helper.Script#evaluate(java.lang.Object[])
     */
    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallerScreen) args[1]));
    }

}
