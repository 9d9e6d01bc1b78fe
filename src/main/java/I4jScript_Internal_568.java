/*
 * Condition that is true on Linux, macOS, Solaris or AIX, and false on any other platform, such as
 * Windows.
 */
import com.install4j.api.Util;

public class I4jScript_Internal_568 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context) throws Exception {
        // The negated chain is the De Morgan form of "any of the four", so false results only when
        // all four platform checks fail.
        if (!Util.isLinux() && !Util.isMacOS() && !Util.isSolaris() && !Util.isAix()) {
        	return false;
        } else {
        	return true;
        }
    }
    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0]));
    }

}
