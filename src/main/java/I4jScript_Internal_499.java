/*
 * Moves keyboard focus to form component 460 of the current form, so typing starts there without a
 * click.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;

public class I4jScript_Internal_499 extends com.install4j.runtime.installer.helper.Script
{
	private static final long serialVersionUID = 1L;

	private void eval(InstallerContext context, com.install4j.api.screens.InstallerScreen screen, FormEnvironment formEnvironment) throws Exception
	{
		// The lookup must find component 460 on this form, because the next line calls
		// requestFocus on the result directly.
		FormComponent fc = formEnvironment.getFormComponentById("460");
		fc.requestFocus();
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception
	{
		eval((InstallerContext)args[0], (com.install4j.api.screens.InstallerScreen)args[1], (FormEnvironment)args[2]);
		return null;
	}
}
