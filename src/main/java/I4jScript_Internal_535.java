/*
 * Registers a new instance, named by the compiler variable FRAM_INSTANCE_NAME, in the list
 * serialized in etc/conf/instance/instances.xml. First it fills a FusionReactorInstance from the
 * installer variables connectorPort, serverInfo and password and from the installation directory.
 * It then loads that instance's reactor.conf and walks the instances already listed, collecting
 * each name and stamping each existing reactor.conf with the version read from its jar. Finally
 * the collected names go into the new reactor.conf, and the new instance, carrying those
 * properties, is appended and the list re-encoded.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;
import com.intergral.fusionreactor.install.FusionReactorInstance;
import com.intergral.fusionreactor.install.ServerInfo;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarFile;

public class I4jScript_Internal_535 extends Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, InstallAction action)
    throws Exception
  {
    FusionReactorInstance reactorInstance = new FusionReactorInstance();
    File instDir = context.getInstallationDirectory();
    String instanceName = context.getCompilerVariable("FRAM_INSTANCE_NAME").toString();
    reactorInstance.setWebServerPort(context.getVariable("connectorPort").toString());
    // The cast expects the serverInfo variable to hold a ServerInfo, such as the one
    // I4jScript_Internal_534 stores.
    reactorInstance.setServerInfo((ServerInfo)context.getVariable("serverInfo"));
    reactorInstance.setInstanceName(instanceName);
    reactorInstance.setReactorInstanceName(instanceName);
    reactorInstance.setPassword(context.getVariable("password").toString());
    reactorInstance.setFusionReactorHome(instDir);

    Properties serverProps = new Properties();
    // File resolves the child path under instDir despite its leading slash; for instance name x
    // this is <installDir>/instance/x/conf/reactor.conf.
    File instanceConfigFile = new File(instDir, "/instance/" + instanceName + "/conf/reactor.conf");

    // Without the new instance's reactor.conf, instances.xml is left untouched and the script
    // still returns true.
    if (!instanceConfigFile.exists()) {
      return true;
    }
    try
    {
      FileInputStream instanceConfigIn = new FileInputStream(instanceConfigFile);
      serverProps.load(instanceConfigIn);

      File instanceFile = new File(instDir, "etc/conf/instance/instances.xml");
      XMLDecoder decoder = new XMLDecoder(new FileInputStream(instanceFile));
      List instances = (List)decoder.readObject();
      decoder.close();

      // Each name is followed by '|', with the new instance first: for new instance b and existing
      // a and c, the value becomes b|a|c|.
      String instanceNames = instanceName + "|";
      Iterator iterator = instances.iterator();
      while (iterator.hasNext()) {
        FusionReactorInstance instance = (FusionReactorInstance)iterator.next();
        instanceNames = instanceNames + instance.getReactorInstanceName() + "|";

        // Stamp each existing instance's config with the version of its installed fusionreactor.jar
        File existingConfigFile = new File(instDir + "/instance/" + instance.getReactorInstanceName() + "/conf/reactor.conf");
        FileInputStream existingConfigIn = null;
        Properties existingConfig = new Properties();
        FileOutputStream existingConfigOut = null;
        try {
          existingConfigIn = new FileInputStream(existingConfigFile);
          existingConfig.load(existingConfigIn);

          // The jar path comes from the ServerInfo entry matching the instance's name, so a
          // missing entry or jar throws and only this instance is skipped, with a log line.
          JarFile reactorJar = new JarFile(instance.getServerInfo().getInstance(instance.getInstanceName()).getSharedLibFolder() + "/fusionreactor.jar");
          Properties appProps = new Properties();
          appProps.load(reactorJar.getInputStream(reactorJar.getEntry("com/intergral/fusionreactor/application.properties")));
          reactorJar.close();

          // If application.properties has no applicationVersion, getProperty returns null and
          // setProperty throws, which the catch below logs.
          existingConfig.setProperty("fr.version", appProps.getProperty("applicationVersion"));

          // The input is closed before the same file is reopened for writing; the finally block
          // may close it a second time.
          existingConfigIn.close();

          existingConfigOut = new FileOutputStream(existingConfigFile);
          existingConfig.store(existingConfigOut, "");
        }
        catch (Exception e) {
          Util.logInfo(this, "Could not set fr.version of instance " + instance.getReactorInstanceName() + ": " + e.toString());
        }
        finally
        {
          if (existingConfigIn != null) {
            existingConfigIn.close();
          }
          if (existingConfigOut != null) {
            existingConfigOut.close();
          }
        }

      }

      // This replaces any instancemanager.instances value loaded from the file.
      serverProps.setProperty("instancemanager.instances", instanceNames);
      instanceConfigIn.close();

      FileOutputStream instanceConfigOut = new FileOutputStream(instanceConfigFile);
      serverProps.store(instanceConfigOut, "");

      // The new instance takes the updated properties, including the instance list, into
      // instances.xml.
      reactorInstance.setProperties(serverProps);
      instances.add(reactorInstance);

      XMLEncoder encoder = new XMLEncoder(new FileOutputStream(instanceFile));
      encoder.writeObject(instances);
      encoder.close();
      instanceConfigOut.close();
      return true;
    } catch (Exception ex) {
      // Any error while reading or writing either file is logged, and the script still returns
      // true.
      Util.logInfo(this, "Error adding AM instance to instances.xml: " + ex.toString());
    }
    return true;
  }

  protected Object evaluate(Object[] argValues) throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)argValues[0], (InstallAction)argValues[1]));
  }
}
