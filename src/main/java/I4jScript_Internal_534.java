/*
 * Builds a ServerInfo for the tomcat directory under the installation directory and names its
 * first instance from the compiler variable FRAM_INSTANCE_NAME. It stores the result in the
 * installer variable serverInfo and appends it to the list serialized in
 * etc/conf/server/servers.xml. The variable is set before the file is touched, so serverInfo is
 * available to later scripts even when the XML update fails.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;
import com.intergral.fusionreactor.install.ServerInfo;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class I4jScript_Internal_534 extends Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, InstallAction action)
    throws Exception
  {
    ServerInfo serverInfo = new ServerInfo(6, new File(context.getInstallationDirectory(), "tomcat"));

    serverInfo.getInstances()[0].setName(context.getCompilerVariable("FRAM_INSTANCE_NAME").toString());

    context.setVariable("serverInfo", serverInfo);

    File serversFile = null;
    try {
      serversFile = new File(context.getInstallationDirectory(), "etc/conf/server/servers.xml");
      XMLDecoder decoder = new XMLDecoder(new FileInputStream(serversFile));
      List servers = (List)decoder.readObject();
      decoder.close();
      // The whole list is decoded, extended in memory and re-encoded over the same file, replacing
      // its previous contents.
      servers.add(serverInfo);

      XMLEncoder encoder = new XMLEncoder(new FileOutputStream(serversFile));
      encoder.writeObject(servers);
      encoder.close();
      return true;
    }
    catch (Exception ex)
    {
      // Any failure is only logged, and eval still returns true.
      Util.logInfo(this, "Error adding EM tomcat server to servers.xml");
    }
    return true;
  }

  protected Object evaluate(Object[] argValues) throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)argValues[0], (InstallAction)argValues[1]));
  }
}
