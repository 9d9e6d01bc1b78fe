/*
 * Resets etc/install.properties under the installation directory to an empty file by deleting any
 * existing copy and then creating a new one. It returns true only when createNewFile reports that
 * it made the file. An exception in either step is logged with the file name and yields false.
 */
import com.install4j.api.Util;

import java.io.File;

public class I4jScript_Internal_563 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
    	String installDir = (String)context.getVariable("sys.installationDir");
    	String propertyFileName = installDir + "/etc/install.properties";
    	File propertyFile = new File(propertyFileName);

    	try {
    		if (propertyFile.exists()) {
    			// Deleting first is required because createNewFile returns false when the file
    			// already exists.
    			propertyFile.delete();
    		}
    	} catch (Exception e) {
    		Util.logError(e, "Could not remove " + propertyFile.getName());
    		return false;
		}

    	try {
			if (propertyFile.createNewFile()) {
				return true;
			} else {
				// A false result from createNewFile is turned into an exception, so one catch
				// block logs both kinds of failure.
				throw new Exception();
			}
		} catch (Exception e) {
			Util.logError(e, "Could not create " + propertyFile.getName());
		}
        return false;
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
    }

}
