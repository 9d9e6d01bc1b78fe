/*
 * Marks an earlier installation as "PreFR3" in installType when the major number of frVersion is
 * below 3. It reports success on every call.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_461 extends Script {
	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        try{
        	String version = ((String) context.getVariable("frVersion"));
        	// Only the text before the first dot is parsed, so "2.5.1" gives 2 and sets PreFR3,
        	// while "3.0" leaves installType as it was. A null or non-numeric version throws, and
        	// the catch below swallows it.
        	int majorVersion = Integer.parseInt(version.split("\\.")[0]);
            if (majorVersion<3){
            	context.setVariable("installType", "PreFR3");
            }

        } catch (Exception e){
        	// Version could not be determined; installType is left unchanged
        }
        return true;
	}
	
	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
	}

}
