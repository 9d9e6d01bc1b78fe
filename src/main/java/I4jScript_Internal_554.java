/*
 * Follows the same flow as the plugin update, but asks the InstanceManager to copy the OSGi
 * template into the instance named by FRAM_INSTANCE_NAME. Properties are read from that instance's
 * reactor.conf first and handed to the manager. A missing conf file or any exception is logged,
 * recorded in framFailMsg and turned into false. Otherwise the result is true.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.intergral.fusionreactor.install.InstanceManager;
import com.intergral.fusionreactor.installer.SetupLogger;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class I4jScript_Internal_554 extends com.install4j.runtime.installer.helper.Script
{
  private boolean eval(InstallerContext context, InstallAction action) throws Exception
  {
    /**Update the osgi for the FR4 instance
     * @param context
     * @param action
     * @return boolean
     * @throws Exception*/

    Properties store = new Properties();
    File confFile = new File(context.getInstallationDirectory(),"instance/" + context.getCompilerVariable("FRAM_INSTANCE_NAME") + "/conf/reactor.conf");

    String framFail = "Failed to update OSGI in FRAM instance.";
    String notFoundMsg = "Could not find " + confFile.getAbsoluteFile() + ".";
    
    if (!confFile.exists())
    {
      // The logged text and the framFailMsg text differ here. The log gets framFail, then "could
      // not find" and the absolute path. The variable gets notFoundMsg, then framFail.
      com.install4j.api.Util.logError(null, framFail + "could not find " + confFile.getAbsolutePath());
      context.setVariable("framFailMsg",notFoundMsg + framFail);
      return false;
    }

    FileInputStream is = null;
    try
    {
      is = new FileInputStream(confFile);
      store.load(is);
      
      // Any exception while obtaining the manager, not only an I/O error, ends in the catch below
      // and makes the step fail.
      InstanceManager mgr = InstanceManager.getManagerInstance(new File(context.getInstallationDirectory(), "instance"), new SetupLogger(), store);

      mgr.copyOsgiTemplate(context.getCompilerVariable("FRAM_INSTANCE_NAME"));

    }
    catch (Exception ex)
    {
      com.install4j.api.Util.logError(null, framFail + ex.getMessage());
      com.install4j.api.Util.printAnnotatedStackTrace(ex);
      // The exception message is appended directly, so an exception without a message leaves text
      // ending in "null".
      context.setVariable("framFailMsg", framFail + ex.getMessage());
      return false;
    }
    finally
    {
      if (is != null)
      {
        is.close();
      }
    }
    
      return true;
  }
  protected Object evaluate(Object[] args) throws Exception
  {
    return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
  
  private static final long serialVersionUID = 1L;
}
