/*
 * Collects the web server ports of instances already listed in etc/conf/instance/instances.xml
 * under the installation directory. It stores them as a list in frPortsInUse, where
 * I4jScript_Internal_479 looks for the default ports before trying to bind them. The file is
 * decoded with XMLDecoder as one list of instance objects, and instances without a port are
 * skipped.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;
import com.intergral.fusionreactor.install.FusionReactorInstance;

import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class I4jScript_Internal_467 extends Script {
	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallAction action) throws Exception {
		// Starts empty, so a file that decodes to null still stores an empty list instead of
		// leaving frPortsInUse untouched.
		List ports = new ArrayList(0);
		List instances = null;
		XMLDecoder d = null;
		try {
			d = new XMLDecoder(new FileInputStream(new File(context.getInstallationDirectory(), "etc/conf/instance/instances.xml")));
			instances = (List<FusionReactorInstance>) d.readObject();
			Util.logInfo(this, "Checking for already configured ports: " + instances);
			
			if (instances!=null)
				for (Iterator<FusionReactorInstance> iterator = instances.iterator(); iterator.hasNext();) {
					FusionReactorInstance instance = iterator.next();
					
					Util.logInfo(this, "Checking for ports already configured in instance " + instance.getReactorInstanceName());
					
					if (instance.getWebServerPort()!=null){
						ports.add(instance.getWebServerPort());
						Util.logInfo(this, instance.getReactorInstanceName() + " uses port " + instance.getWebServerPort() + " to serve HTTP requests.");
					}
				}
		
			} catch (Exception e) {
				// Any failure logs and returns false before frPortsInUse is written. Examples are
				// a missing file or a decoded object that is not a list. The finally still closes
				// the decoder.
				Util.logError(e, "Error : " + e.getMessage());
				return false;

		} finally {
			if (d != null) d.close();
		}

		context.setVariable("frPortsInUse", ports);
        return true;
	}
	
	/* (non-Javadoc)
	 * @see com.install4j.runtime.installer.helper.Script#evaluate(java.lang.Object[])
	 */
	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
	}


}
