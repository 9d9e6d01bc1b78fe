import com.install4j.api.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import javax.swing.JOptionPane;

/**
 * Check if Tomcat is running and give user popup option
 */
public class I4jScript_Internal_579 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.UninstallerContext context, com.install4j.api.actions.UninstallAction action) throws Exception {
    	// selection stays 0 unless the running dialog is shown, so any response code other than
    	// 200 ends in true.
    	int selection = 0;
    	Properties p = new Properties();
    	File file = new File(context.getInstallationDirectory(), "instance/" + context.getCompilerVariable("FRAM_INSTANCE_NAME") + "/conf/fram.conf");
    	FileInputStream fis = null;

    	if (file.exists()) {
    		try {
	    		fis = new FileInputStream(file);
	    		
	    		// Pull properties that we need to uninstall
	    		p.load(fis);
	    		String port = p.getProperty("webserver.port");
	    		if (port == null) {
	    			// showOptionDialog returns the chosen option's index. Only index 1, Cancel,
	    			// makes this expression false.
	    			return Util.showOptionDialog(context.getMessage("uninstall.frampopup.noport.msg", new String[]{context.getCompilerVariable("FRAM_NAME"), context.getCompilerVariable("SERVICE_TYPE"), "uninstalling", "not all files will be removed successfully"}), new String[]{"Continue", "Cancel"}, JOptionPane.WARNING_MESSAGE) != 1;
	    		} else {
	    			try {
	    				URL url = new URL("http://127.0.0.1:" + port + "/tomcat.html");
	    				// A ConnectException from opening or querying this connection means
	    				// nothing is listening on the port, and the method returns true.
	    				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	    				urlConnection.setRequestMethod("GET");
	    				int code = urlConnection.getResponseCode();
	    				urlConnection.disconnect();
	    				if (code == 200) {
	    					// isStillRunning is set before the dialog, so it stays true whether
	    					// the user continues or cancels.
	    					context.setVariable("isStillRunning", true);
	    					selection =  Util.showOptionDialog(context.getMessage("uninstall.frampopup.msg", new String[]{context.getCompilerVariable("FRAM_NAME"), context.getCompilerVariable("SERVICE_TYPE"), "uninstalling", "not all files will be removed successfully"}), new String[]{"Continue", "Cancel"}, JOptionPane.WARNING_MESSAGE);
	    				}
	    			} catch (ConnectException e) {
	    				return true;
	    			} finally {
	    				// This inner finally closes the stream, and the outer finally closes it
	    				// again. A second close on FileInputStream has no effect.
	    				if (fis != null) {
	    					fis.close();
	    				}
	    			}
	    			if (selection == 1) {
	    				return false;
	    			}
	    			return true;
	    		}
    		} catch (IOException e) {
    		} finally {
    			if (fis != null) {
    				fis.close();
    			}
    		}
    	}

    	// Reached when fram.conf is absent, or when reading it or the HTTP check threw an
    	// IOException other than a refused connection.
    	return Util.showOptionDialog(context.getMessage("uninstall.frampopup.noport.msg", new String[]{context.getCompilerVariable("FRAM_NAME"), context.getCompilerVariable("SERVICE_TYPE"), "uninstalling", "not all files will be removed successfully"}), new String[]{"Continue", "Cancel"}, JOptionPane.WARNING_MESSAGE) != 1;
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.UninstallerContext)args[0], (com.install4j.api.actions.UninstallAction)args[1]));
    }

}
