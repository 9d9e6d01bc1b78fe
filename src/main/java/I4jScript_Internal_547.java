/*
 * Edits the same tomcat/bin service launcher script, replacing every _USER_ token with the
 * installing user. It also wraps the rest of each line that starts with $INSTALL4J_JAVA_PREFIX in
 * double quotes. As in the placeholder rewrite, output goes to a .tmp sibling that replaces the
 * original by delete and rename. True is returned only if both steps succeed, and any exception is
 * logged and gives false. The finally block closes the reader and writer also on the path where an
 * exception skipped the explicit closes.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

public class I4jScript_Internal_547 extends com.install4j.runtime.installer.helper.Script
{
 private boolean eval(InstallerContext context, InstallAction action) throws Exception
  {
    /**sets up file user prefix e.g. INSTALL4J_JAVA_PREFIX="su weblogic -c \"" 
     * @param context
     * @param action
     * @return boolean
     * @throws Exception*/
    BufferedReader b = null;
    PrintWriter p = null;
    File launcherFile;
    File launcherFileTemp;
    
    String user = (String) context.getVariable("user");
    String serviceID=context.getCompilerVariable("FRAM_NAME")+context.getCompilerVariable("SERVICE_SUFFIX");
    launcherFile = new File((String) context.getVariable("sys.installationDir"), "tomcat/bin/" + serviceID);
    launcherFileTemp = new File((String) context.getVariable("sys.installationDir"), "tomcat/bin/" + serviceID + ".tmp");
    try
    {
      b = new BufferedReader(new FileReader(launcherFile));
      p = new PrintWriter(new FileWriter(launcherFileTemp));
      String str;
      while ((str = b.readLine()) != null)
      {
        // _USER_ contains no regex metacharacters, so replaceAll replaces every occurrence on the
        // line literally.
        if (str.contains("_USER_"))
        {
          str = str.replaceAll("_USER_", user);
        }
        // trim lets indented lines match. For example, $INSTALL4J_JAVA_PREFIX exec "$j" -cp a
        // becomes $INSTALL4J_JAVA_PREFIX "exec \"$j\" -cp a".
        if(str.trim().startsWith("$INSTALL4J_JAVA_PREFIX"))
        {
          // The existing quotes are escaped first, so the two wrapping quotes added on the next
          // lines stay unescaped.
          str = str.replaceAll("\"", "\\\\\"" );
          str = str.replaceAll("INSTALL4J_JAVA_PREFIX ", "INSTALL4J_JAVA_PREFIX \"" );
          str += "\"";
        }
        p.println(str);
      }
      p.close();
      b.close();
      boolean isDeleted = launcherFile.delete();
      boolean renamed = launcherFileTemp.renameTo(launcherFile);
      if (!isDeleted)
      {
        com.install4j.api.Util.logError(null, "The original service launcher script could not be deleted.");
      }

      if (!renamed)
      {
        com.install4j.api.Util.logError(null, "The updated service launcher script could not be renamed.");
      }
      com.install4j.api.Util.logInfo(null, "service launcher script " + launcherFileTemp + " updated.");
      return isDeleted && renamed;
    } catch (Exception ex)
    {
      com.install4j.api.Util.logError(null, ex.getMessage() + "");
      return false;
    } finally
    {
      if (b != null) b.close();
      if (p != null) p.close();
    }
  }
  protected Object evaluate(Object[] args) throws Exception
  {
    return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
  
  private static final long serialVersionUID = 1L;
  
}
