/*
 * Picks the message about an earlier installation from the major number of frVersion and stores it
 * in previousMsg. Majors 4 and 3 use their own keys, with the version and FRAM_FULL_NAME as
 * arguments. Majors below 3 use a third key with the installation directory and POM_VERSION. A
 * major above 4 returns false and sets nothing.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_469 extends Script {
	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallAction action) throws Exception {
		String previousVersion = ((String) context.getVariable("frVersion"));
		// Only text before the first dot counts, so "4.2.1" gives 4. A null or non-numeric version
		// throws out of eval.
		int majorVersion = Integer.parseInt(previousVersion.split("\\.")[0]);
		
		Object[] messageArgs = new Object[]{previousVersion, context.getCompilerVariable("FRAM_FULL_NAME")};
		
		if (majorVersion == 4){
			context.setVariable("previousMsg", context.getMessage("previousversion.fr4.msg", messageArgs));
		} else if (majorVersion == 3){
			context.setVariable("previousMsg", context.getMessage("previousversion.fr3.msg", messageArgs));
		} else if (majorVersion < 3){
			context.setVariable("previousMsg", context.getMessage("previousversion.fr2.msg", new Object[]{previousVersion, context.getInstallationDirectory(), context.getCompilerVariable("POM_VERSION")}));
		} else {
			return false;
		}
    	return true;
	}
	
	/* (non-Javadoc)
	 * @see com.install4j.runtime.installer.helper.Script#evaluate(java.lang.Object[])
	 */
	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
	}

}
