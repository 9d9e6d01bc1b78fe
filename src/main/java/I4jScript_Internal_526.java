/*
 * Returns true only on macOS when "installType" is "FR4Update", wrapped as a boolean. The literal
 * is the receiver of equals, so an unset variable gives false, and a value that is not a String
 * gives false even if its text matches.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_526 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context) throws Exception {
        if(Util.isMacOS() && "FR4Update".equals(context.getVariable("installType"))) {
        	return true;
        } else {
        	return false;
        }
        
    }

    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(
            eval(
                (InstallerContext)args[0]
            )
        );
    }

}
