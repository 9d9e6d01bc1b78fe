/*
 * Console prompt for both ports. It asks for each in turn, offers the current connectorPort or
 * serverPort value as the default, and stores the parsed Long answers in cConnectorPort and
 * cServerPort.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.Console;

public class I4jScript_Internal_498 extends com.install4j.runtime.installer.helper.Script
{
	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, FormComponent formComponent, FormEnvironment formEnvironment, Console console) throws Exception
	{
		// Repeats until both answers parse. A non-numeric server answer restarts from the
		// connector prompt, and any connector value already stored stays set until it is
		// overwritten.
		while(true)
		{
			try
			{
				Object connectorPort = Long.valueOf(console.askString(	context.getMessage("ports.multilabel1"), ((Long)context.getVariable("connectorPort")).toString()));
				context.setVariable("cConnectorPort", connectorPort);

				Object serverPort = Long.valueOf(console.askString(	context.getMessage("ports.multilabel2"), ((Long)context.getVariable("serverPort")).toString()));
				context.setVariable("cServerPort", serverPort);
				break;
			}
			catch (NumberFormatException e)
			{
				// Only a NumberFormatException lands here, and this loop does not test the range
				// of the numbers.
				console.println("Ports must be integers between 1 - 65535");
			}
		}
		return true;
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception
	{
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (FormComponent)args[1], (FormEnvironment)args[2], (Console)args[3]));
	}
}
