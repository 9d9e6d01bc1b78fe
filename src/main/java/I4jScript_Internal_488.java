/*
 * Condition that is true only when the installer runs in console mode rather than with a graphical
 * wizard.
 */
import com.install4j.api.context.InstallerContext;

public class I4jScript_Internal_488 extends com.install4j.runtime.installer.helper.Script
{
	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception
	{
		return context.isConsole();
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception
	{
		// Casts args in order, context first and action second, then wraps the boolean result.
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
	}
}
