/*
 * Builds a loopback web address from the webserver.port property in the instance's fram.conf. The
 * file sits under the installation directory, in a folder named by the FRAM_INSTANCE_NAME compiler
 * variable. If the file is missing, a readable error sentence is returned instead of a URL. A read
 * failure is logged and yields null.
 */
import com.intergral.fusionreactor.installer.SetupLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class I4jScript_Internal_561 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private Object eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
    	String url;

    	File fram = new File(context.getInstallationDirectory(), "instance/" + context.getCompilerVariable("FRAM_INSTANCE_NAME") + "/conf/fram.conf");
    	FileInputStream fis = null;
    	SetupLogger log = new SetupLogger();

    	if (fram.exists()) {
			try {
				fis = new FileInputStream(fram);
				Properties p = new Properties();
				p.load(fis);
				String port = p.getProperty("webserver.port");
				url = "http://127.0.0.1:" + port + "/fusionreactor/fhtml.cfm?mode=main";
				return url;
			} catch (IOException e) {
				log.logSevere(e);
				return null;
			} finally {
				if (fis != null) {
					fis.close();
				}
			}
    	} else {
    		return "Setup was unable to construct the FusionReactor URL";
    	}
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
    }

}
