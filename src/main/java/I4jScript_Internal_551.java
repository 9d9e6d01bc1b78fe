/*
 * Writes the POM_VERSION compiler variable as fr.version into the instance's reactor.conf. The
 * whole updated property set is then copied onto the matching entry of
 * etc/conf/instance/instances.xml. The properties are loaded, changed in memory and stored before
 * the XML list is decoded, edited and re-encoded, so the XML gets the same values as the conf
 * file. Every caught failure still returns true: a missing conf file shows an error dialog, and
 * I/O or XML failures are only logged.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.intergral.fusionreactor.install.FusionReactorInstance;
import com.intergral.fusionreactor.installer.SetupLogger;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

public class I4jScript_Internal_551 extends com.install4j.runtime.installer.helper.Script
{
  private boolean eval(InstallerContext context, InstallAction action) throws Exception
  {
    /**Update the version number of the FRAM instance
     * @param context
     * @param action
     * @return boolean
     * @throws Exception*/

    Properties conf = new Properties();
    SetupLogger logger = new SetupLogger();
    File confFile = new File(context.getInstallationDirectory(),"instance/" + context.getCompilerVariable("FRAM_INSTANCE_NAME") + "/conf/reactor.conf");
    FileInputStream in = null;
    FileOutputStream out = null;

    if(confFile.exists())
    {
      try
      {
        in = new FileInputStream(confFile);
        conf.load(in);
        // The new version exists only in memory until the store below rewrites the file.
        conf.setProperty("fr.version", context.getCompilerVariable("POM_VERSION"));
      }
      catch (IOException ex)
      {
        logger.logSevere(ex);
        // A read failure returns before the store and the XML update, so both files stay
        // untouched.
        return true;
      }
      finally
      {
        if (in != null)
        {
          in.close();
        }
      }
  
      try
      {
        out = new FileOutputStream(confFile);
        // store rewrites the file from the Properties table, so the original comments and key
        // order are not kept, and a comment header is written first.
        conf.store(out, "");
      }
      catch (IOException ex)
      {
        // A failed write is only logged, and the XML update still runs with the in-memory values.
        logger.logSevere(ex);
      }
      finally
      {
        if (out != null)
        {
          out.close();
        }
      }
    }
    else
    {
      com.install4j.api.Util.showErrorMessage("Setup was unable to set fr.version in: \n" + context.getInstallationDirectory() + "/instance/" + context.getCompilerVariable("FRAM_INSTANCE_NAME") + "/conf/reactor.conf");
      return true;
    }

    //also update instances.xml
    File instancesFile = new File(context.getInstallationDirectory(), "etc/conf/instance/instances.xml");
   
    try
    {
      FileInputStream inputS = new FileInputStream(instancesFile);
      XMLDecoder decoder = new XMLDecoder(inputS);
      
      // The file must hold a single encoded List; another shape raises ClassCastException, which
      // the catch below logs.
      List<FusionReactorInstance> items = (List<FusionReactorInstance>)decoder.readObject();
      
      decoder.close();
      if (inputS != null)
      {
        inputS.close();
      }
      
      for(FusionReactorInstance item : items)
      {
        // Only the first entry whose reactor instance name equals FRAM_INSTANCE_NAME gets the
        // properties. With no match, the list is written back without changes.
        if(item.getReactorInstanceName().equals(context.getCompilerVariable("FRAM_INSTANCE_NAME").toString()))
        {
          item.setProperties(conf);
          break;
        }
      }
      
      FileOutputStream os = new FileOutputStream(instancesFile);
      XMLEncoder encoder = new XMLEncoder(os);
      encoder.writeObject(items);
      encoder.close();

      if (os != null)
      {
        os.close();
      }
    }
    catch(Exception ex)
    {
      // XML errors only go to the log, with no dialog, and do not change the true result.
      com.install4j.api.Util.logError(null, "An error occurred when trying to update file '"+instancesFile +"': "+ex.getMessage());
    }
    return true;
  }
  protected Object evaluate(Object[] args) throws Exception
  {
    return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
  
  private static final long serialVersionUID = 1L;
}
