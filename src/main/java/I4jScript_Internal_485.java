import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;

public class I4jScript_Internal_485 extends com.install4j.runtime.installer.helper.Script
{
	private static final long serialVersionUID = 1L;

	/**
	 * Picks default connector and server ports by walking down from the build-time defaults,
	 * skipping ports listed in frPortsInUse and ports that cannot be bound.
	 */
	private void eval(InstallerContext context, com.install4j.api.screens.InstallerScreen screen, FormEnvironment formEnvironment) throws Exception
	{
		int connectorPort = 8087;
		int serverPort = 8004;

		// A missing or non-numeric compiler variable makes parseInt throw, so the fallbacks stay.
		// A bad server value still keeps an already parsed connector value.
		try {
			connectorPort = Integer.parseInt(context.getCompilerVariable("DEFAULT_CONNECTOR_PORT"));
			serverPort = Integer.parseInt(context.getCompilerVariable("DEFAULT_SERVER_PORT"));
		} catch (Exception e) {}

		// The list holds ports as strings, so lookups go through String.valueOf.
		ArrayList<String> portsInUse = (ArrayList<String>)context.getVariable("frPortsInUse");
		if(portsInUse == null)
		{
			portsInUse = new ArrayList<String>();
		}

		// Walk down from the default until a port is found that is neither reserved nor bound
		for (int port=connectorPort; port > 0; port--)
		{
			try{
				if(!portsInUse.contains(String.valueOf(port))){

					// Opening and closing a socket is the probe. A bind failure falls to the
					// IOException branch and the loop tries the next lower port.
					ServerSocket ss = new ServerSocket(port);
					ss.close();
					Util.logInfo(this,  "Using Port " + port + " as default for Connector Port");

					context.setVariable("connectorPort", new Long(port));
					context.setVariable("defaultConnectorPort",  new Long(port));
					break;
				}
				else
				{
					 Util.logInfo(this,  "Port " + port + " is already used by another FusionReactor Instance.");
				}
			}
			catch(IOException e){
				Util.logInfo(this,  "Port " + port + " is already used by another Application.");
			}
		}

		// If no port down to 1 passes, serverPort and defaultServerPort are left unset.
		for (int port=serverPort; port > 0; port--)
		{
			try{
				if(!portsInUse.contains(String.valueOf(port))){

					ServerSocket ss = new ServerSocket(port);
					ss.close();
					Util.logInfo(this,  "Using Port " + port + " as default for Server Port");

					context.setVariable("serverPort", new Long(port));
					context.setVariable("defaultServerPort",  new Long(port));
					break;
				}
				else
				{
					Util.logInfo(this,  "Port " + port + " is already used by another FusionReactor Instance.");
				}
			}
			catch(IOException e){
				Util.logInfo(this,  "Port " + port + " is already used by another Application.");
			}
		}
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception
	{
		eval((InstallerContext)args[0], (com.install4j.api.screens.InstallerScreen)args[1], (FormEnvironment)args[2]);
		return null;
	}
}
