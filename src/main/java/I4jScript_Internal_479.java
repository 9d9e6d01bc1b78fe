import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.net.ServerSocket;
import java.util.ArrayList;


public class I4jScript_Internal_479 extends Script {
	private static final long serialVersionUID = 1L;

	/**
	 * Sets configurePorts to true when either default port is already used by an instance or
	 * cannot be bound. It never sets it to false, so an earlier value is kept. Always returns
	 * true.
	 */
	private boolean eval(InstallerContext context, InstallAction action) throws Exception{
		// The default connector and server ports available at compile time
		int connectorPortInt = 8087;
		int serverPortInt = 8004;
		// The fallback ports above are kept when a compiler variable is missing or not a number.
		try {
			String connectorPort = context.getCompilerVariable("DEFAULT_CONNECTOR_PORT");
			connectorPortInt = Integer.parseInt(connectorPort);
			String serverPort = context.getCompilerVariable("DEFAULT_SERVER_PORT");
			serverPortInt = Integer.parseInt(serverPort);
		} catch (Exception e ) { }
		
		// Any existing FusionReactor port numbers
		ArrayList portsInUse = (ArrayList) context.getVariable("frPortsInUse");
		if (portsInUse==null)
			portsInUse = new ArrayList(0);
		
		/*
		 *  A port that is already used by an instance or cannot be bound
		 *  means the ports have to be configured. */
		try {
			// Binding and closing at once only proves the port is free at this moment.
			if (!portsInUse.contains(String.valueOf(connectorPortInt))){ 
				ServerSocket aServerSocket = new ServerSocket(connectorPortInt);
				aServerSocket.close();
			} else 
				context.setVariable("configurePorts", true);
			
			if (!portsInUse.contains(String.valueOf(serverPortInt))){ 
				ServerSocket aServerSocket = new ServerSocket(serverPortInt);
				aServerSocket.close();
			} else 
				context.setVariable("configurePorts", true);
			
		} catch (Exception e){
			// A failed bind on the connector port skips the server port check, since one failure
			// is enough.
			context.setVariable("configurePorts", true);
		}
    	return true;
	}
	
	/* (non-Javadoc)
	 * @see com.install4j.runtime.installer.helper.Script#evaluate(java.lang.Object[])
	 */
	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
	}
}
