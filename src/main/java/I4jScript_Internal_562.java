/*
 * Prepares the finish screen. In a GUI run with startFRAM set, it relabels Next and hides Cancel.
 * It then resolves the web server port and stores a localized finish message in
 * compositeFinishMessage. The port comes from the connectorPort variable first, and from
 * webserver.port in the instance's fram.conf otherwise. A read error is logged and returns false
 * before the message is set.
 */
import com.intergral.fusionreactor.installer.SetupLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class I4jScript_Internal_562 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
    	String port = null;
    	if (context.getBooleanVariable("startFRAM") && !context.isConsole()) {
    		context.getWizardContext().setNextButtonText("Start configuring instances");
    		context.getWizardContext().setCancelButtonVisible(false);
    	}
    	if (context.getVariable("connectorPort") != null) {
    		// connectorPort must hold a Long, which becomes its decimal text. For example, 8088L
    		// becomes "8088".
    		port = Long.toString((Long) context.getVariable("connectorPort"));
    	}
    	if (port == null) {
    		File fram = new File(context.getInstallationDirectory(), "instance/" + context.getCompilerVariable("FRAM_INSTANCE_NAME") + "/conf/fram.conf");
			FileInputStream fis = null;

			// If fram.conf is absent, port stays null and the message is still built with null as
			// its argument.
			if (fram.exists()) {
    		try {
    			fis = new FileInputStream(fram);
				Properties p = new Properties();
				p.load(fis);
				port = p.getProperty("webserver.port");
			} catch (IOException e) {
				new SetupLogger().logSevere(e);
				return false;
			} finally {
				if (fis != null) {
					fis.close();
				}
			}
			}
		}
    	// The port string fills the first placeholder of the finish.msg.2 message pattern.
    	context.setVariable("compositeFinishMessage", context.getMessage("finish.msg.2", new Object[]{port}));
        
    	return true;
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
    }

}
