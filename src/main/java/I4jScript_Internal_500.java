/*
 * Validates the password and passwordValidation variables. On the first failed rule it shows a
 * specific error and returns false. The rules are: both empty, confirmation empty, password empty,
 * either shorter than five characters, or the two differ.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;

public class I4jScript_Internal_500 extends com.install4j.runtime.installer.helper.Script
{
	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, com.install4j.api.screens.InstallerScreen screen, FormEnvironment formEnvironment) throws Exception
	{
		String password = (String) context.getVariable("password");
		String confirmPassword = (String) context.getVariable("passwordValidation");

		// Branch order matters: the empty cases come first so each gets its own message instead of
		// the generic length error.
		if(password.length() == 0 && confirmPassword.length() == 0)
		{
			Util.showErrorMessage(context.getMessage("password.validation.error1"));
			return false;
		}
		else if(password.length() > 0 && confirmPassword.length() == 0)
		{
			Util.showErrorMessage(context.getMessage("password.validation.error4"));
			return false;
		}
		else if(password.length() == 0 && confirmPassword.length() > 0)
		{
			Util.showErrorMessage(context.getMessage("password.validation.error5"));
			return false;
		}
		else if(password.length() < 5 || confirmPassword.length() < 5)
		{
			Util.showErrorMessage(context.getMessage("password.validation.error2"));
			return false;
		}
		else if(!password.equals(confirmPassword))
		{
			Util.showErrorMessage(context.getMessage("password.validation.error3"));
			return false;
		}
		else
		{
			// Only two equal strings of at least five characters reach this branch.
			return true;
		}
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception
	{
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (com.install4j.api.screens.InstallerScreen)args[1], (FormEnvironment)args[2]));
	}
}
