/*
 * Writes two version entries, taken from the POM_VERSION and TOMCAT_VERSION compiler variables,
 * into etc/install.properties under the installation directory, replacing its contents. It returns
 * true once the store completes. If any step throws, it logs the error and returns false.
 */
import com.install4j.api.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

public class I4jScript_Internal_564 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
    	String installDir = (String)context.getVariable("sys.installationDir");
    	String propertyFileName = installDir + "/etc/install.properties";
    	File propertyFile = new File(propertyFileName);

    	try {
			Properties p = new Properties();
			// Properties rejects null values with a NullPointerException, so an unresolved
			// compiler variable ends in the catch and returns false.
			p.setProperty("FusionReactor-Version", context.getCompilerVariable("POM_VERSION"));
			p.setProperty("Tomcat-Version", context.getCompilerVariable("TOMCAT_VERSION"));
			// try-with-resources closes the stream even if store throws. store also writes the
			// comment line and a timestamp line before the entries.
			try (FileOutputStream out = new FileOutputStream(propertyFile)) {
				p.store(out, "FusionReactor Properties");
			}
			return true;
		} catch (Exception e) {
			Util.logError(e, "Could not load " + propertyFile.getName());
		}

        return false;
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
    }

}
