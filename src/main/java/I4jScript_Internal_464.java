/*
 * Decides whether the server bundled under the TOMCAT_VERSION compiler variable must be updated.
 * It stores that answer in the tomcatUpdate variable and as the selection of component 14177. When
 * frVersion is above 408 with dots removed, it first reads the Tomcat-Version entry of
 * etc/install.properties. If that entry is missing or empty, it scans tomcat/RELEASE-NOTES
 * instead. It returns false only when RELEASE-NOTES then cannot be read.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.Properties;

public class I4jScript_Internal_464 extends Script {
	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallAction action) throws Exception {
	    // Starts true, so any path that finds no matching version leaves the update selected.
	    boolean tomcatUpdate = true;
        String tomcatVersion = context.getCompilerVariable("TOMCAT_VERSION");
		
		// Check the install.properties file 
		if (Integer.parseInt(((String)context.getVariable("frVersion")).replaceAll("\\.", ""))>408){
			// Dots are stripped before comparing, so "4.0.9" becomes 409 and reads this file,
			// while "4.0.8" (408) skips it. The parse sits outside any try, so a null or
			// non-numeric frVersion throws out of eval.
			String installPropertiesFile = (String)context.getVariable("sys.installationDir") + "/etc/install.properties"; 
			InputStream fileInput = null;
			String installedTomcatVersion="";
			try { 
				Properties propsFromFile = new Properties();
				fileInput = new FileInputStream(new File(installPropertiesFile));
				propsFromFile.load(fileInput);
				// A missing key yields null, so equals is false and the update stays selected. A
				// null tomcatVersion throws into the catch below instead.
				installedTomcatVersion = propsFromFile.getProperty("Tomcat-Version");
				// Compare the installed Tomcat version with the bundled one
				if (tomcatVersion.equals(installedTomcatVersion)){
					tomcatUpdate = false;
				} else {
				    tomcatUpdate = true;
				}
				context.setVariable("tomcatUpdate", tomcatUpdate);
				context.getInstallationComponentById("14177").setSelected(tomcatUpdate);
			} catch (Exception e) {
				com.install4j.api.Util.logError(null, "Problems reading data from install.properties " + e.getMessage());
				
			} finally {
				try {
					if (fileInput!=null) {
						fileInput.close();
					}
				} catch (Exception e){
					Util.logInfo(null, "Could not close stream to " +  installPropertiesFile + " : " + e.getMessage());
				}
			}
			// Only a non-empty installed version ends the method here, with the decision already
			// stored. Otherwise the RELEASE-NOTES scan decides and overwrites it.
			if (installedTomcatVersion != null && !installedTomcatVersion.equals(""))
				return true;
		}

		// --------------------------------------------------------------
		// check the RELEASE-NOTES for version
		File readme = new File((String)context.getVariable("sys.installationDir"), "/tomcat/RELEASE-NOTES");
		// Check for old install
		if (readme.canRead()){
			BufferedReader fr = null;
			try {
				fr = new BufferedReader( new FileReader(readme));
				String line = "";
				int linecount = 0;
				// Scans at most the first 35 lines, stopping early at end of file. A line matches
				// only if it holds both the marker text and the bundled version.
				while ( linecount < 35) { 
					line = fr.readLine();
					if (line != null){
						if (line.contains("Apache Tomcat Version") && line.contains(tomcatVersion)){
							tomcatUpdate = false;
							context.setVariable("tomcatUpdate", tomcatUpdate);
							context.getInstallationComponentById("14177").setSelected(tomcatUpdate);
							return true;
						}
						linecount++;
					} else 
						break;
				}
			} catch (Exception e) {
				Util.logError(null, "Problems reading RELEASE-NOTES " + e.getMessage());
				
			} finally {
				try {
					if (fr!=null) {
						fr.close();
					}
				} catch (Exception e){
					Util.logError(null, "Could not close stream for " + readme.getName() + " : " + e.getMessage());
				}
			}
		} else {
			// With no version from either source, the update is forced on and the caller gets
			// false.
			Util.logError(null, "Could not find Tomcat version, defaulting to update");
			tomcatUpdate = true;
			context.setVariable("tomcatUpdate", tomcatUpdate);
			context.getInstallationComponentById("14177").setSelected(tomcatUpdate);
			return false;
		}
		
		// Default to updating
		context.setVariable("tomcatUpdate", tomcatUpdate);
		context.getInstallationComponentById("14177").setSelected(tomcatUpdate);
        return true;
	}

	
	/* (non-Javadoc)
	 * @see com.install4j.runtime.installer.helper.Script#evaluate(java.lang.Object[])
	 */
	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
	}


}
