/*
 * Builds a login hash and launch URL for a local instance web page from two properties files in
 * the instance conf directory. reactor.conf supplies the user and fram.conf the web server port.
 * The MD5 of the user name followed by the finstance location is rendered as uppercase hex. It is
 * stored as an installer variable together with the port, the redirect arguments and the full URL,
 * for later steps. The method returns true when it completes, when a file is missing and when an
 * IOException is caught.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.intergral.fusionreactor.installer.SetupLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Properties;

public class I4jScript_Internal_548 extends com.install4j.runtime.installer.helper.Script
{
  private boolean eval(InstallerContext context, InstallAction action) throws Exception
  {
    /**Calculates the hash value for the user and sets it and the other args as variables
     * @param context
     * @param action
     * @return boolean
     * @throws Exception*/

    File confFile = new File(context.getInstallationDirectory(),"instance/" + context.getCompilerVariable("FRAM_INSTANCE_NAME") + "/conf/reactor.conf");
    File frConf = new File(context.getInstallationDirectory(),"instance/" + context.getCompilerVariable("FRAM_INSTANCE_NAME") + "/conf/fram.conf");
    // Both files must exist. Otherwise no variables are set and the step counts as successful.
    if ( !(confFile.exists() && frConf.exists()) )
    {
        return true;
    }

    FileInputStream fis = null;
    FileInputStream fis2 = null;
    Properties props = new Properties();
    Properties frprops = new Properties();
    try
    {
      fis = new FileInputStream(confFile);
      fis2 = new FileInputStream(frConf);
      //load the conf files

      props.load(fis);
      frprops.load(fis2);
      String username = props.getProperty("user.0");
      if (username != null)
      {
        // Only the text after the last comma is used, trimmed, so "x, admin" yields "admin". A
        // value without a comma is taken whole.
        int comma = username.lastIndexOf(',');
        if (comma != -1)
        {
          username = username.substring(comma + 1).trim();
        }
      }

      String framPort = frprops.getProperty("webserver.port");
      String finstanceLocation = "http://127.0.0.1:" + framPort +  "/fusionreactor/finstance.cfm";
      String initial = "";

      // Any installType other than "firstInstall" selects the update mode.
      if(context.getVariable("installType").equals("firstInstall"))
      {
        initial = "&initial=scan";
      }
      else{
      initial = "&initial=update";
      
      }
      //run the MD5
      MessageDigest md = MessageDigest.getInstance("MD5");
      // The hashed text is the user name directly followed by the location, with no separator.
      // getBytes uses the platform default charset.
      md.update((username + finstanceLocation).getBytes());
      byte[] byteData = md.digest();
      //convert the bytes to upper case hex
      
      char hexDigits[] = new char[]
            { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
      StringBuilder sb = new StringBuilder();
      fis.close();
      fis2.close();
      for (byte b : byteData)
      {
        // Masking after the byte is promoted to int keeps both indices in 0..15, even for negative
        // bytes. Byte -1 gives (0xFFFFFFFF & 0xF0) >>> 4 = 15 and -1 & 0x0F = 15, so "FF", and the
        // 16 digest bytes give 32 characters.
        sb.append(hexDigits[(b & 0xF0) >>> 4]).append(hexDigits[b & 0x0F]);
      }
      
     // sb holds the md5 in hex
      String framArgs = "fredirect.cfm?role=administrator&location=" + finstanceLocation + initial + "&hash=" + sb.toString();  
      context.setVariable("userHash", sb.toString() );
      context.setVariable("framPort", framPort);
      context.setVariable("framArgs", framArgs);
      context.setVariable("imURL", "http://127.0.0.1:"+framPort+"/fusionreactor/"+framArgs);
    } catch (IOException ex)
    {
      new SetupLogger().logSevere(ex);
      return true;
    } finally
    {
      if (fis != null)
      {
        fis.close();
      }
      if (fis2 != null)
      {
        fis2.close();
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
