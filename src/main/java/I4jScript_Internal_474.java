/*
 * Form component condition that is true only when the installer is not running in console mode.
 * The form component, environment and text pane arguments play no part in the result; it depends
 * solely on isConsole.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JTextPane;

public class I4jScript_Internal_474 extends Script {
	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, FormComponent component, FormEnvironment environment, JTextPane anchor) throws Exception {
    	return !context.isConsole();
	}
	
	/* (non-Javadoc)
	 * @see com.install4j.runtime.installer.helper.Script#evaluate(java.lang.Object[])
	 */
	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (FormComponent) args[1], (FormEnvironment) args[2], (JTextPane) args[3]));
	}


}
