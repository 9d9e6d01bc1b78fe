/*
 * Console handler for a form component that shows the localized previousversion.msg.console text
 * and asks the user OK or Cancel. It returns that answer as the script result, true for OK. The
 * context supplies only the message text, and the form arguments are not consulted.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.Console;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_475 extends Script {
	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, FormComponent formComponent, FormEnvironment formEnvironment, Console console) throws Exception {
		return console.askOkCancel(context.getMessage("previousversion.msg.console"));
	}

	/* (non-Javadoc)
	 * @see com.install4j.runtime.installer.helper.Script#evaluate(java.lang.Object[])
	 */
	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (FormComponent) args[1], (FormEnvironment) args[2], (Console) args[3]));
	}

}
