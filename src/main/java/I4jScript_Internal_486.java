/*
 * Condition script that always yields true, so it never blocks the screen it guards.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;

public class I4jScript_Internal_486 extends com.install4j.runtime.installer.helper.Script
{
	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, com.install4j.api.screens.InstallerScreen screen, FormEnvironment formEnvironment) throws Exception
	{
		return true;
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception
	{
		// args must hold context, screen and form environment in that order, or a cast fails.
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (com.install4j.api.screens.InstallerScreen)args[1], (FormEnvironment)args[2]));
	}
}
