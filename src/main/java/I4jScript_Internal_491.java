/*
 * Validates the connectorPort and serverPort variables. Each must lie in 1–65535, be absent from
 * the frPortsInUse list, be bindable on this machine, and differ from the other. Checks run in
 * that order and stop at the first failure, which shows a formatted error and sends the wizard to
 * screen 449. The method returns true on every path, so the outcome shows in the screen change,
 * not in the return value.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.Screen;

import java.io.IOException;
import java.net.ServerSocket;
import java.text.MessageFormat;
import java.util.ArrayList;

public class I4jScript_Internal_491 extends com.install4j.runtime.installer.helper.Script
{
	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception
	{
		// Both variables must hold Long values, and a null or other type throws here before any
		// check runs.
		int connectorPort = ((Long) context.getVariable("connectorPort")).intValue();
		int serverPort = ((Long) context.getVariable("serverPort")).intValue();

		// Example: a connectorPort of 0 fails here and error1 is formatted with 0. serverPort is
		// range-checked only after connectorPort passes.
		if(connectorPort >= 1 && connectorPort <= 65535)
		{
			if(serverPort >= 1 && serverPort <= 65535)
			{
				// A missing list counts as empty. Entries are compared as strings, so port 8080
				// matches only the entry "8080".
				ArrayList<String> portsInUse = (ArrayList<String>)context.getVariable("frPortsInUse");
				if(portsInUse == null)
					portsInUse = new ArrayList<String>();

				//Connector port check
				if(portsInUse.contains(String.valueOf(connectorPort)))
				{
					MessageFormat form = new MessageFormat(context.getMessage("ports.validation.error2"));
					Util.showErrorMessage(form.format(new Object[]{new Integer(connectorPort)}));
					Screen screen = context.getScreenById("449");
					context.gotoScreen(screen);
					return true;
				}

				//Server port check
				if(portsInUse.contains(String.valueOf(serverPort)))
				{
					MessageFormat form = new MessageFormat(context.getMessage("ports.validation.error2"));
					Util.showErrorMessage(form.format(new Object[]{new Integer(serverPort)}));
					Screen screen = context.getScreenById("449");
					context.gotoScreen(screen);
					return true;
				}

				//Connector port check
				try
				{
					// Opening and at once closing a server socket probes whether the port can be
					// bound. An IOException, such as when the port is already bound, fails the
					// check and error3 is shown.
					ServerSocket ss = new ServerSocket(connectorPort);
					ss.close();
				}
				catch(IOException e){
					MessageFormat form = new MessageFormat(context.getMessage("ports.validation.error3"));
					Util.showErrorMessage(form.format(new Object[]{new Integer(connectorPort)}));
					Screen screen = context.getScreenById("449");
					context.gotoScreen(screen);
					return true;
				}

				//Server port check
				try
				{
					ServerSocket ss = new ServerSocket(serverPort);
					ss.close();
				}
				catch(IOException e){
					MessageFormat form = new MessageFormat(context.getMessage("ports.validation.error3"));
					Util.showErrorMessage(form.format(new Object[]{new Integer(serverPort)}));
					Screen screen = context.getScreenById("449");
					context.gotoScreen(screen);
					return true;
				}

				// Equality is tested last, after each port has been bound and released on its own.
				// Two equal free ports therefore pass the socket probes and are caught only here.
				if(connectorPort == serverPort)
				{
					MessageFormat form = new MessageFormat(context.getMessage("ports.validation.error4"));
					Util.showErrorMessage(form.format(new Object[]{new Integer(serverPort)}));
					Screen screen = context.getScreenById("449");
					context.gotoScreen(screen);
					return true;
				}
			}
			else
			{
				MessageFormat form = new MessageFormat(context.getMessage("ports.validation.error1"));
				Util.showErrorMessage(form.format(new Object[]{new Integer(serverPort)}));
				Screen screen = context.getScreenById("449");
				context.gotoScreen(screen);
				return true;
			}
		}
		else
		{
			MessageFormat form = new MessageFormat(context.getMessage("ports.validation.error1"));
			Util.showErrorMessage(form.format(new Object[]{new Integer(connectorPort)}));
			Screen screen = context.getScreenById("449");
			context.gotoScreen(screen);
			return true;
		}
		// Every check passed, so no error is shown and no screen change is requested.
		return true;
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception
	{
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
	}
}
