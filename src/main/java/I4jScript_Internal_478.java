/*
 * Fills the framText variable with the message for key fram.info.description. The
 * DEFAULT_CONNECTOR_PORT compiler variable is its single format argument.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_478 extends Script {
	private static final long serialVersionUID = 1L;

	private void eval(InstallerContext context, InstallerScreen screen,	FormEnvironment formEnvironment) throws Exception {
		context.setVariable("framText", context.getMessage("fram.info.description", new Object[]{context.getCompilerVariable("DEFAULT_CONNECTOR_PORT")}));
	}

	/* (non-Javadoc)
	 * @see com.install4j.runtime.installer.helper.Script#evaluate(java.lang.Object[])
	 */
	protected Object evaluate(Object[] args) throws Exception {
		eval((InstallerContext) args[0], (InstallerScreen) args[1], (FormEnvironment) args[2]);
		// eval has no result, so the script returns null on every call and acts only through the
		// variable it sets.
		return null;
	}


}
