/*
 * Uninstall action that builds an InstanceManager for the installation's instance directory. It
 * stores the manager in instMgr and an instance count in numInstances for later screens. When the
 * instance's reactor.conf exists, its properties seed the manager and the count comes from the
 * manager's instance list. Otherwise the count comes from the XML-encoded list in
 * etc/conf/instance/instances.xml, and a small property set is built from context variables.
 * Failures on either path return false.
 */
import com.intergral.fusionreactor.install.InstanceManager;
import com.intergral.fusionreactor.installer.SetupLogger;

import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

public class I4jScript_Internal_575 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.UninstallerContext context, com.install4j.api.actions.UninstallAction action) throws Exception {
    	Properties p = new Properties();
    	File file = new File(context.getInstallationDirectory(), "instance/" + context.getCompilerVariable("FRAM_INSTANCE_NAME") + "/conf/reactor.conf");
    	FileInputStream fis = null;
    	
    	if (file.exists()) {
    	try {
	    		fis = new FileInputStream(file);
	    		
	    		// Pull properties that we need to uninstall
	    		p.load(fis);
	    		// The manager is rooted at the instance folder under sys.installationDir, the tree
	    		// that also holds the reactor.conf just read.
	    		InstanceManager instMgr = InstanceManager.getManagerInstance(new File((String)context.getVariable("sys.installationDir"), "instance"), new SetupLogger(), p);
	    		context.setVariable("instMgr", instMgr);
	    		// size() is autoboxed to an Integer, the type the numInstances screen condition
	    		// casts to.
	    		context.setVariable("numInstances", instMgr.getInstances().size());
	        
    	} catch (IOException e) {
    		new SetupLogger().logSevere(e);
    		return false;
    	} finally {
    		if (fis != null) {
    			// Closing in finally covers both the success path and the IOException path.
    			fis.close();
    		}
    	}
			return true;
    	} else {
    		try {
    			XMLDecoder decoder =
    				new XMLDecoder(new FileInputStream(new File(context.getInstallationDirectory(), "etc/conf/instance/instances.xml")));
    			// The XML must decode to one List of Properties, whose size is the instance count.
    			// For example, two entries give numInstances 2.
    			List<Properties> list = (List<Properties>) decoder.readObject();
    			decoder.close();
    			// Without reactor.conf, the manager gets install_location, name and fr.version
    			// from the installation directory, the compiler-set instance name and the
    			// installer version.
    			p.setProperty("install_location", (String)context.getVariable("sys.installationDir"));
    			p.setProperty("name", context.getCompilerVariable("FRAM_INSTANCE_NAME"));
    			p.setProperty("fr.version", (String)context.getVariable("sys.version"));
    			context.setVariable("numInstances", list.size());
    			context.setVariable("instMgr", InstanceManager.getManagerInstance(new File((String)context.getVariable("sys.installationDir"), "instance"), new SetupLogger(), p));
    		} catch (Exception e) {
    			e.printStackTrace(System.err);
    			return false;
    		}
    	}

        return true;
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.UninstallerContext)args[0], (com.install4j.api.actions.UninstallAction)args[1]));
    }

}
