/*
 * Before an update goes ahead, checks whether the web server configured in the installed fram.conf
 * still answers locally. If it answers, or if the state cannot be determined, it asks the user
 * whether to continue. The path is built under the installation directory from the
 * FRAM_INSTANCE_NAME compiler variable. Its webserver.port property gives the port probed with an
 * HTTP GET on tomcat.html. Returning false cancels the update and true continues; a 200 response
 * also sets "isStillRunning" to true.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JOptionPane;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

public class I4jScript_Internal_523 extends Script {
	private static final long serialVersionUID = 1L;

	private boolean eval(
			com.install4j.api.context.InstallerContext context,
			com.install4j.api.actions.InstallAction action) throws Exception {

		int frPopup = 0;

		//generate filepath to fram.conf
		Properties props = new Properties();
		// Example: instance name "main" gives <installDir>/instance/main/conf/fram.conf.
		File p = new File(
				context.getInstallationDirectory(),
				"instance/"
						+ context
								.getCompilerVariable("FRAM_INSTANCE_NAME")
						+ "/conf/fram.conf");

		FileInputStream stream = null;
		String port;

		// no config file
		if (!p.exists()) {
			
			// The dialog returns the button's position in the array, so Continue is 0 and Cancel
			// is 1; any other return value also counts as continue.
			frPopup = Util.showOptionDialog(
					context.getMessage(
							"uninstall.frampopup.noport.msg",
							new String[] {
									context.getCompilerVariable("FRAM_NAME"),
									context.getCompilerVariable("SERVICE_TYPE"),
									"updating",
									"the update will not be completed successfully" }),
					new String[] { "Continue", "Cancel" },
					JOptionPane.WARNING_MESSAGE);
			
			// if cancel (option 1) - return false
			return frPopup != 1;
		}
		// config file present
		else {	
			// A refused connection raises ConnectException, which is caught first and treated as
			// continue. It has to precede the IOException catch because it is a subclass. Any
			// other IOException, from reading the file or from the HTTP exchange, shows the noport
			// dialog.
			try {
				stream = new FileInputStream(p);
				props.load(stream);
				port = props.getProperty("webserver.port");
				if (port != null) {

					//open connection to tomcat.html
					HttpURLConnection connection = null;
					URL fram;
					fram = new URL("http://127.0.0.1:" + port + "/tomcat.html");
					connection = (HttpURLConnection) fram.openConnection();
					connection.setRequestMethod("GET");
					
					// Any status other than 200, such as 404, continues without a dialog.
					int code = connection.getResponseCode();
					// The connection is closed as soon as the status is read, before any dialog,
					// so it is not held open while the user decides.
					connection.disconnect();
					//if code of connection response == 200
					if (code == 200) {

						// Set before asking, so it stays true even when the user then cancels.
						context.setVariable("isStillRunning", true);
						frPopup = Util.showOptionDialog(
								context.getMessage(
										"uninstall.frampopup.msg",
										new String[] {
												context.getCompilerVariable("FRAM_NAME"),
												context.getCompilerVariable("SERVICE_TYPE"),
												"updating",
												"the update will not be completed successfully" }),
								new String[] { "Continue", "Cancel" },
								JOptionPane.WARNING_MESSAGE);

						// if cancel (option 1) - return false
						return frPopup != 1;
						
					} else {
						// if port connects but response != 200
						return true;
					}
				} else {
					// if no port - ask whether to continue
					frPopup = Util.showOptionDialog(
							context.getMessage(
									"uninstall.frampopup.noport.msg",
									new String[] {
											context.getCompilerVariable("FRAM_NAME"),
											context.getCompilerVariable("SERVICE_TYPE"),
											"updating",
											"the update will not be completed successfully" }),
							new String[] { "Continue", "Cancel" },
							JOptionPane.WARNING_MESSAGE);

					// A config file without webserver.port gets the same noport dialog as a
					// missing file.
					return frPopup != 1;
				}
			} catch (ConnectException e) {
				// nothing is listening on the port - continue
				return true;
				
			} catch (IOException e) {
				// if fram.conf can't be read - ask whether to continue

					frPopup = Util.showOptionDialog(
							context.getMessage(
									"uninstall.frampopup.noport.msg",
									new String[] {
											context.getCompilerVariable(
													"FRAM_NAME"),
											context.getCompilerVariable(
													"SERVICE_TYPE"),
											"updating",
											"the update will not be completed successfully" }),
							new String[] { "Continue", "Cancel" },
							JOptionPane.WARNING_MESSAGE);

				// if cancel (option 1) - return false
					return frPopup != 1;
				
			} finally {
				// try to close stream
				if (stream != null) {
					// The stream is null only if opening the file failed; this close runs after
					// every return inside the try block.
					stream.close();
				}
			}
		}
	}

	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0],
				(InstallAction) args[1]));
	}

}
