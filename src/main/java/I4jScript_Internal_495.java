/*
 * Condition for a text-area form component that is true only when the installer is not running in
 * console mode.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;

public class I4jScript_Internal_495 extends com.install4j.runtime.installer.helper.Script
{
	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, FormComponent formComponent, FormEnvironment formEnvironment, javax.swing.JTextArea textArea) throws Exception
	{
		return !context.isConsole();
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception
	{
		// Four args are expected in order: context, form component, form environment and the
		// JTextArea. The area itself is not read by the condition.
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (FormComponent)args[1], (FormEnvironment)args[2], (javax.swing.JTextArea)args[3]));
	}
}
